/*
 * Converts RequestPinDTO, whose only field otpType is a nullable string, to and from JSON. Because
 * that property has a constructor default, fromJson uses a bit mask to record whether the key was
 * present. It then builds the object through Kotlin's synthetic defaults constructor, found by
 * reflection. As a result, an absent key takes the default, while an explicit null is kept as
 * null.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RequestPinDTOJsonAdapter(moshi: Moshi) : JsonAdapter<RequestPinDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("otpType")

  /**
   * The adapter is nullable, so "otpType": null decodes to null without an error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "otpType")

  @Volatile
  private var constructorRef: Constructor<RequestPinDTO>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("RequestPinDTO").append(')') }

  override fun fromJson(reader: JsonReader): RequestPinDTO {
      var otpType: String? = null
      // All bits set means every parameter with a default keeps that default until its key is
      // read.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              -1 -> {
                  reader.skipName()
                  reader.skipValue()
              }
              0 -> {
                  otpType = nullableStringAdapter.fromJson(reader)
                  // Clear bit 0 so the constructor default for otpType is not applied
                  mask0 = mask0 and 0xfffffffe.toInt()
              }
          }
      }
      reader.endObject()

      // The parameter list is the property type, an int mask and the marker type, in that order.
      val localConstructor: Constructor<RequestPinDTO> = this.constructorRef
          ?: RequestPinDTO::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }

      // For example, {} passes mask -1, so the default applies; {"otpType":null} passes -2, so
      // null becomes the value.
      return localConstructor.newInstance(otpType, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: RequestPinDTO?) {
      // Null is refused; use nullSafe to write nullable values.
      if (value == null) { throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
       }
      writer.beginObject()
      writer.name("otpType")
      nullableStringAdapter.toJson(writer, value.otpType)
      writer.endObject()
  }
}
