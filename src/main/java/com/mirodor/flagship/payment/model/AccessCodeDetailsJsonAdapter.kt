/*
 * Converts AccessCodeDetails to and from a JSON object with Moshi. fromJson matches each key
 * against options to pick a field, and builds the data class only after the object closes. toJson
 * writes the four keys in a fixed order. The string and int delegates are looked up once from the
 * Moshi instance at construction and reused on every call.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AccessCodeDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<AccessCodeDetails>() {
  /**
   * Key order here fixes the indexes selectName returns, so "due_date" yields 2 and must stay
   * matched with branch 2 below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access_code", "expiry",
      "due_date", "due_amount")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "accessCodeNum")

  /**
   * The primitive int adapter rejects a JSON number that is not an exact int, such as 12.5.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "dueAmount")

  override fun fromJson(reader: JsonReader): AccessCodeDetails? {
    var accessCodeNum1: String? = null
    var expiry1: String? = null
    var dueDate1: String? = null
    var dueAmount1: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A duplicate key overwrites the earlier value, and an explicit JSON null throws rather
        // than leaving the field unset.
        0 -> accessCodeNum1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessCodeNum", "access_code", reader)
        1 -> expiry1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiry", "expiry", reader)
        2 -> dueDate1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dueDate", "due_date", reader)
        3 -> dueAmount1 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dueAmount", "due_amount", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is checked only here, after the whole object is read, so an empty object {} fails on
    // access_code first.
    return AccessCodeDetails(
        accessCodeNum = accessCodeNum1 ?: throw Util.missingProperty("accessCodeNum", "access_code", reader),
        expiry = expiry1 ?: throw Util.missingProperty("expiry", "expiry", reader),
        dueDate = dueDate1 ?: throw Util.missingProperty("dueDate", "due_date", reader),
        dueAmount = dueAmount1 ?: throw Util.missingProperty("dueAmount", "due_amount", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AccessCodeDetails?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_code")
    stringAdapter.toJson(writer, value.accessCodeNum)
    writer.name("expiry")
    stringAdapter.toJson(writer, value.expiry)
    writer.name("due_date")
    stringAdapter.toJson(writer, value.dueDate)
    writer.name("due_amount")
    intAdapter.toJson(writer, value.dueAmount)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AccessCodeDetails").append(')')
  }
}
