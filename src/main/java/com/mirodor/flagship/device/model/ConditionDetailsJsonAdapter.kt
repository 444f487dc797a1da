/*
 * Converts JSON objects with the keys actions, conditionHeaderText, offerAccepted, insurance and
 * conditionDescription into ConditionDetails and back, using Moshi. Reading walks the object key
 * by key and hands each value to a child adapter taken from the Moshi instance at construction. It
 * records in an int mask which properties were seen, and a reflective constructor then fills the
 * unseen ones with their Kotlin defaults. Writing emits all five keys in a fixed order.
 */
package com.mirodor.flagship.device.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConditionDetailsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ConditionDetails>() {
  /**
   * selectName returns the position of a key in this list, so the when branches in fromJson must
   * follow this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("actions", "conditionHeaderText",
      "offerAccepted", "insurance", "conditionDescription")

  private val listOfActionsAdapter: JsonAdapter<List<Actions>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Actions::class.java), emptySet(),
      "actions")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "conditionHeaderText")

  /**
   * One adapter serves both offerAccepted and insurance.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "offerAccepted")

  /**
   * Holds the reflective constructor once it has been looked up; volatile so a reference stored by
   * one thread is seen by others.
   */
  @Volatile
  private var constructorRef: Constructor<ConditionDetails>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ConditionDetails)"

  override fun fromJson(reader: JsonReader): ConditionDetails {
    var actions: List<Actions>? = null
    var conditionHeaderText: String? = null
    // These starting values reach the constructor only while their mask bit is still set, and in
    // that case the constructor uses the property default instead.
    var offerAccepted: Boolean? = false
    var insurance: Boolean? = false
    var conditionDescription: String? = null
    // Each cleared bit marks a property that was present, so the constructor skips its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // actions may be absent, which leaves bit 0 set, but an explicit JSON null throws at once.
        0 -> {
          actions = listOfActionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actions",
              "actions", reader)
          // For an object holding only actions, mask0 ends as 0xfffffffe: bit 0 is cleared and
          // bits 1 to 4 stay set, so the other four properties take their defaults.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          conditionHeaderText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          offerAccepted = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("offerAccepted", "offerAccepted", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          insurance = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("insurance", "insurance", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          conditionDescription = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // selectName returns -1 for keys outside options, so the name and its whole value are
          // skipped and unknown fields are ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Looked up with the five property types plus the int mask and the marker type, then reused
    // from constructorRef on later calls.
    val localConstructor: Constructor<ConditionDetails> = this.constructorRef
        ?: ConditionDetails::class.java.getDeclaredConstructor(List::class.java, String::class.java,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        actions,
        conditionHeaderText,
        offerAccepted,
        insurance,
        conditionDescription,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ConditionDetails?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All five keys are written in the order of options, so output read back through fromJson
    // reaches every branch and clears every mask bit.
    writer.beginObject()
    writer.name("actions")
    listOfActionsAdapter.toJson(writer, value_.actions)
    writer.name("conditionHeaderText")
    nullableStringAdapter.toJson(writer, value_.conditionHeaderText)
    writer.name("offerAccepted")
    booleanAdapter.toJson(writer, value_.offerAccepted)
    writer.name("insurance")
    booleanAdapter.toJson(writer, value_.insurance)
    writer.name("conditionDescription")
    nullableStringAdapter.toJson(writer, value_.conditionDescription)
    writer.endObject()
  }
}
