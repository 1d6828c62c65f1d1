package com.syvonix.chat.hilt.modules

import io.getstream.chat.android.client.ChatClient
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** The Stream Chat client of the app (StreamChat, a @Singleton, wraps it). */
@Module
@InstallIn(SingletonComponent::class)
object ChatModule {

    @Provides
    @Singleton
    fun provideChatClient(): ChatClient = ChatClient()
}
