/*
 * Converts a ClientTokenResponse to and from a JSON object that holds one key, result. The value
 * of that key is handed to the ClientToken adapter that Moshi supplies. Unknown keys are skipped,
 * and the object is built only after endObject.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ClientTokenResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ClientTokenResponse>() {
    private val options = JsonReader.Options.of("result")

    private val clientTokenAdapter: JsonAdapter<ClientToken> = moshi.adapter(ClientToken::class.java, emptySet(), "result")

    override fun toString(): String = "GeneratedJsonAdapter(ClientTokenResponse)"

    override fun fromJson(reader: JsonReader): ClientTokenResponse {
        var result: ClientToken? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "result" and -1 for any other key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null fails here and an absent key fails at construction below;
                    // if the key repeats, the last token is kept.
                    result = clientTokenAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result", reader)
                }
            }
        }
        reader.endObject()
        return ClientTokenResponse(result ?: throw Util.missingProperty("result", "result", reader))
    }

    override fun toJson(writer: JsonWriter,
            value: ClientTokenResponse?) {
        // Writing a null response throws; nullSafe() handles nullable values.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        clientTokenAdapter.toJson(writer, value.result)
        writer.endObject()
    }
}
