/*
 * Reads and writes DeviceConditionItem as a JSON object with headerValue, conditionDetails and
 * conditionId. The two strings share one nullable String adapter. conditionDetails goes through
 * the ConditionDetails adapter Moshi supplies, so nested details are parsed by that adapter's own
 * rules. Keys that are present clear bits in mask0, and the mask, passed to a cached reflective
 * constructor, decides which parameters fall back to defaults.
 */
package com.mirodor.flagship.device.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceConditionItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeviceConditionItem>() {
  /**
   * Branch indices in fromJson follow this order: 0 is headerValue, 1 is conditionDetails and 2 is
   * conditionId.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("headerValue", "conditionDetails",
      "conditionId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "headerValue")

  private val nullableConditionDetailsAdapter: JsonAdapter<ConditionDetails?> =
      moshi.adapter(ConditionDetails::class.java, emptySet(), "conditionDetails")

  @Volatile
  private var constructorRef: Constructor<DeviceConditionItem>? = null

  override fun toString(): String = "GeneratedJsonAdapter(DeviceConditionItem)"

  override fun fromJson(reader: JsonReader): DeviceConditionItem {
    var headerValue: String? = null
    var conditionDetails: ConditionDetails? = null
    var conditionId: String? = null
    // Each cleared bit marks a property that was present, so the constructor skips its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          headerValue = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // This branch leaves mask0 unchanged, so bit 1 stays set whether or not the key appears.
        1 -> conditionDetails = nullableConditionDetailsAdapter.fromJson(reader)
        2 -> {
          conditionId = nullableStringAdapter.fromJson(reader)
          // Clears bit 2; an object holding only conditionId ends with mask0 equal to 0xfffffffb.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown keys are skipped together with their whole value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Parameter types are the three properties, then the int mask, then the marker; the
    // constructor is cached after the first lookup.
    val localConstructor: Constructor<DeviceConditionItem> = this.constructorRef
        ?: DeviceConditionItem::class.java.getDeclaredConstructor(String::class.java,
        ConditionDetails::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        headerValue,
        conditionDetails,
        conditionId,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeviceConditionItem?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("headerValue")
    nullableStringAdapter.toJson(writer, value_.headerValue)
    writer.name("conditionDetails")
    nullableConditionDetailsAdapter.toJson(writer, value_.conditionDetails)
    writer.name("conditionId")
    nullableStringAdapter.toJson(writer, value_.conditionId)
    writer.endObject()
  }
}
