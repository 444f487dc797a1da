/*
 * Reads and writes ApigeeErrorFault from an object with the keys faultstring and detail,
 * delegating detail to the ApigeeErrorDetail adapter. Each key that is found clears its own bit in
 * a mask. The mask and the values read are passed to Kotlin's defaults-aware constructor, which is
 * looked up by reflection once and cached, so absent keys take the class defaults.
 */
package com.mirodor.flagship.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ApigeeErrorFaultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApigeeErrorFault>() {
  @Volatile
  private var constructorRef: Constructor<ApigeeErrorFault>? = null

  /**
   * The JSON key is lowercase faultstring, while the property is faultString. Index 0 maps to
   * faultstring and index 1 to detail.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("faultstring", "detail")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "faultString")

  private val nullableApigeeErrorDetailAdapter: JsonAdapter<ApigeeErrorDetail?> =
      moshi.adapter<ApigeeErrorDetail?>(ApigeeErrorDetail::class.java, emptySet(), "detail")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ApigeeErrorFault").append(')') }

  override fun fromJson(reader: JsonReader): ApigeeErrorFault {
    // Bits still set mark parameters that take their default value.
    var mask0 = -1
    var faultString: String? = null
    var detail: ApigeeErrorDetail? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          faultString = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          detail = nullableApigeeErrorDetailAdapter.fromJson(reader)
          // Bit 1 marks detail. With both keys present the mask is -1 and -2 and -3, which gives
          // -4. With only detail present the mask is -3.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter types must follow the declared order, String, then ApigeeErrorDetail, then the
    // int mask and the marker, or getDeclaredConstructor throws NoSuchMethodException.
    val localConstructor: Constructor<ApigeeErrorFault> = this.constructorRef
        ?: ApigeeErrorFault::class.java.getDeclaredConstructor(String::class.java,
            ApigeeErrorDetail::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        faultString,
        detail,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ApigeeErrorFault?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // On output the property faultString is written back under the lowercase key faultstring, so
    // the JSON round-trips.
    writer.beginObject()
    writer.name("faultstring")
    nullableStringAdapter.toJson(writer, value.faultString)
    writer.name("detail")
    nullableApigeeErrorDetailAdapter.toJson(writer, value.detail)
    writer.endObject()
  }
}
