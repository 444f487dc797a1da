/*
 * Converts LocationGeoLocation to and from a JSON object holding latitude and longitude strings.
 * Both fields go through one shared String adapter. fromJson accepts the keys in any order before
 * building the object, and toJson writes them back in a fixed order.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocationGeoLocationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LocationGeoLocation>() {
  /**
   * The index order here matches the when branches in fromJson: 0 is latitude, 1 is longitude, and
   * -1 is any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "latitude")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("LocationGeoLocation").append(')') }

  override fun fromJson(reader: JsonReader): LocationGeoLocation {
    var latitude: String? = null
    var longitude: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for either coordinate fails here, before the object is built.
        0 -> latitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
            "latitude", reader)
        1 -> longitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
            "longitude", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be skipped so the reader stays aligned on the next
          // key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key never seen leaves its local null, so construction fails with a missing-property error.
    // A repeated key keeps its last value.
    return LocationGeoLocation(
        latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
        longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: LocationGeoLocation?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("latitude")
    stringAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    stringAdapter.toJson(writer, value.longitude)
    writer.endObject()
  }
}
