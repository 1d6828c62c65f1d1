/*
 * Gives React Native the chat setup and screen navigation, and sends chat events back to it. The
 * module is not injected, so it reaches the singleton chat objects through Hilt entry points on
 * the application. initChatManager configures the chat object, then collects its connection flow
 * on an IO scope. ChatInitEventSender reacts to that flow and, on connect, calls
 * listenToUnreadConversationsEvents. Every event leaves through sendEvent to the JS device
 * emitter.
 */
package com.syvonix.client.chat

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.graphics.Color
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.syvonix.chat.activities.ChannelsActivity
import com.syvonix.chat.activities.ChatSource
import com.syvonix.chat.activities.SessionChannelsActivity
import com.syvonix.chat.fragments.startAttendeesBottomSheetDialogFragment
import com.syvonix.chat.managers.SessionChannelsManager
import com.syvonix.chat.stream.StreamChat
import com.syvonix.chat.usecases.NotificationChatEventsUseCase
import com.syvonix.chat.viewmodel.ChatNavigation
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import io.getstream.chat.android.client.models.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** The chat calls the JS app makes, and the chat events it is sent. */
class ChatManagerNativeModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Each entry-point interface exposes one binding of the singleton component.
     * EntryPointAccessors.fromApplication resolves it from the application behind the React
     * context, on every call.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    internal interface ChatModuleEntryPoint {
        fun streamChat(): StreamChat
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    internal interface NotificationChatEventsUseCaseEntryPoint {
        fun notificationChatEventsUseCase(): NotificationChatEventsUseCase
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    internal interface SessionChannelsManagerEntryPoint {
        fun sessionChannelsManager(): SessionChannelsManager
    }

    /**
     * SupervisorJob keeps one failed collection from cancelling the scope's other coroutines.
     * Dispatchers.IO keeps the connect flow off the bridge thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * This is a getter, not a stored value, so each read repeats the entry-point lookup.
     */
    private val streamChat: StreamChat
        get() = EntryPointAccessors.fromApplication(reactApplicationContext, ChatModuleEntryPoint::class.java).streamChat()

    /**
     * JS finds the module by this name in NativeModules.
     */
    override fun getName() = "ChatManagerNativeModule"

    @ReactMethod
    fun initChatManager(
        userId: String, userName: String, photoUrl: String, title: String, company: String, token: String,
        mainColor: String, contactEmail: String, eventId: Int
    ) {
        // Reads the getter once, so the three settings and the connect call all use the same
        // lookup result.
        val streamChat = streamChat
        // parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws on anything else. A
        // bad mainColor therefore ends the method before any connection starts.
        streamChat.mainColor = Color(android.graphics.Color.parseColor(mainColor))
        streamChat.contactEmail = contactEmail
        streamChat.eventId = eventId
        // photoUrl goes in twice: as the user's image and in extraData, alongside title and
        // company.
        val user = User(id = userId, name = userName, image = photoUrl,
            extraData = mutableMapOf("photoUrl" to photoUrl, "title" to title, "company" to company))
        // The method returns right after launching. collect then hands every state the flow emits
        // to the sender for as long as the flow runs.
        scope.launch { streamChat.connect(user, token).collect(ChatInitEventSender(this@ChatManagerNativeModule)) }
    }

    @ReactMethod
    fun hasChannels() {
        // HasChannelsEventSender fills this empty map and sends it once the manager reports its
        // answer.
        val params = Arguments.createMap()
        EntryPointAccessors.fromApplication(reactApplicationContext, SessionChannelsManagerEntryPoint::class.java)
            .sessionChannelsManager().checkHasChannels(HasChannelsEventSender(params, this))
    }

    /**
     * Called by ChatInitEventSender after connecting. Each count the use case reports, for example
     * 3, becomes an UNREAD_CONVERSATIONS event with unreadConversations set to that number.
     */
    fun listenToUnreadConversationsEvents() {
        EntryPointAccessors.fromApplication(reactApplicationContext, NotificationChatEventsUseCaseEntryPoint::class.java)
            .notificationChatEventsUseCase().listenToUnreadConversations { count ->
                val params = Arguments.createMap()
                params.putInt("unreadConversations", count)
                sendEvent(reactApplicationContext, "UNREAD_CONVERSATIONS", params)
            }
    }

    @ReactMethod
    fun openSessionChannels() {
        // With no activity in front, this and the other open calls do nothing, and JS gets no
        // reply.
        currentActivity?.let { it.startActivity(Intent(it, SessionChannelsActivity::class.java)) }
    }

    @ReactMethod
    fun openSessionChat(channelId: String, channelName: String) {
        currentActivity?.let { it.startActivity(ChatNavigation.sessionChatIntent(it, channelId, channelName, ChatSource.Session)) }
    }

    @ReactMethod
    fun openChannels() {
        currentActivity?.let { it.startActivity(Intent(it, ChannelsActivity::class.java)) }
    }

    @ReactMethod
    fun openChat(receiverId: String, meetingsEnabled: Boolean, hasPreviousScreen: Boolean) {
        val activity = currentActivity ?: return
        // Unlike the other open calls, this one also gives ChatNavigation the chat object. The
        // block sets the two flags as extras.
        ChatNavigation.openPrivateChat(streamChat, activity, receiverId, ChatSource.Session) {
            putExtra("meetings_enabled", meetingsEnabled).putExtra("has_previous_screen", hasPreviousScreen)
        }
    }

    @ReactMethod
    fun openAttendees() {
        // A host that is not an AppCompatActivity has no supportFragmentManager, so such hosts are
        // skipped.
        val activity = currentActivity as? AppCompatActivity ?: return
        // React methods run off the main thread, while fragment transactions must run on it.
        activity.runOnUiThread { activity.supportFragmentManager.startAttendeesBottomSheetDialogFragment() }
    }

    fun sendEvent(reactContext: ReactApplicationContext, eventName: String, params: WritableMap) {
        // Emits by name to the JS listeners registered through DeviceEventEmitter; params arrives
        // there as a plain object.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(eventName, params)
    }
}
