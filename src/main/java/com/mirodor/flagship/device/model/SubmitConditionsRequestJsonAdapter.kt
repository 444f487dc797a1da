/*
 * Reads and writes SubmitConditionsRequest as a JSON object with one "questions" key and hands the
 * list itself to a Moshi adapter for List<QuestionRequest>. fromJson records in a bitmask which
 * keys appeared, then builds the object through Kotlin's default-argument constructor, so a
 * missing key takes the class default.
 */
package com.mirodor.flagship.device.model

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubmitConditionsRequestJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<SubmitConditionsRequest?>() {
    private val options: JsonReader.Options = JsonReader.Options.of("questions")
    private val nullableListOfQuestionRequestAdapter: com.squareup.moshi.JsonAdapter<List<QuestionRequest>?> = moshi.adapter<List<QuestionRequest>?>(Types.newParameterizedType(MutableList::class.java, QuestionRequest::class.java), setOf<Annotation>(),
        "questions")
    @Volatile private var constructorRef: Constructor<SubmitConditionsRequest>? = null

    override fun toString() = buildString(45) {
        append("GeneratedJsonAdapter(").append("SubmitConditionsRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): SubmitConditionsRequest? {
        var questions: List<QuestionRequest>? = null
        // All bits set means every parameter uses its default; clearing bit 0 marks questions as
        // supplied, even when its JSON value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    questions = nullableListOfQuestionRequestAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The reflective constructor lookup is cached in a volatile field; concurrent first calls
        // may each look it up and store it.
        val localConstructor: Constructor<SubmitConditionsRequest> = this.constructorRef ?:
                SubmitConditionsRequest::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // With mask0 still -1 (no "questions" key) the constructor ignores the passed null and
        // applies the declared default; with bit 0 cleared it uses the parsed value.
        return localConstructor.newInstance(
            questions,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: SubmitConditionsRequest?) {
        // A null value is rejected here, so callers who want to write JSON null must wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("questions")
        nullableListOfQuestionRequestAdapter.toJson(writer, value.questions)
        writer.endObject()
    }
}
