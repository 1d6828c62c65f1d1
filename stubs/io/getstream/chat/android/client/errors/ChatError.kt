// Stand-in for the Stream Chat SDK v5 ChatError: why a request to the in-memory store failed.
package io.getstream.chat.android.client.errors

class ChatError(override val message: String) : Exception(message)
