/*
 * Builds the app's Dagger component lazily through ApplicationComponentManager and injects itself
 * from it. It then sets up the shared context of the ResourcesApp, ChatApp and QnaApp modules and
 * initializes TokenManager. It also supplies the React Native host, whose package list registers
 * the native modules.
 */
package com.syvonix.client

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.syvonix.chat.ChatApp
import com.syvonix.common_resources.ResourcesApp
import com.syvonix.qna.QnaApp
import com.syvonix.restmanager.token.TokenManager
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * The app: holds the Hilt component that MainApplication_HiltComponents describes (kept as it was generated,
 * so the application carries no @HiltAndroidApp), and registers the native modules with React Native.
 */
class MainApplication : Application(), ReactApplication, GeneratedComponentManagerHolder {

    /**
     * The component is built on first request, with the application as its context module.
     */
    private val componentManager = ApplicationComponentManager {
        DaggerMainApplication_HiltComponents_SingletonC.builder()
            .applicationContextModule(ApplicationContextModule(this))
            .build()
    }

    override val reactNativeHost: ReactNativeHost = object : ReactNativeHost(this) {
        // SyvonixPackage is the only package this host registers.
        override fun getPackages(): List<ReactPackage> = listOf(SyvonixPackage())
    }

    override fun componentManager() = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        (generatedComponent() as MainApplication_GeneratedInjector).injectMainApplication(this)
        // Injection runs before super.onCreate; the modules' contexts are set after it, with
        // TokenManager last.
        super.onCreate()
        ResourcesApp.setContext(this)
        ChatApp.setContext(this)
        QnaApp.appContext = this
        TokenManager.init(this)
    }
}

/**
 * generatedComponent() is cast to this in onCreate, so the component must implement it or startup
 * throws ClassCastException.
 */
interface MainApplication_GeneratedInjector {
    fun injectMainApplication(app: MainApplication)
}
