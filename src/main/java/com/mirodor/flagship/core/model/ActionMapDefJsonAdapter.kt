/*
 * Reads and writes ActionMapDef as a JSON object with the keys dest, params and tracking, using
 * Moshi's streaming reader and writer. The String adapter and the shared Map<String, Any> adapter
 * are looked up once from the Moshi instance when the adapter is built. Both maps go through that
 * one map adapter. Reading skips unknown keys and lets either map be absent or null, but it
 * rejects a dest that is missing or null.
 */
package com.mirodor.flagship.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ActionMapDefJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ActionMapDef>() {
    /**
     * The order of these names fixes the indices that selectName returns below: 0 is dest, 1 is
     * params and 2 is tracking.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("dest", "params", "tracking")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "destination")

    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
        moshi.adapter<Map<String, Any>?>(Types.newParameterizedType(Map::class.java, String::class.java,
        Any::class.java), emptySet(), "params")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ActionMapDef").append(')') }

    override fun fromJson(reader: JsonReader): ActionMapDef {
        var destination: String? = null
        var params: Map<String, Any>? = null
        var trackers: Map<String, Any>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for dest throws at once, and the message names both the property and
                // its JSON key.
                0 -> destination = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("destination", "dest", reader)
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
        // If dest never appeared in the object, construction fails here, while an absent params or
        // tracking simply stays null.
        return ActionMapDef(
            destination = destination ?: throw Util.missingProperty("destination", "dest", reader),
            params = params,
            tracking = trackers
        )
    }

    override fun toJson(writer: JsonWriter, value: ActionMapDef?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written each time, but a null map shows up in the output only when the
        // writer is set to serialize nulls.
        writer.beginObject()
        writer.name("dest")
        stringAdapter.toJson(writer, value.destination)
        writer.name("params")
        nullableMapOfStringAnyAdapter.toJson(writer, value.params)
        writer.name("tracking")
        nullableMapOfStringAnyAdapter.toJson(writer, value.tracking)
        writer.endObject()
    }
}
