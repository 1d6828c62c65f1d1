/*
 * Bridges React Native calls to the singleton SyvonixQnaManager and turns every manager callback
 * into a named device event. The manager is resolved from Hilt on first use. Each React method
 * forwards its arguments plus a lambda that hands the result to send, which converts it to a
 * WritableMap and emits it. The two dialog methods need an AppCompatActivity in front, or they
 * return without a reply.
 */
package com.syvonix.client.qna

import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.Gson
import com.syvonix.client.NativeModulesHelper
import com.syvonix.qna.managers.QnaSubmitQuestionListener
import com.syvonix.qna.managers.SyvonixQnaManager
import com.syvonix.qna.models.uimodels.QnaSessionDetailsUiModel
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/** The Q&A calls the JS app makes; each result goes back to JS as an event. */
class QnaManagerNativeModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    internal interface QnaModuleEntryPoint {
        fun syvonixQnaManager(): SyvonixQnaManager
    }

    /**
     * lazy resolves the manager on first access and keeps it, so later calls reuse the same
     * instance.
     */
    private val qnaManager: SyvonixQnaManager by lazy {
        EntryPointAccessors.fromApplication(reactApplicationContext, QnaModuleEntryPoint::class.java).syvonixQnaManager()
    }

    override fun getName() = "QnaManagerNativeModule"

    @ReactMethod
    fun initQnaManager(refreshToken: String, accessToken: String, qnaSessionDetails: ReadableMap, colorsPalette: ReadableMap) {
        val gson = Gson()
        // The round trip through JSON lets Gson map the bridge's HashMap onto the data class. JS
        // numbers arrive as Double, so a sessionId of 12 is written as 12.0, and Gson reads it
        // back as the Long 12.
        val details = gson.fromJson(gson.toJson(qnaSessionDetails.toHashMap()), QnaSessionDetailsUiModel::class.java)
        // Each palette value is turned into its toString. A JS string stays as it is, but a number
        // such as 1 becomes "1.0".
        qnaManager.initQnaManager(refreshToken, accessToken, details, colorsPalette.toHashMap().mapValues { it.value.toString() })
    }

    @ReactMethod
    fun getQnaSessionDetails(refreshToken: String, accessToken: String, eventId: String, qnaSessionId: String) {
        // The tokens come with the call, so this works before initQnaManager. A null result
        // reaches JS as an empty map.
        qnaManager.getQnaSessionDetails(refreshToken, accessToken, eventId, qnaSessionId) { send("QNA_SESSION_DETAILS", it) }
    }

    @ReactMethod
    fun startPollingPostedQuestions() {
        // Every result the manager delivers is sent as its own QNA_POSTED_QUESTIONS event.
        qnaManager.startPollingPostedQuestions { send("QNA_POSTED_QUESTIONS", it) }
    }

    @ReactMethod
    fun stopPolling() {
        qnaManager.onStopPolling()
    }

    @ReactMethod
    fun getQuestionsByCreatedTime(searchQuestionNumber: Int) {
        qnaManager.getQuestionsByCreatedTime(searchQuestionNumber) { send("QNA_LAST_QUESTIONS", it) }
    }

    @ReactMethod
    fun upVoteQuestion(questionId: String) {
        // Up-votes and down-votes share one event name, so JS cannot tell them apart by the event
        // alone.
        qnaManager.upVoteQuestion(questionId) { send("QNA_VOTE_RESULT", it) }
    }

    @ReactMethod
    fun downVoteQuestion(questionId: String) {
        qnaManager.downVoteQuestion(questionId) { send("QNA_VOTE_RESULT", it) }
    }

    @ReactMethod
    fun openQna(questionId: String) {
        val activity = currentActivity as? AppCompatActivity ?: return
        // The close callback sends a null payload, which reaches JS as an empty map.
        qnaManager.startQnaBottomSheetDialogFragment(activity, questionId) { send("QNA_DIALOG_CLOSED", null) }
    }

    @ReactMethod
    fun openSubmitQuestion() {
        val activity = currentActivity as? AppCompatActivity ?: return
        // The outcome reaches JS as success true or false under the same event name.
        qnaManager.showSubmitQuestionDialogFragment(activity, object : QnaSubmitQuestionListener {
            override fun onSuccess() = send("QNA_SUBMIT_QUESTION", mapOf("success" to true))
            override fun onFail() = send("QNA_SUBMIT_QUESTION", mapOf("success" to false))
        })
    }

    private fun send(eventName: String, payload: Any?) {
        // A non-null payload is converted by NativeModulesHelper. A null one becomes an empty map,
        // so JS listeners always receive an object.
        val params = payload?.let { NativeModulesHelper.convertToWritableMap(it) } ?: Arguments.createMap()
        reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(eventName, params)
    }
}
