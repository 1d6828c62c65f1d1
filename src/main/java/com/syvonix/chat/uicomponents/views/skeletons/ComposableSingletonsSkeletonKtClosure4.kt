/*
 * Draws AttendeeSkeleton in the color it receives, and skips its group when the color's recorded
 * state and the caller's flags allow it.
 */
package com.syvonix.chat.uicomponents.views.skeletons

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color

internal object ComposableSingletonsSkeletonKtClosure4 : Function3<Color, Composer, Int, Unit> {

  override fun invoke(color: Color, composer: Composer, changed: Int) {
    var dirty = changed
    if (dirty and 14 == 0) {
      dirty = dirty or if (composer.changed(color.value.toLong())) 4 else 2
    }

    // skip recomposition when the color is unchanged
    if (dirty and 91 != 18 || !composer.skipping) {
      if (isTraceInProgress() == true) {
        traceEventStart(
          508397629,
          dirty,
          -1,
          "com.syvonix.chat.uicomponents.views.skeletons.ComposableSingletons\$SkeletonKt.lambda-3.<anonymous> (Skeleton.kt:407)"
        )
      }

      // Only the color bits (mask 14) of dirty are passed on, so AttendeeSkeleton learns whether
      // its color changed without the other flag bits.
      AttendeeSkeleton(color, composer, 14 and dirty)
      if (isTraceInProgress() == true) {
        traceEventEnd()
      }

    } else composer.skipToGroupEnd()
  }
}
