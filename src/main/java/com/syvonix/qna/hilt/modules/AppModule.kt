package com.syvonix.qna.hilt.modules

import com.syvonix.restmanager.RestClient
import com.syvonix.restmanager.api.QnaApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Qualifier
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The Q&A part's IO dispatcher (qualified, so chat's dispatchers don't clash with it). */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class QnaIoDispatcher

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @QnaIoDispatcher
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Provides
    @Singleton
    fun provideQnaApi(): QnaApi = RestClient.create(QnaApi::class.java)
}
