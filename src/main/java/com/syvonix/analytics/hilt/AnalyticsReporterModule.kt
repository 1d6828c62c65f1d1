/*
 * Provides one AnalyticsReporter for the whole app, built on the injected AnalyticsSink, so every
 * caller shares the same context entities.
 */
package com.syvonix.analytics.hilt

import com.syvonix.analytics.AnalyticsReporter
import com.syvonix.stubs.analytics.AnalyticsSink
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AnalyticsReporterModule {

    @Provides
    @Singleton
    fun provideAnalyticsReporter(sink: AnalyticsSink) = AnalyticsReporter(sink)
}
