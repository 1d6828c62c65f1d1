#!/usr/bin/env bash
# Links the Android resources with Debian's aapt 1 (resources.ap_ and the R classes of the libraries),
# pinning the ids of the checked-in R.java files with a public.xml made from them (anim is left out:
# aapt 1 keeps type 0x01 for attr). Writes the Robolectric test config.
set -euo pipefail
cd "$(dirname "$0")"
T=target; LIBS=../android-libs/target/aar
rm -rf $T/res $T/generated-sources/r; mkdir -p $T/res $T/generated-sources/r $T/test-classes/com/android/tools
cp -r ../src/main/res/. $T/res/
mkdir -p $T/res/values
python3 - ../src/main/java $T/res <<'P'
import re, sys, pathlib, xml.etree.ElementTree as ET
src, res = map(pathlib.Path, sys.argv[1:])
have = set()
for f in res.rglob("*"):
    if not f.is_file(): continue
    kind = f.parent.name.split("-")[0]
    if kind != "values":
        have.add((kind, f.name.split(".")[0]))
    if f.suffix == ".xml":
        text = f.read_text(encoding="utf-8")
        have.update(("id", n) for n in re.findall(r'@\+id/(\w+)', text))
        if kind == "values":
            for e in ET.fromstring(text):
                t = e.get("type") if e.tag == "item" else {"string-array": "array", "integer-array": "array"}.get(e.tag, e.tag)
                if e.get("name"): have.add((t, e.get("name").replace(".", "_")))
names = {}
for f in res.rglob("values*/*.xml"):
    for n in re.findall(r'<style name="([^"]+)"', f.read_text(encoding="utf-8")): names[n.replace(".", "_")] = n
pins = {}
for r in src.rglob("R.java"):
    kind = None
    for line in r.read_text().splitlines():
        m = re.search(r"class (\w+) \{", line)
        if m: kind = m.group(1); continue
        m = re.search(r"int (\w+) = (\d+);", line)
        if m and kind != "anim" and (kind, m.group(1)) in have:
            pins[(kind, m.group(1))] = int(m.group(2))
out = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
out += [f'  <public type="{k}" name="{names.get(n, n) if k == "style" else n}" id="0x{v:08x}"/>' for (k, n), v in sorted(pins.items())]
(res / "values" / "public.xml").write_text("\n".join(out + ["</resources>", ""]), encoding="utf-8")
P
args=(); pkgs=()
for d in $LIBS/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2 || true)
  [ -n "$pkg" ] && [ -s "$d/R.txt" ] && pkgs+=("$pkg")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S $T/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" -F $T/resources.ap_ --min-sdk-version 24 --target-sdk-version 34
rm -f $T/generated-sources/r/com/syvonix/client/R.java   # the checked-in R.java stands
cat > $T/test-classes/com/android/tools/test_config.properties <<C
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_custom_package=com.syvonix.client
C
