/*
 * Reads and writes a ModalContentDTO as a JSON object with an optional image path string and an
 * optional nested confirmation page. The nested object is handed to the adapter Moshi supplies for
 * ConfirmationPageDTO, so its format is set there. Missing or null keys become null properties.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModalContentDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModalContentDTO>() {
  /**
   * The key "ConfirmationPage" starts with a capital letter, unlike "promoImagePath"; matching is
   * exact, so "confirmationPage" in input lands in the skip branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("promoImagePath",
      "ConfirmationPage")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "promoImagePath")

  /**
   * Fetched once at construction and reused, so every nested page goes through the same delegate.
   */
  private val nullableConfirmationPageDTOAdapter: JsonAdapter<ConfirmationPageDTO?> =
      moshi.adapter(ConfirmationPageDTO::class.java, emptySet(), "ConfirmationPage")

  override fun fromJson(reader: JsonReader): ModalContentDTO {
    reader.beginObject()
    var promoImagePath: String? = null
    var confirmationPage: ConfirmationPageDTO? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> promoImagePath = nullableStringAdapter.fromJson(reader)
        // The delegate consumes the whole nested object, leaving the reader at the next key of
        // this one.
        1 -> confirmationPage = nullableConfirmationPageDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Neither value is checked, so {} yields a ModalContentDTO with both properties null.
    return ModalContentDTO(promoImagePath, confirmationPage)
  }

  /**
   * Output keys keep the same spelling as the read table, so written JSON reads back through
   * fromJson.
   */
  override fun toJson(writer: JsonWriter, dto: ModalContentDTO?) {
    if (dto == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("promoImagePath")
    nullableStringAdapter.toJson(writer, dto.promoImagePath)
    writer.name("ConfirmationPage")
    nullableConfirmationPageDTOAdapter.toJson(writer, dto.confirmationPage)
    writer.endObject()
  }

  /**
   * 21 prefix characters, 15 for "ModalContentDTO" and 1 closing parenthesis give the 37-character
   * capacity.
   */
  override fun toString(): String =
      buildString(37) {
        append("GeneratedJsonAdapter(").append("ModalContentDTO").append(')')
      }
}
