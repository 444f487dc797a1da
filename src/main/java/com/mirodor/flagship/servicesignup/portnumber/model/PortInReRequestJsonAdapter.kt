/*
 * Converts PortInReRequest to and from JSON with Moshi. fromJson reads four optional String fields
 * and tracks which of them were present in mask0. It then creates the instance through Kotlin's
 * defaults constructor, which is looked up once and cached in constructorRef. toJson writes all
 * four fields back, and the property portinZip is read from and written to the JSON key
 * portinZipCode.
 */
package com.mirodor.flagship.servicesignup.portnumber.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PortInReRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PortInReRequest>() {
  /**
   * Index order here drives the when branches and the mask bits in fromJson, with portinZipCode at
   * index 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("portinMdn",
      "portinAccountNumber", "portinPin", "portinZipCode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "portinMdn")

  /**
   * Cached after the first lookup. Concurrent first calls may look it up twice, in which case the
   * later store replaces an equal value.
   */
  @Volatile
  private var constructorRef: Constructor<PortInReRequest>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PortInReRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): PortInReRequest {
    reader.beginObject()
    var portinMdn: String? = null
    var portinAccountNumber: String? = null
    var portinPin: String? = null
    var portinZip: String? = null
    // Bits 0 to 3 start set, meaning use the default, and each key that is found clears its bit.
    // Example: an object with portinMdn and portinPin gives -1 and 0xfffffffe and 0xfffffffb,
    // which is 0xfffffffa, so only portinAccountNumber and portinZip take defaults.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          portinMdn = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          portinAccountNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          portinPin = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          portinZip = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown keys are dropped together with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructorRef: Constructor<PortInReRequest>? = this.constructorRef
    val tmp_constructorRef: Constructor<PortInReRequest> = if (localConstructorRef == null) {
      kotlin.run {
        // Four String parameters followed by the mask and the marker, which is the shape of
        // Kotlin's defaults constructor.
        val tmp_assignment: Constructor<PortInReRequest> = PortInReRequest::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
       this.constructorRef = tmp_assignment
        tmp_assignment
      }
    } else localConstructorRef
    // No field is required, so an empty JSON object still builds an instance made entirely of
    // defaults.
    return tmp_constructorRef.newInstance(portinMdn, portinAccountNumber, portinPin, portinZip,
         mask0,
         /* DefaultConstructorMarker */ null)
  }

  override fun toJson(writer: JsonWriter, value: PortInReRequest?) {
    // Null values have to be handled by a wrapper such as nullSafe(), not by this adapter.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("portinMdn")
    nullableStringAdapter.toJson(writer, value.portinMdn)
    writer.name("portinAccountNumber")
    nullableStringAdapter.toJson(writer, value.portinAccountNumber)
    writer.name("portinPin")
    nullableStringAdapter.toJson(writer, value.portinPin)
    writer.name("portinZipCode")
    nullableStringAdapter.toJson(writer, value.portinZip)
    writer.endObject()
  }
}
