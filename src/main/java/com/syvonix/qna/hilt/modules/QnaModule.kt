package com.syvonix.qna.hilt.modules

import com.syvonix.qna.managers.SyvonixQnaManager
import com.syvonix.qna.managers.SyvonixQnaReactNativeManager
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** One manager for the whole app: it keeps the session, palette and polling between the React Native calls. */
@Module
@InstallIn(SingletonComponent::class)
abstract class QnaModule {

    @Binds
    @Singleton
    abstract fun bindQnaManager(manager: SyvonixQnaReactNativeManager): SyvonixQnaManager
}
