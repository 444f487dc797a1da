/*
 * Reads and writes DeviceCompatibilityCheckResponseDTO as JSON through Moshi. It matches the keys
 * compatibility, message and swappable, delegating each value to a String adapter. compatibility
 * and message are required and non-null, while the JSON key swappable feeds the nullable
 * isSwapEligible property. Unknown keys are skipped.
 */
package com.mirodor.flagship.servicesignup.general.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceCompatibilityCheckResponseDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeviceCompatibilityCheckResponseDTO>() {
  /**
   * Index order matters: selectName returns 0, 1 or 2 for these keys, matching the branches in
   * fromJson, and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("compatibility", "message",
      "swappable")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "compatibility")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "isSwapEligible")

  override fun fromJson(reader: JsonReader): DeviceCompatibilityCheckResponseDTO {
    var compatibility: String? = null
    var message: String? = null
    // Filled from the JSON key "swappable", not from a key named isSwapEligible.
    var isSwapEligible: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> reader.run { skipName(); skipValue() }
        // An explicit JSON null is rejected here with unexpectedNull, whereas an absent key is
        // caught after the loop with missingProperty.
        0 -> compatibility = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "compatibility", "compatibility", reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        // Null and a missing key are both accepted, leaving isSwapEligible null.
        2 -> isSwapEligible = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return DeviceCompatibilityCheckResponseDTO(
        compatibility = compatibility ?: throw Util.missingProperty("compatibility", "compatibility",
            reader),
        message = message ?: throw Util.missingProperty("message", "message", reader),
        isSwapEligible = isSwapEligible)
  }

  override fun toJson(writer: JsonWriter, value: DeviceCompatibilityCheckResponseDTO?) {
    if (value == null) {
      // Writing a null DTO is refused; wrapping the adapter with nullSafe() writes a JSON null
      // instead.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("compatibility")
    stringAdapter.toJson(writer, value.compatibility)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("swappable")
    nullableStringAdapter.toJson(writer, value.isSwapEligible)
    writer.endObject()
  }

  /**
   * The capacity 57 only presizes the builder. The resulting text is
   * "GeneratedJsonAdapter(DeviceCompatibilityCheckResponseDTO)".
   */
  override fun toString(): String = buildString(57) {
    append("GeneratedJsonAdapter(")
    append("DeviceCompatibilityCheckResponseDTO")
    append(')')
  }
}
