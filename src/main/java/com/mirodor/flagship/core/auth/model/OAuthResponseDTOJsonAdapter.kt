/*
 * Reads and writes OAuthResponseDTO as a JSON object whose snake_case keys map to its six nullable
 * string fields. fromJson matches each key by its position in options, hands every value to one
 * shared string adapter, and builds the DTO once the object is closed. toJson writes all six keys
 * in a fixed order.
 */
package com.mirodor.flagship.core.auth.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OAuthResponseDTOJsonAdapter(moshi: Moshi) : JsonAdapter<OAuthResponseDTO>() {
  /**
   * The order here sets the indices used in fromJson, from access_token at 0 to issued_at at 5, so
   * reordering means changing the when branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access_token", "expires_in",
      "token_type", "brand", "scope", "issued_at")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "accessToken")

  override fun fromJson(reader: JsonReader): OAuthResponseDTO {
    var accessToken: String? = null
    var expiresIn: String? = null
    var tokenType: String? = null
    var brand: String? = null
    var scope: String? = null
    var issuedAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is missing from the input leaves its field null, and a key that repeats keeps
        // its last value.
        0 -> accessToken = nullableStringAdapter.fromJson(reader)
        1 -> expiresIn = nullableStringAdapter.fromJson(reader)
        2 -> tokenType = nullableStringAdapter.fromJson(reader)
        3 -> brand = nullableStringAdapter.fromJson(reader)
        4 -> scope = nullableStringAdapter.fromJson(reader)
        5 -> issuedAt = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The object must be closed after the loop so that the reader sits past it before the DTO is
    // returned.
    reader.endObject()
    return OAuthResponseDTO(
        accessToken = accessToken,
        expiresIn = expiresIn,
        tokenType = tokenType,
        brand = brand,
        scope = scope,
        issuedAt = issuedAt
    )
  }

  override fun toJson(writer: JsonWriter, value: OAuthResponseDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_token")
    nullableStringAdapter.toJson(writer, value.accessToken)
    writer.name("expires_in")
    nullableStringAdapter.toJson(writer, value.expiresIn)
    writer.name("token_type")
    nullableStringAdapter.toJson(writer, value.tokenType)
    writer.name("brand")
    nullableStringAdapter.toJson(writer, value.brand)
    writer.name("scope")
    nullableStringAdapter.toJson(writer, value.scope)
    writer.name("issued_at")
    nullableStringAdapter.toJson(writer, value.issuedAt)
    writer.endObject()
  }

  /**
   * The capacity of 38 matches the built text: 21 characters for the prefix, 16 for the type name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("OAuthResponseDTO").append(')')
  }
}
