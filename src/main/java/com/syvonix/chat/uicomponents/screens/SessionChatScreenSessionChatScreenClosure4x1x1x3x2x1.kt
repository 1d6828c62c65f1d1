/*
 * Records the pixel height of a measured layout as Dp in the shared pinned-question height state,
 * converting through the given screen density.
 */
package com.syvonix.chat.uicomponents.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal class SessionChatScreenSessionChatScreenClosure4x1x1x3x2x1(
    private val localDensity: Density,
    private val pinnedQuestionHeight: MutableState<(Dp)>,
) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(it: LayoutCoordinates) {
        // For example, a height of 150 px at density 2.0 stores 75.dp.
        pinnedQuestionHeight.value = with(localDensity) { it.size.height.toDp() }
    }
}
