/*
 * Shared base for Robolectric chat tests: two ChatClients on one ChatStore, so whatever one user
 * posts the other sees, with the app user's client wrapped in StreamChat. Before each test it
 * installs an unconfined Main dispatcher and connects both users. Helpers add users, clients,
 * session channels, messages and navigation arguments, and collect keeps a flow subscribed from
 * Main.
 */
package com.syvonix.chat

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.syvonix.chat.stream.StreamChat
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.ChatStore
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Two users (Ann = u1, the app's user; Bob = u2) on one Stream stand-in store. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
abstract class ChatTestBase {
    val store = ChatStore()
    val me = ChatClient(store)
    val bob = ChatClient(store)
    val streamChat = StreamChat(me)

    @Before
    fun connect() {
        // With an unconfined Main dispatcher, launched coroutines run eagerly, so flows have
        // updated by the next assertion; resetMain in @After undoes this.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        ChatApp.setContext(ApplicationProvider.getApplicationContext())
        me.connectUser(User("u1", "Ann Me", extraData = mutableMapOf("photoUrl" to "ann.png")), "t1").execute()
        bob.connectUser(user("u2", "Bob Other", "CTO", "Acme"), "t2").execute()
    }

    @After
    fun resetMain() = Dispatchers.resetMain()

    /**
     * Title and company default to empty strings, so extraData always holds all three keys.
     */
    fun user(id: String, name: String, title: String = "", company: String = "") =
        User(id, name, extraData = mutableMapOf("photoUrl" to "$id.png", "title" to title, "company" to company))

    fun client(user: User) = ChatClient(store).also { it.connectUser(user, "t").execute() }

    /**
     * The app user creates the session with u2 as the only other member; hosts defaults to an
     * empty list.
     */
    fun session(id: String = "s1", hosts: List<String> = emptyList()) =
        me.createChannel("session", id, listOf("u2"), mapOf("name" to "Keynote", "hosts" to hosts)).execute().data()

    fun post(client: ChatClient, cid: String, text: String, parentId: String? = null) =
        client.channel(cid).sendMessage(Message(text = text, parentId = parentId)).execute().data()

    fun args(vararg extras: Pair<String, Any>) = SavedStateHandle(mapOf(*extras))
}

/** Keeps a WhileSubscribed state flow running, as a screen would. */
fun <T> collect(flow: kotlinx.coroutines.flow.Flow<T>, into: MutableList<T> = mutableListOf()): MutableList<T> {
    // The job is never kept or cancelled, so collection lasts for the rest of the test and starts
    // at once on the unconfined Main.
    kotlinx.coroutines.CoroutineScope(Dispatchers.Main).launch { flow.collect { into += it } }
    return into
}
