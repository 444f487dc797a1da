/*
 * Reads and writes DeviceCompatibilityModelCarrierListDTO as a JSON object with the keys
 * "carriers" and "models". fromJson passes over the object once, keeps each known value in a
 * local, skips other keys and then builds the DTO. toJson writes both keys in a fixed order. Both
 * paths hand the lists and maps to adapters obtained from Moshi.
 */
package com.mirodor.flagship.servicesignup.general.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DeviceCompatibilityModelCarrierListDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeviceCompatibilityModelCarrierListDTO>() {
  /**
   * The order of these names sets what selectName returns: 0 for carriers, 1 for models and -1 for
   * any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("carriers", "models")

  /**
   * Both delegate adapters are fetched from Moshi once, when this adapter is constructed, and then
   * reused for every read and write.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "deviceCarrierList")

  private val listOfMapOfStringListOfStringAdapter: JsonAdapter<List<Map<String, List<String>>>>
      = moshi.adapter(Types.newParameterizedType(List::class.java,
      Types.newParameterizedType(Map::class.java, String::class.java,
          Types.newParameterizedType(List::class.java, String::class.java))), emptySet(), "deviceModelPlatform")

  override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("DeviceCompatibilityModelCarrierListDTO").append(')') }

  override fun fromJson(reader: JsonReader): DeviceCompatibilityModelCarrierListDTO {
    // Each local stays null until its key is read, so null after the loop means that key never
    // appeared.
    var carriers: List<String>? = null
    var models: List<Map<String, List<String>>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for this key throws unexpectedNull at once, and if the key repeats, the
          // last value wins.
          carriers = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceCarrierList", "carriers", reader)
        }
        1 -> {
          models = listOfMapOfStringListOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceModelPlatform", "models", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both keys must be present: for an object that holds only carriers, missingProperty is thrown
    // naming models.
    return DeviceCompatibilityModelCarrierListDTO(
        deviceCarrierList = carriers ?: throw Util.missingProperty("deviceCarrierList", "carriers", reader),
        deviceModelPlatform = models ?: throw Util.missingProperty("deviceModelPlatform", "models", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: DeviceCompatibilityModelCarrierListDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("carriers")
    listOfStringAdapter.toJson(writer, value.deviceCarrierList)
    writer.name("models")
    listOfMapOfStringListOfStringAdapter.toJson(writer, value.deviceModelPlatform)
    writer.endObject()
  }
}
