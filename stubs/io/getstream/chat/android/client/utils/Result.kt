// Stand-in for the Stream Chat SDK v5 Result (isSuccess / data() / error()).
package io.getstream.chat.android.client.utils

import io.getstream.chat.android.client.errors.ChatError

class Result<T : Any>(private val value: T? = null, private val error: ChatError? = null) {
    val isSuccess: Boolean get() = error == null
    val isError: Boolean get() = error != null
    fun data(): T = checkNotNull(value) { "Result is an error: ${error?.message}" }
    fun error(): ChatError = checkNotNull(error) { "Result is a success" }
}
