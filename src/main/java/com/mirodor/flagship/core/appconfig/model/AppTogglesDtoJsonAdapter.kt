/*
 * Converts AppTogglesDto to and from a JSON object whose only read or written key is "enableSwap".
 * fromJson matches key names against the options table by index, skips unknown keys, and records
 * in a bit mask which fields appeared. It then builds the object through a reflective constructor
 * that takes the value, the mask and a marker, so parameters left unset take their declared
 * defaults. The constructor is looked up once and kept in constructorRef for later calls.
 */
package com.mirodor.flagship.core.appconfig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AppTogglesDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppTogglesDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("enableSwap")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "enableSwap")

    public override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AppTogglesDto").append(')') }

    public override fun fromJson(reader: JsonReader): AppTogglesDto {
        var enableSwap: String? = null
        // Every bit starts set, meaning each parameter is absent; if "enableSwap" never appears,
        // null is passed with bit 0 still set and the constructor chooses the value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for this key throws rather than falling back to a default.
                0 -> {
                    // enableSwap
                    enableSwap = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enableSwap",
                        "enableSwap", reader)
                    // Clearing bit 0 marks enableSwap as supplied, so -1 becomes -2 and the
                    // constructor keeps the parsed string.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST", "RedundantSuppression")
        val localConstructor: Constructor<AppTogglesDto> = this.constructorRef ?:
            AppTogglesDto::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter, which only distinguishes this
        // constructor's signature.
        return localConstructor.newInstance(
            enableSwap,
            mask0,
            null
        )
    }

    public override fun toJson(writer: JsonWriter, value_: AppTogglesDto?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enableSwap")
        stringAdapter.toJson(writer, value_.enableSwap)
        writer.endObject()
    }

    /**
     * Volatile makes a constructor cached by one thread visible to others; two threads racing only
     * repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AppTogglesDto>? = null
}
