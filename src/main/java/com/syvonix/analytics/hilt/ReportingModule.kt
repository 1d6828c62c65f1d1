package com.syvonix.analytics.hilt

import com.syvonix.stubs.analytics.AnalyticsSink
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** Where the reports go: the analytics service (here its stand-in). */
@Module
@InstallIn(SingletonComponent::class)
object ReportingModule {

    @Provides
    @Singleton
    fun provideAnalyticsSink() = AnalyticsSink()
}
