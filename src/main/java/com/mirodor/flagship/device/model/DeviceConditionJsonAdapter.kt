/*
 * Maps JSON objects with deviceCondition, insurance, description and header onto DeviceCondition
 * and back. The JSON key deviceCondition feeds the property deviceConditions, which is required:
 * it must be present and non-null. The other three properties are nullable and fall back to
 * constructor defaults when absent. Elements of the list are parsed by the DeviceConditionItem
 * adapter Moshi supplies.
 */
package com.mirodor.flagship.device.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceConditionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeviceCondition>() {
  private val options: JsonReader.Options = JsonReader.Options.of("deviceCondition", "insurance",
      "description", "header")

  /**
   * The last argument names the property deviceConditions while the JSON key is deviceCondition,
   * and the Util error messages below report both names.
   */
  private val listOfDeviceConditionItemAdapter: JsonAdapter<List<DeviceConditionItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DeviceConditionItem::class.java),
      emptySet(), "deviceConditions")

  /**
   * Uses the boxed Boolean type so insurance can be null, unlike the primitive adapter in
   * ConditionDetails.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "insurance")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  @Volatile
  private var constructorRef: Constructor<DeviceCondition>? = null

  override fun toString(): String = "GeneratedJsonAdapter(DeviceCondition)"

  override fun fromJson(reader: JsonReader): DeviceCondition {
    var deviceConditions: List<DeviceConditionItem>? = null
    var insurance: Boolean? = null
    var description: String? = null
    var header: String? = null
    // Each cleared bit marks a property that was present, so the constructor skips its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The required list clears no mask bit; a JSON null throws here at once, and absence is
        // checked after the loop instead.
        0 -> deviceConditions = listOfDeviceConditionItemAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("deviceConditions", "deviceCondition", reader)
        1 -> {
          insurance = nullableBooleanAdapter.fromJson(reader)
          // Clears bit 1, which belongs to the second constructor parameter.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          header = nullableStringAdapter.fromJson(reader)
          // With only deviceCondition and header present, mask0 ends as 0xfffffff7, so insurance
          // and description take their defaults.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<DeviceCondition> = this.constructorRef
        ?: DeviceCondition::class.java.getDeclaredConstructor(List::class.java,
        Boolean::class.javaObjectType, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // An object lacking deviceCondition fails here with missingProperty before any instance is
    // built.
    return localConstructor.newInstance(
        deviceConditions ?: throw
            Util.missingProperty("deviceConditions", "deviceCondition", reader),
        insurance,
        description,
        header,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeviceCondition?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Written under the JSON key deviceCondition so that fromJson reads it back into
    // deviceConditions.
    writer.name("deviceCondition")
    listOfDeviceConditionItemAdapter.toJson(writer, value_.deviceConditions)
    writer.name("insurance")
    nullableBooleanAdapter.toJson(writer, value_.insurance)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("header")
    nullableStringAdapter.toJson(writer, value_.header)
    writer.endObject()
  }
}
