/*
 * Reads and writes ActionMapRef as a JSON object keyed use, params and tracking, through Moshi's
 * streaming reader and writer. A String adapter and one shared Map<String, Any> adapter are
 * resolved from Moshi at construction and reused on every call. Unknown keys are skipped. Both
 * maps are optional, but use must be present and not null.
 */
package com.mirodor.flagship.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ActionMapRefJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ActionMapRef>() {
    /**
     * Option order sets what selectName returns: 0 for use, 1 for params, 2 for tracking, and -1
     * for any other key.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("use", "params", "tracking")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "use")

    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
        moshi.adapter<Map<String, Any>?>(Types.newParameterizedType(Map::class.java, String::class.java,
        Any::class.java), emptySet(), "params")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ActionMapRef").append(')') }

    override fun fromJson(reader: JsonReader): ActionMapRef {
        var use: String? = null
        var params: Map<String, Any>? = null
        var trackers: Map<String, Any>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for use fails right away, before the rest of the object is
                // read.
                0 -> use = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("use",
                    "use", reader)
                1 -> params = nullableMapOfStringAnyAdapter.fromJson(reader)
                2 -> trackers = nullableMapOfStringAnyAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A use key that is absent from the JSON only fails here, after the whole object has been
        // consumed.
        return ActionMapRef(
            use = use ?: throw Util.missingProperty("use", "use", reader),
            params = params,
            tracking = trackers
        )
    }

    override fun toJson(writer: JsonWriter, value: ActionMapRef?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The keys are always written in the order use, params, tracking, whatever order they had
        // when read.
        writer.beginObject()
        writer.name("use")
        stringAdapter.toJson(writer, value.use)
        writer.name("params")
        nullableMapOfStringAnyAdapter.toJson(writer, value.params)
        writer.name("tracking")
        nullableMapOfStringAnyAdapter.toJson(writer, value.tracking)
        writer.endObject()
    }
}
