/*
 * Converts Status to and from JSON with Moshi, mapping short keys such as msg, disTitle and disMsg
 * onto message, displayTitle and displayMessage. fromJson collects each field into a local, skips
 * unknown keys, and builds Status only after the whole object is read. code is the one required
 * field, and every other absent key becomes null. toJson writes all eight keys in a fixed order.
 */
package com.mirodor.flagship.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class StatusJsonAdapter(moshi: Moshi) : JsonAdapter<Status>() {
  /**
   * The index order must match the when branches in fromJson; these are the JSON names, not the
   * property names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "msg", "disTitle",
      "disMsg", "errorUsePage", "isMaxAttempt", "genericErrorMessage", "detailedErrorCode")

  /**
   * Non-null adapter, used only for code.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "code")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "message")

  public override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Status").append(')') }

  public override fun fromJson(reader: JsonReader): Status {
    var code: String? = null
    var message: String? = null
    var displayTitle: String? = null
    var displayMessage: String? = null
    var errorUsePage: String? = null
    var isMaxAttempt: String? = null
    var genericErrorMessage: String? = null
    var detailedErrorCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit "code": null throws here at once, while a missing code throws only after the
        // object is closed.
        0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        1 -> message = nullableStringAdapter.fromJson(reader)
        2 -> displayTitle = nullableStringAdapter.fromJson(reader)
        3 -> displayMessage = nullableStringAdapter.fromJson(reader)
        4 -> errorUsePage = nullableStringAdapter.fromJson(reader)
        // isMaxAttempt is carried as a string, not a boolean.
        5 -> isMaxAttempt = nullableStringAdapter.fromJson(reader)
        6 -> genericErrorMessage = nullableStringAdapter.fromJson(reader)
        7 -> detailedErrorCode = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"code":"X","extra":1} yields a Status with code "X", the unknown key skipped and
    // every other field null.
    return Status(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        message = message,
        displayTitle = displayTitle,
        displayMessage = displayMessage,
        errorUsePage = errorUsePage,
        isMaxAttempt = isMaxAttempt,
        genericErrorMessage = genericErrorMessage,
        detailedErrorCode = detailedErrorCode
    )
  }

  public override fun toJson(writer: JsonWriter, value: Status?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("msg")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("disTitle")
    nullableStringAdapter.toJson(writer, value.displayTitle)
    writer.name("disMsg")
    nullableStringAdapter.toJson(writer, value.displayMessage)
    writer.name("errorUsePage")
    nullableStringAdapter.toJson(writer, value.errorUsePage)
    writer.name("isMaxAttempt")
    nullableStringAdapter.toJson(writer, value.isMaxAttempt)
    writer.name("genericErrorMessage")
    nullableStringAdapter.toJson(writer, value.genericErrorMessage)
    writer.name("detailedErrorCode")
    nullableStringAdapter.toJson(writer, value.detailedErrorCode)
    writer.endObject()
  }
}
