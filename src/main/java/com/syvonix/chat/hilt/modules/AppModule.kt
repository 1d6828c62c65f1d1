package com.syvonix.chat.hilt.modules

import android.content.Context
import com.syvonix.restmanager.RestClient
import com.syvonix.restmanager.api.AttendeesApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Qualifier
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The chat part's IO dispatcher (qualified, so the Q&A part's dispatcher doesn't clash with it). */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ChatIoDispatcher

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /** The plain Context ChannelUiStateMapper takes: the application's. */
    @Provides
    fun provideContext(@ApplicationContext context: Context): Context = context

    @Provides
    @ChatIoDispatcher
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Provides
    @Singleton
    fun provideAttendeesApi(): AttendeesApi = RestClient.create(AttendeesApi::class.java)
}
