/*
 * Converts FaqTopic to and from a JSON object whose "id" key holds the name and whose "content"
 * key holds an array of questions. Both keys are required and non-null. Each array element is
 * decoded and encoded by whatever FaqQuestion adapter the Moshi instance supplies, so nested
 * question objects follow that adapter's rules.
 */
package com.mirodor.flagship.care.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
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
public class FaqTopicJsonAdapter(moshi: Moshi) : JsonAdapter<FaqTopic>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "content")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Built from the parameterized type List<FaqQuestion>, so Moshi's collection adapter wraps the
   * element adapter; an empty JSON array yields an empty list, which passes the null check below.
   */
  private val listOfFaqQuestionAdapter: JsonAdapter<List<FaqQuestion>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FaqQuestion::class.java),
      emptySet(), "questions")

  public override fun fromJson(reader: JsonReader): FaqTopic {
    var name: String? = null
    var questions: List<FaqQuestion>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The JSON key differs from the property here: "id" fills name, and the error names both.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "id", reader)
        1 -> questions = listOfFaqQuestionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "questions", "content", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FaqTopic(
        name = name ?: throw Util.missingProperty("name", "id", reader),
        questions = questions ?: throw Util.missingProperty("questions", "content", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FaqTopic?): Unit {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.name)
    writer.name("content")
    listOfFaqQuestionAdapter.toJson(writer, value_.questions)
    writer.endObject()
  }

  /**
   * 30 is the exact length of "GeneratedJsonAdapter(FaqTopic)": 21 + 8 + 1.
   */
  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("FaqTopic").append(')') }
}
