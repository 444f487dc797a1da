/*
 * Reads and writes ApigeeErrorContent, an object with a single optional fault key, and hands the
 * nested value to the ApigeeErrorFault adapter. Instances are built through Kotlin's
 * defaults-aware constructor, which is found by reflection on the first read and then cached. This
 * way a fault key missing from the JSON lets the class default apply instead of a null being
 * passed in.
 */
package com.mirodor.flagship.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ApigeeErrorContentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApigeeErrorContent>() {
  /**
   * This field is volatile so that a constructor cached by one thread is visible to others. A race
   * between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ApigeeErrorContent>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("fault")

  private val nullableApigeeErrorFaultAdapter: JsonAdapter<ApigeeErrorFault?> =
      moshi.adapter<ApigeeErrorFault?>(ApigeeErrorFault::class.java, emptySet(), "fault")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ApigeeErrorContent").append(')') }

  override fun fromJson(reader: JsonReader): ApigeeErrorContent {
    // Bits still set mark parameters that take their default value.
    var mask0 = -1
    var fault: ApigeeErrorFault? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          fault = nullableApigeeErrorFaultAdapter.fromJson(reader)
          // Clearing bit 0 turns the mask from -1 into -2, which tells the constructor that fault
          // was read from the JSON, even if its value was null.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<ApigeeErrorContent> = this.constructorRef
        ?: ApigeeErrorContent::class.java.getDeclaredConstructor(ApigeeErrorFault::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The mask selects which arguments take their defaults, and the trailing null fills the marker
    // parameter.
    return localConstructor.newInstance(
        fault,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ApigeeErrorContent?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fault")
    nullableApigeeErrorFaultAdapter.toJson(writer, value.fault)
    writer.endObject()
  }
}
