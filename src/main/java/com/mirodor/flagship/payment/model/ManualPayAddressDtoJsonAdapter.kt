/*
 * Moshi adapter that reads and writes ManualPayAddressDto as a JSON object whose keys differ from
 * several Kotlin property names: streetAddress, locality, region and postalCode map to
 * fullStreetAddress, city, state and zip. fromJson collects each field into a local, then builds
 * the object through the class's default-argument constructor, which it finds by reflection once
 * and caches. toJson writes all seven keys in a fixed order.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ManualPayAddressDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ManualPayAddressDto>() {

  /**
   * Key order fixes the indices selectName returns, so the when branches in fromJson must follow
   * this order.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("firstName", "lastName", "streetAddress", "locality", "region",
          "postalCode", "countryCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "firstName")

  @Volatile
  private var constructorRef: Constructor<ManualPayAddressDto>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ManualPayAddressDto").append(')') }

  override fun fromJson(reader: JsonReader): ManualPayAddressDto {
    var firstName: String? = null
    var lastName: String? = null
    var streetAddress: String? = null
    var locality: String? = null
    var region: String? = null
    var postalCode: String? = null
    var countryCode: String? = null
    // Default-argument mask for the synthetic constructor, where a set bit asks for that
    // parameter's default. Starting at -1 sets every bit, so countryCode uses its default unless
    // the JSON supplies it; e.g. -1 and 0x40.inv() gives 0xFFFFFFBF, clearing bit 6, the seventh
    // parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for any field throws rather than being stored, and a repeated key
          // overwrites the earlier value.
          firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
              "firstName", reader)
        }
        1 -> {
          lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
              "lastName", reader)
        }
        2 -> {
          streetAddress = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("fullStreetAddress", "streetAddress", reader)
        }
        3 -> {
          locality = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city", "locality",
              reader)
        }
        4 -> {
          region = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "region",
              reader)
        }
        5 -> {
          postalCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zip",
              "postalCode", reader)
        }
        6 -> {
          countryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countryCode",
              "countryCode", reader)
          // Clear the default-argument bit for countryCode
          mask0 = mask0 and 0x00000040.inv()
        }
        -1 -> {
          // Unknown keys are skipped along with their whole value, nested objects included.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Parameters are seven Strings, then the Int mask, then the marker type; the marker argument
    // is passed as null.
    val localConstructor = constructorRef ?:
        ManualPayAddressDto::class.java.getDeclaredConstructor(
            java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java,
            java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java,
            java.lang.String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { constructorRef = it }
    // Each field except countryCode is required, and if its key never appeared missingProperty
    // throws with the JSON name. countryCode may still be null here, and its set mask bit then
    // makes the constructor use the default.
    return localConstructor.newInstance(
        firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
        lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
        streetAddress ?: throw Util.missingProperty("fullStreetAddress", "streetAddress", reader),
        locality ?: throw Util.missingProperty("city", "locality", reader),
        region ?: throw Util.missingProperty("state", "region", reader),
        postalCode ?: throw Util.missingProperty("zip", "postalCode", reader),
        countryCode,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ManualPayAddressDto?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("firstName")
    stringAdapter.toJson(writer, value.firstName)
    writer.name("lastName")
    stringAdapter.toJson(writer, value.lastName)
    writer.name("streetAddress")
    // Each property is written under its JSON key, reversing the renames in fromJson, so the
    // output parses back through this adapter.
    stringAdapter.toJson(writer, value.fullStreetAddress)
    writer.name("locality")
    stringAdapter.toJson(writer, value.city)
    writer.name("region")
    stringAdapter.toJson(writer, value.state)
    writer.name("postalCode")
    stringAdapter.toJson(writer, value.zip)
    writer.name("countryCode")
    stringAdapter.toJson(writer, value.countryCode)
    writer.endObject()
  }
}
