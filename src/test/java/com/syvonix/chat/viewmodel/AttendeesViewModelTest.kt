/*
 * Runs AttendeesViewModel against a local REST server seeded with attendees, and checks paging of
 * the full list and of a search, clearing on a blank query, the welcome flag and opening a private
 * chat on tap. Loading runs on Dispatchers.IO, so the test polls the loading-state flows with
 * await rather than relying on the unconfined Main dispatcher.
 */
package com.syvonix.chat.viewmodel

import androidx.activity.ComponentActivity
import com.syvonix.chat.ChatTestBase
import com.syvonix.restmanager.RestClient
import com.syvonix.restmanager.api.AttendeesApi
import com.syvonix.restmanager.token.TokenManager
import com.syvonix.stubs.server.AttendeesBackend
import com.syvonix.stubs.server.RestServer
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class AttendeesViewModelTest : ChatTestBase() {
    private val backend = AttendeesBackend()
    private val server = backend.install(RestServer()).start()

    @After
    fun stop() = server.stop()

    /**
     * Polls every 10 ms for up to five seconds; on timeout check throws an IllegalStateException
     * reading timed out.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    @Test
    fun attendeesAndTheirSearchArePagedByTheRestBackendAndATapOpensTheChat() {
        // 25 visible attendees of event 7, ids 100 to 124; the first 22 work at Acme, the last 3
        // at Globex, and first names are zero-padded, Name00 to Name24.
        repeat(25) { i ->
            val company = if (i < 22) "Acme" else "Globex"
            backend.addAttendee(AttendeesBackend.Attendee(100 + i, 7, i, "p$i.png", "Name%02d".format(i), "Last", company, "Dev", "DE", "guest"))
        }
        // One hidden attendee and one from event 8 also mention Acme; neither may appear in any
        // list below.
        backend.addAttendee(AttendeesBackend.Attendee(200, 7, 0, "", "Hidden", "Acme", "Acme", "", "", "", visible = false))
        backend.addAttendee(AttendeesBackend.Attendee(300, 8, 0, "", "Elsewhere", "Acme", "Acme", "", "", ""))
        RestClient.baseUrl = server.baseUrl
        TokenManager.init(androidx.test.core.app.ApplicationProvider.getApplicationContext())
        TokenManager.saveTokens("event-token", "user-token")
        streamChat.eventId = 7

        val vm = AttendeesViewModel(streamChat, RestClient.create(AttendeesApi::class.java), Dispatchers.IO)
        await { vm.loadingStatus.value == AttendeesLoadingState.Idle }
        // The first load holds 20 of the 25; paginate fetches the other 5 and ends in LoadingEnd.
        assertEquals(20, vm.attendeesState.value!!.size)
        assertEquals("Name00 Last", vm.attendeesState.value!![0].fullName)
        // titleAndCompany joins job title and company with an at sign, giving Dev @ Acme.
        assertEquals("Dev @ Acme", vm.attendeesState.value!![0].titleAndCompany)
        vm.paginate()
        await { vm.loadingStatus.value == AttendeesLoadingState.LoadingEnd }
        assertEquals(25, vm.attendeesState.value!!.size)

        vm.searchAttendees("acme")
        await { vm.searchLoadingStatus.value == AttendeesLoadingState.Idle }
        vm.paginateSearch()
        await { vm.searchLoadingStatus.value == AttendeesLoadingState.LoadingEnd }
        // The acme search pages through exactly ids 100 to 121, in order; ids 200 and 300 stay out
        // though their names and companies match.
        assertEquals((0 until 22).map { 100 + it }, vm.searchAttendeesState.value!!.map { it.userId })
        vm.searchAttendees(" ")
        // A blank query sets the search results to null at once, with no request to wait for.
        assertNull(vm.searchAttendeesState.value)

        vm.checkChannelExistence()
        // The welcome flag stays true until the chat with the tapped attendee has a message;
        // posting one below turns it false.
        assertTrue(vm.showWelcomeMessageState.value)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Index 1 is user 101, whose id goes out as RECEIVER_ID.
        vm.onAttendeeClicked(vm.attendeesState.value!![1], activity, null)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("com.syvonix.chat.activities.ChatActivity", intent.component!!.className)
        assertEquals("101", intent.getStringExtra(ChatNavigation.RECEIVER_ID))
        // CHANNEL_ID carries the bare id, so the cid is built with the messaging prefix.
        post(me, "messaging:" + intent.getStringExtra(ChatNavigation.CHANNEL_ID), "Hi!")
        vm.checkChannelExistence()
        assertFalse(vm.showWelcomeMessageState.value)
    }
}
