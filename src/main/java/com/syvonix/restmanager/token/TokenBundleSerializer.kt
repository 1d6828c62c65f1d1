/*
 * Lets a DataStore read and write TokenBundle protobuf messages, turning bytes that fail to parse
 * into a CorruptionException.
 */
package com.syvonix.restmanager.token

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.google.protobuf.InvalidProtocolBufferException
import com.weltatec.android.datastore.TokenBundle
import java.io.InputStream
import java.io.OutputStream

object TokenBundleSerializer : Serializer<TokenBundle> {

    /**
     * DataStore returns this empty bundle while no file has been written yet.
     */
    override val defaultValue: TokenBundle = TokenBundle.getDefaultInstance()

    override suspend fun readFrom(input: InputStream): TokenBundle =
        try {
            TokenBundle.parseFrom(input)
        } catch (e: InvalidProtocolBufferException) {
            // Wrapping the parse error marks the file as corrupt rather than as an ordinary I/O
            // failure.
            throw CorruptionException("Cannot read the token bundle.", e)
        }

    override suspend fun writeTo(t: TokenBundle, output: OutputStream) = t.writeTo(output)
}
