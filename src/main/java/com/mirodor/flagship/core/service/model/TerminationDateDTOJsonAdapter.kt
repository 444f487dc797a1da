/*
 * Moshi-generated adapter for TerminationDateDTO. fromJson reads currentDuedate through the
 * DateTime adapter and terminatesOn as a String, and marks each key it finds in a bit mask. It
 * then calls the cached synthetic defaults constructor, so absent keys fall back to null. toJson
 * writes both keys in a fixed order.
 */
package com.mirodor.flagship.core.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.joda.time.DateTime

class TerminationDateDTOJsonAdapter(moshi: Moshi) : JsonAdapter<TerminationDateDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("currentDuedate",
            "terminatesOn")

    /**
     * The DateTime adapter is looked up from this Moshi instance once, when this adapter is
     * constructed.
     */
    private val nullableDateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java,
            emptySet(), "currentDuedate")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "terminatesOn")

    /**
     * Volatile, so the reflected constructor cached by one thread is seen by others; concurrent
     * first calls may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<TerminationDateDTO>? = null

    override fun fromJson(reader: JsonReader): TerminationDateDTO {
        var currentDuedate: DateTime? = null
        var terminatesOn: String? = null
        reader.beginObject()
        // All bits set means every parameter takes its default; bit 0 is currentDuedate and bit 1
        // is terminatesOn.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    currentDuedate = nullableDateTimeAdapter.fromJson(reader)
                    // Clears bit 0, marking currentDuedate as supplied.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    terminatesOn = nullableStringAdapter.fromJson(reader)
                    // Clears bit 1. If only terminatesOn arrives, the mask ends at -3, so
                    // currentDuedate takes its default null.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The lookup matches the synthetic signature (DateTime, String, int, marker) and is stored
        // so later calls skip the reflection.
        val localConstructor = constructorRef
                ?: TerminationDateDTO::class.java.getDeclaredConstructor(DateTime::class.java,
                        String::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // The final null fills the marker parameter; the mask tells the constructor which
        // arguments to replace with defaults.
        return localConstructor.newInstance(
                currentDuedate,
                terminatesOn,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: TerminationDateDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currentDuedate")
        nullableDateTimeAdapter.toJson(writer, value.currentDuedate)
        writer.name("terminatesOn")
        nullableStringAdapter.toJson(writer, value.terminatesOn)
        writer.endObject()
    }

    /**
     * The capacity of 40 is 21 + 18 + 1 characters: the prefix, "TerminationDateDTO" and ')'.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("TerminationDateDTO").append(')')
    }
}
