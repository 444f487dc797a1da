/*
 * Moshi JsonAdapter for FeatureDto, whose status, id and description are all required non-null
 * strings. fromJson reads keys in any order and skips unknown ones. An explicit JSON null throws
 * unexpectedNull right away. A key that never appears throws missingProperty once the object ends.
 * toJson writes the three fields back in a fixed order.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FeatureDtoJsonAdapter(moshi: Moshi) : JsonAdapter<FeatureDto>() {

  /**
   * Positions here are the indices selectName returns: 0 for status, 1 for id, 2 for description,
   * and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "id", "description")

  /**
   * One non-null String adapter serves all three fields; the "status" argument only names the
   * property in its error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("FeatureDto").append(')') }

  override fun fromJson(reader: JsonReader): FeatureDto {
      var status: String? = null
      var id: String? = null
      var description: String? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> {
                  status = stringAdapter.fromJson(reader)
                  // The adapter can return null for a JSON null, so this check turns that into a
                  // JsonDataException that names the property and the reader path.
                  if (status == null) {
                      throw com.squareup.moshi.internal.Util.unexpectedNull("status", "status",
                          reader)
                  }
              }
              // If "id" appears more than once, the last value read wins; the same holds for the
              // other two keys.
              1 -> {
                  id = stringAdapter.fromJson(reader)
                  if (id == null) {
                      throw com.squareup.moshi.internal.Util.unexpectedNull("id", "id", reader)
                  }
              }
              2 -> {
                  description = stringAdapter.fromJson(reader)
                  if (description == null) {
                      throw com.squareup.moshi.internal.Util.unexpectedNull("description",
                          "description", reader)
                  }
              }
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  // The unknown key and its whole value, including any nested object or array, are
                  // consumed so that parsing stays aligned.
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // A field still null here was never present in the input, so the missingProperty error
      // reports an absent key rather than a null value.
      return FeatureDto(
          status?:throw com.squareup.moshi.internal.Util.missingProperty("status", "status",
              reader),
          id ?: throw com.squareup.moshi.internal.Util.missingProperty("id", "id", reader),
          description ?: throw com.squareup.moshi.internal.Util.missingProperty("description",
              "description", reader)
      )
  }

  override fun toJson(writer: JsonWriter, value: FeatureDto?) {
      // Null values are rejected here; callers must wrap the adapter with nullSafe() to write
      // them.
      if (value == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }

      // The output always contains all three keys in the order status, id, description.
      writer.beginObject()
      writer.name("status")
      stringAdapter.toJson(writer, value.status)
      writer.name("id")
      stringAdapter.toJson(writer, value.id)
      writer.name("description")
      stringAdapter.toJson(writer, value.description)
      writer.endObject()
  }
}
