/*
 * Maps a JSON object with serialNumber and makeModel keys to PhoneDetailsDTO and back, with both
 * fields optional. The nested makeModel object goes to the adapter Moshi resolves for
 * MakeModelDTO, so its shape is decided there.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PhoneDetailsDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PhoneDetailsDTO>() {
  /**
   * Index order here must match the when branches in fromJson: serialNumber is 0 and makeModel is
   * 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("serialNumber",
      "makeModel")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "serialNumber")

  private val nullableMakeModelDTOAdapter: JsonAdapter<MakeModelDTO?> =
      moshi.adapter(MakeModelDTO::class.java, emptySet(), "makeModel")

  override fun toString(): String = "GeneratedJsonAdapter(${"PhoneDetailsDTO"})"

  override fun fromJson(reader: JsonReader): PhoneDetailsDTO {
    reader.beginObject()
    var serialNumber: String? = null
    var makeModel: MakeModelDTO? = null
    // Absent keys leave their property null, unknown keys are skipped with their values, and a
    // repeated key keeps the last value read.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> serialNumber = nullableStringAdapter.fromJson(reader)
        1 -> makeModel = nullableMakeModelDTOAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PhoneDetailsDTO(
        serialNumber = serialNumber,
        makeModel = makeModel
    )
  }

  override fun toJson(writer: JsonWriter, value_: PhoneDetailsDTO?) {
      if (value_ == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      // Both keys are written even for null properties; the writer's serializeNulls setting
      // decides whether nulls appear.
      writer.beginObject()
      writer.name("serialNumber")
      nullableStringAdapter.toJson(writer, value_.serialNumber)
      writer.name("makeModel")
      nullableMakeModelDTOAdapter.toJson(writer, value_.makeModel)
      writer.endObject()
  }
}
