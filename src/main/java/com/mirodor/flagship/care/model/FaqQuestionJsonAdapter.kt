/*
 * Converts FaqQuestion objects to and from a JSON object whose keys are "Question" and "Answer",
 * and both must be non-null strings. Reading walks the object once and fills local variables, then
 * builds the value from them. Writing emits both keys in that fixed order. One string adapter,
 * taken from the Moshi instance at construction, handles both fields.
 */
package com.mirodor.flagship.care.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @suppress
 */
@Suppress(
    "DEPRECATION",
    "ArrayInDataClass",
    "EnumEntryName",
    "RemoveRedundantQualifierName",
    "UnusedImport"
)
public class FaqQuestionJsonAdapter(moshi: Moshi) : JsonAdapter<FaqQuestion>() {
  /**
   * The index order here is what selectName returns, so 0 means "Question" and 1 means "Answer";
   * reordering these names without the when branches would swap the fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Question", "Answer")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "question")

  public override fun fromJson(reader: JsonReader): FaqQuestion {
    var question: String? = null
    var answer: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> question = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("question",
            "Question", reader)
        1 -> answer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("answer",
            "Answer", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key throws here, while a present null already threw inside the loop; a repeated
    // key keeps its last value.
    return FaqQuestion(
        question = question ?: throw Util.missingProperty("question", "Question", reader),
        answer = answer ?: throw Util.missingProperty("answer", "Answer", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FaqQuestion?): Unit {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Question")
    stringAdapter.toJson(writer, value_.question)
    writer.name("Answer")
    stringAdapter.toJson(writer, value_.answer)
    writer.endObject()
  }

  /**
   * 33 is the exact length of "GeneratedJsonAdapter(FaqQuestion)": 21 + 11 + 1.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("FaqQuestion").append(')') }
}
