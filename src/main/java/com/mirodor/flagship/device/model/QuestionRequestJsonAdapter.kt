/*
 * Converts QuestionRequest to and from JSON with Moshi, using the keys id and answerId. fromJson
 * records in a bit mask which keys it saw, then builds the object through the constructor that
 * takes that mask, so any parameter whose key was absent receives its declared default rather than
 * null. That constructor is found by reflection on first use and then kept for later calls.
 */
package com.mirodor.flagship.device.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QuestionRequestJsonAdapter(moshi: Moshi) : JsonAdapter<QuestionRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "answerId")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    /**
     * Volatile lets a constructor stored by one thread be seen by others; a race only means a
     * second reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<QuestionRequest>? = null

    override fun fromJson(reader: JsonReader): QuestionRequest {
        var id: String? = null
        var answerId: String? = null
        // Each bit still set tells the constructor to use that parameter's default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 0 marks id as supplied; for input holding only answerId, the
                    // mask ends as -1 and 0xfffffffd, which is -3, so bit 0 stays set and id takes
                    // its default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    answerId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
// Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The lookup asks for the signature Kotlin gives its default-arguments constructor: both
        // strings, the int mask and the marker type.
        val localConstructor: Constructor<QuestionRequest> = this.constructorRef ?:
        QuestionRequest::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // The final argument only fills the marker parameter and is passed as null.
        return localConstructor.newInstance(id, answerId, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: QuestionRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.questionId)
        writer.name("answerId")
        nullableStringAdapter.toJson(writer, value.answerId)
        writer.endObject()
    }

    /**
     * The capacity of 37 is the exact length: 21 characters for "GeneratedJsonAdapter(", 15 for
     * "QuestionRequest" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("QuestionRequest")
        append(')')
    }
}
