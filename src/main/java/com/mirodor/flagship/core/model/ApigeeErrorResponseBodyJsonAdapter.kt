/*
 * Reads and writes the ApigeeErrorResponseBody wrapper, whose single key "fault" holds an
 * ApigeeError that is handed to the adapter Moshi supplies for that type. fromJson records in bit
 * 0 of a mask whether "fault" appeared, then builds the object through the reflective defaults
 * constructor, which is cached after its first lookup. toJson writes the one key and its nested
 * error.
 */
package com.mirodor.flagship.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
  "unused",
  "RedundantVisibilityModifier",
  "RedundantModalityModifier",
  "RedundantUnitReturnType",
  "UnnecessaryOptInAnnotation",
  "DEPRECATION_ERROR",
)
public class ApigeeErrorResponseBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApigeeErrorResponseBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("fault")

  private val nullableApigeeErrorAdapter: JsonAdapter<ApigeeError?> =
      moshi.adapter(ApigeeError::class.java, emptySet(), "fault")

  @Volatile
  private var constructorRef: Constructor<ApigeeErrorResponseBody>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ApigeeErrorResponseBody").append(')') }

  public override fun fromJson(reader: JsonReader): ApigeeErrorResponseBody {
    var fault: ApigeeError? = null
    // If "fault" is absent, bit 0 stays set and the constructor applies the default null; a
    // present "fault", whatever its value, clears the mask to 0xFFFFFFFE.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // fault
          fault = nullableApigeeErrorAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped name and value together, so extra fields in an error body do
          // not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Signature is (ApigeeError, Int mask, marker), matching the synthetic constructor used for
    // default arguments.
    val localConstructor: Constructor<ApigeeErrorResponseBody> = this.constructorRef ?:
        ApigeeErrorResponseBody::class.java.getDeclaredConstructor(ApigeeError::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      fault,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value: ApigeeErrorResponseBody?) {
    if (value == null) {
      // Null values are rejected here rather than written; wrap the adapter in nullSafe() to allow
      // them.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fault")
    nullableApigeeErrorAdapter.toJson(writer, value.fault)

    writer.endObject()
  }
}
