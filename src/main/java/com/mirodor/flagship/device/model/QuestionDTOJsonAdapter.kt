/*
 * Converts QuestionDTO to and from JSON with Moshi, reading and writing the short keys id, type,
 * image and text while the object stores them as questionId, questionType, questionImage and
 * questionText. fromJson collects each field in a local variable, keeps the last value for a
 * repeated key, skips unknown keys, and builds the object once the closing brace is consumed, so
 * absent keys become null. toJson writes all six keys in the same order as the option list.
 */
package com.mirodor.flagship.device.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class QuestionDTOJsonAdapter(moshi: Moshi) : JsonAdapter<QuestionDTO>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("id", "type", "image", "text", "unique", "answers")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")
    /**
     * javaObjectType requests the boxed Boolean, so a JSON null or missing key can stay null
     * instead of being forced to false.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "unique")
    private val nullableAnswersDTOAdapter: JsonAdapter<AnswersDTO?> =
            moshi.adapter(AnswersDTO::class.java, emptySet(), "answers")

    override fun fromJson(reader: JsonReader): QuestionDTO {
        var id: String? = null
        var type: String? = null
        var image: String? = null
        var text: String? = null
        var unique: Boolean? = null
        var answers: AnswersDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Branch numbers are positions in the Options.of list: for example "unique" sits at
            // index 4, so its value goes through the Boolean adapter.
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> type = nullableStringAdapter.fromJson(reader)
                2 -> image = nullableStringAdapter.fromJson(reader)
                3 -> text = nullableStringAdapter.fromJson(reader)
                4 -> unique = nullableBooleanAdapter.fromJson(reader)
                5 -> answers = nullableAnswersDTOAdapter.fromJson(reader)
                -1 -> {
// Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The JSON key names differ from the property names here, so renaming either side means
        // changing this mapping and the names in toJson together.
        return QuestionDTO(
                questionId = id,
                questionType = type,
                questionImage = image,
                questionText = text,
                unique = unique,
                answers = answers
        )
    }

    /**
     * Output keys mirror the input keys, so JSON written here reads back through fromJson into
     * equal fields.
     */
    override fun toJson(writer: JsonWriter, value: QuestionDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.questionId)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.questionType)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value.questionImage)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value.questionText)
        writer.name("unique")
        nullableBooleanAdapter.toJson(writer, value.unique)
        writer.name("answers")
        nullableAnswersDTOAdapter.toJson(writer, value.answers)
        writer.endObject()
    }

    /**
     * The capacity of 33 is the exact length: 21 characters for "GeneratedJsonAdapter(", 11 for
     * "QuestionDTO" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("QuestionDTO")
        append(')')
    }
}
