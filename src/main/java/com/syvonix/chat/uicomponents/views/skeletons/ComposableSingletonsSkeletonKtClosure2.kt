/*
 * Takes no color: it passes the singleton lambda-9 to SkeletonColorAnimation with flag 6, wrapped
 * in an optional trace section, or skips its group when the composer allows.
 */
package com.syvonix.chat.uicomponents.views.skeletons

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object ComposableSingletonsSkeletonKtClosure2 : Function2<Composer, Int, Unit> {

  override fun invoke(composer: Composer, changed: Int) {
    // skip recomposition when nothing changed
    if (changed and 11 != 2 || !composer.skipping) {
      // The event opened here is closed by traceEventEnd after the call, under the same tracing
      // check.
      if (isTraceInProgress() == true) {
        traceEventStart(
          98262731, changed, -1,
          "com.syvonix.chat.uicomponents.views.skeletons.ComposableSingletons\$SkeletonKt.lambda-10.<anonymous> (Skeleton.kt:436)"
        )
      }

      SkeletonColorAnimation(`ComposableSingletons$SkeletonKt`.`lambda-9`, composer, 6)
      if (isTraceInProgress() == true) {
        traceEventEnd()
      }

    } else composer.skipToGroupEnd()
  }
}
