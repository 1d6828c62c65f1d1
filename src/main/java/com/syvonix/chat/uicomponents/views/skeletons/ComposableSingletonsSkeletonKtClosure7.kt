/*
 * Hands the singleton lambda-5 to SkeletonColorAnimation under an optional trace section;
 * ComposableSingletonsSkeletonKtClosure6 labels lambda-5 as drawing SessionChatMessageSkeleton.
 */
package com.syvonix.chat.uicomponents.views.skeletons

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object ComposableSingletonsSkeletonKtClosure7 : Function2<Composer, Int, Unit> {

  /**
   * When the masked flags equal 2 and the composer is skipping, skipToGroupEnd keeps the group's
   * earlier output instead of calling SkeletonColorAnimation again.
   */
  override fun invoke(composer: Composer, changed: Int) {
    // skip recomposition when nothing changed
    if (changed and 11 != 2 || !composer.skipping) {
      if (isTraceInProgress() == true) {
        traceEventStart(
          -1504051646, changed, -1,
          "com.syvonix.chat.uicomponents.views.skeletons.ComposableSingletons\$SkeletonKt.lambda-6.<anonymous> (Skeleton.kt:416)"
        )
      }

      SkeletonColorAnimation(`ComposableSingletons$SkeletonKt`.`lambda-5`, composer, 6)
      if (isTraceInProgress() == true) {
        traceEventEnd()
      }

    } else composer.skipToGroupEnd()
  }
}
