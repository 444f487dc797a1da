/*
 * Reads and writes Actions as a JSON object with the optional string keys action, url and dest.
 * fromJson records which keys were present in a bit mask and passes it to the Kotlin
 * default-argument constructor. That constructor is found once by reflection and cached, so absent
 * keys take the defaults declared on Actions. toJson always writes all three keys.
 */
package com.mirodor.flagship.device.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ActionsJsonAdapter(moshi: Moshi) : JsonAdapter<Actions>() {
    private val options: JsonReader.Options = JsonReader.Options.of("action", "url", "dest")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(), "action")

    /**
     * Volatile so a cached constructor is seen by other threads; concurrent first calls may each
     * look it up, which only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Actions>? = null

    override fun fromJson(reader: JsonReader): Actions {
        // Starts with every bit set, and each key read clears its own bit: bit 0 for action, bit 1
        // for url, bit 2 for dest. A set bit tells the constructor to use that parameter's
        // default, so for {"url":"x"} the mask ends as ...11111101 and action and dest get
        // defaults.
        var mask0 = -1
        var action: String? = null
        var url: String? = null
        var dest: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other key, whose name
            // and value are then skipped.
            when (reader.selectName(this.options)) {
                0 -> {
                    action = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    url = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    dest = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var constructor = this.constructorRef
        if (constructor == null) {
            constructor = Actions::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructor
        }
        // The trailing null fills the DefaultConstructorMarker parameter.
        return constructor!!.newInstance(action, url, dest, mask0, null) as Actions
    }

    override fun toJson(writer: JsonWriter, value: Actions?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("action")
        this.nullableStringAdapter.toJson(writer, value.action)

        writer.name("url")
        this.nullableStringAdapter.toJson(writer, value.url)

        writer.name("dest")
        this.nullableStringAdapter.toJson(writer, value.dest)

        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(29)
        sb.append("GeneratedJsonAdapter(").append("Actions").append(')')
        return sb.toString()
    }
}
