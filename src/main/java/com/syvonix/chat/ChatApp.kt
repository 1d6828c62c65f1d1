package com.syvonix.chat

import android.app.Application
import android.content.Context

class ChatApp : Application() {

    // holds the application context for the chat's resource access
    companion object {

        lateinit var appContext: Context

        fun setContext(context: Context) {
            appContext = context
        }
    }
}
