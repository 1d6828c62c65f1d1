// Stand-in for the Stream Chat SDK v5 Disposable: ends an event subscription.
package io.getstream.chat.android.client.utils.observable

fun interface Disposable {
    fun dispose()
}
