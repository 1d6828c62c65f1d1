#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar-files:
# their classes go to target/classes (this module's jar), their res/, manifest and R.txt to target/aar/NAME.
# aapt 1 needs three fixes on the AAR values files: <id name="x"/> as <item type="id" name="x"/>, no android:lStar
# (an API 31 attribute), and no format on a redeclared android: attribute; and every @id/ that a layout
# names before it is declared as @+id/.
set -euo pipefail
cd "$(dirname "$0")/${1:-.}"
T=target
rm -rf $T/aar; mkdir -p $T/aar $T/classes
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n; mkdir -p "$d"
  unzip -q -o "$f" 'classes.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' 'libs/*.jar' -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 2>/dev/null || true
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA'; done
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's@<id name="([^"]*)"[^>]*(/>|></id>)@<item type="id" name="\1"/>@g' {} +
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i '/android:lStar/d' {} +
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's@<attr format="[^"]*" name="android:@<attr name="android:@g' {} +
    find "$d/res" -name '*.xml' -not -path '*values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
done
