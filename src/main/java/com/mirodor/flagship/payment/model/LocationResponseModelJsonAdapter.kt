/*
 * Converts LocationResponseModel to and from JSON. fromJson reads the optional record count and
 * the required locations list, and tracks in a bit mask whether the count key appeared. It then
 * calls the data class's default-argument constructor through reflection, so an absent count takes
 * its declared default. toJson always writes both keys, including a null count.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationResponseModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LocationResponseModel>() {
  /**
   * Caches the reflective constructor. Threads that race before it is set just repeat the same
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<LocationResponseModel>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("total_number_of_records",
      "locations")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "totalNumberOfRecords")

  private val listOfLocationsItemAdapter: JsonAdapter<List<LocationsItem>> =
      moshi.adapter<List<LocationsItem>>(Types.newParameterizedType(List::class.java,
      LocationsItem::class.java), emptySet(), "locations")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("LocationResponseModel").append(')') }

  override fun fromJson(reader: JsonReader): LocationResponseModel {
    // With every bit set, every defaultable parameter still uses its default.
    var _mask0 = -1
    var totalNumberOfRecords: String? = null
    var locations: List<LocationsItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          totalNumberOfRecords = nullableStringAdapter.fromJson(reader)
          // Clearing bit 0 marks the count as supplied, even when its JSON value is null, so the
          // constructor uses it instead of the default.
          _mask0 = _mask0 and 0x1.inv()
        }
        1 -> locations = listOfLocationsItemAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("locations", "locations", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter list is the two properties, followed by the int mask and the marker type that
    // Kotlin's default-argument constructor takes.
    val localConstructor: Constructor<LocationResponseModel> = this.constructorRef ?:
        LocationResponseModel::class.java.getDeclaredConstructor(String::class.java,
        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
    }
    // For example, with no count key the mask stays -1, bit 0 is still set, and
    // totalNumberOfRecords gets its default. The trailing null fills the marker slot.
    return localConstructor.newInstance(
        totalNumberOfRecords,
        locations ?: throw Util.missingProperty("locations", "locations", reader),
        _mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: LocationResponseModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("total_number_of_records")
    nullableStringAdapter.toJson(writer, value.totalNumberOfRecords)
    writer.name("locations")
    listOfLocationsItemAdapter.toJson(writer, value.locations)
    writer.endObject()
  }
}
