package com.syvonix.qna.util

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Runs a block in the scope every [intervalMillis] until the scope's children are cancelled. */
class PollingCoroutineStrategy @Inject constructor() {

    var intervalMillis = 5_000L

    fun startJob(scope: CoroutineScope, block: suspend () -> Unit) = scope.launch {
        while (isActive) {
            block()
            delay(intervalMillis)
        }
    }
}
