package com.syvonix.common_resources

import android.app.Application
import android.content.Context

class ResourcesApp : Application() {

    // holds the application context for shared resource access
    companion object {

        lateinit var appContext: Context

        fun setContext(context: Context) {
            appContext = context
        }
    }
}
