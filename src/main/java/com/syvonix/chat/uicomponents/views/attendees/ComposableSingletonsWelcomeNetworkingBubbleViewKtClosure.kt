/*
 * Renders WelcomeNetworkingBubbleView with fixed arguments through a stateless composable function
 * object.
 */
package com.syvonix.chat.uicomponents.views.attendees

import androidx.compose.runtime.Composable
import com.syvonix.common_resources.colors.greyBlack

internal object ComposableSingletonsWelcomeNetworkingBubbleViewKtClosure : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The arguments are positional, so their order must match the parameter list, and the
        // trailing empty lambda does nothing.
        WelcomeNetworkingBubbleView(
            greyBlack,
            "Alex",
            {}
        )
    }
}
