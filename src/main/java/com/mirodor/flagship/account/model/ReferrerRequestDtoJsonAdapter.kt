/*
 * Converts ReferrerRequestDto to and from a JSON object with four required string fields. fromJson
 * collects values by key into nullable locals and builds the DTO after endObject. toJson writes
 * the same four keys in the same fixed order. The keys first_name and last_name are snake case in
 * JSON but map to the properties firstName and lastName.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReferrerRequestDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ReferrerRequestDto>() {
  /**
   * The positions match the when branches: email is 0, first_name 1, last_name 2 and new_uid 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "first_name",
      "last_name", "new_uid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ReferrerRequestDto").append(')') }

  override fun fromJson(reader: JsonReader): ReferrerRequestDto {
      reader.beginObject()
      var email: String? = null
      var firstName: String? = null
      var lastName: String? = null
      var newUid: String? = null
      while (reader.hasNext()) {
          // Unknown keys return -1 and are skipped whole. If a key is seen twice, the later value
          // wins.
          when (reader.selectName(options)) {
              -1 -> {
                  reader.skipName()
                  reader.skipValue()
              }
              // A key that is present but null fails immediately, so {"email":null} throws before
              // any later field is read.
              0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
                      "email", reader)
              1 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
                      "first_name", reader)
              2 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
                      "last_name", reader)
              3 -> newUid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("new_uid",
                      "new_uid", reader)
          }
      }
      reader.endObject()
      // Checks run in argument order, so for {"email":"a"} the first failure reported is the
      // missing firstName.
      return ReferrerRequestDto(
          email = email ?: throw Util.missingProperty("email", "email", reader),
          firstName = firstName ?: throw Util.missingProperty("firstName", "first_name", reader),
          lastName = lastName ?: throw Util.missingProperty("lastName", "last_name", reader),
          new_uid = newUid ?: throw Util.missingProperty("new_uid", "new_uid", reader)
      )
  }

  override fun toJson(writer: JsonWriter, value: ReferrerRequestDto?) {
      // Null values are rejected; wrap the adapter with nullSafe to write them.
      if (value == null) { throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
       }
      writer.beginObject()
      writer.name("email")
      stringAdapter.toJson(writer, value.email)
      writer.name("first_name")
      stringAdapter.toJson(writer, value.firstName)
      writer.name("last_name")
      stringAdapter.toJson(writer, value.lastName)
      writer.name("new_uid")
      stringAdapter.toJson(writer, value.new_uid)
      writer.endObject()
  }
}
