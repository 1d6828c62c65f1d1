/*
 * Renders AttendeeView for mockAttendee through a stateless composable function object.
 */
package com.syvonix.chat.uicomponents.views.attendees

import androidx.compose.runtime.Composable

internal object ComposableSingletonsAttendeeViewKtClosure : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The empty lambda makes clicks do nothing.
        AttendeeView(attendee = mockAttendee, onAttendeeClicked = {})
    }
}
