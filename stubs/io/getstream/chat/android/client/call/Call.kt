// Stand-in for the Stream Chat SDK v5 Call: the in-memory store answers at once, so enqueue runs the
// request and calls back on the calling thread.
package io.getstream.chat.android.client.call

import io.getstream.chat.android.client.errors.ChatError
import io.getstream.chat.android.client.utils.Result

interface Call<T : Any> {
    fun execute(): Result<T>
    fun enqueue(callback: Callback<T>)
    fun cancel() {}

    fun interface Callback<T : Any> {
        fun onResult(result: Result<T>)
    }
}

internal class StoreCall<T : Any>(private val block: () -> T) : Call<T> {
    override fun execute(): Result<T> =
        try {
            Result(block())
        } catch (e: ChatError) {
            Result(error = e)
        }

    override fun enqueue(callback: Call.Callback<T>) = callback.onResult(execute())
}
