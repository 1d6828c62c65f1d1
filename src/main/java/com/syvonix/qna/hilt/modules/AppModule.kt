package com.syvonix.qna.hilt.modules

import com.syvonix.restmanager.RestClient
import com.syvonix.restmanager.api.QnaApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /** The IO dispatcher the Q&A manager and view model take (chat's dispatchers are qualified). */
    @Provides
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Provides
    @Singleton
    fun provideQnaApi(): QnaApi = RestClient.create(QnaApi::class.java)
}
