/*
 * Moshi JsonAdapter that reads and writes EmailDTO as a JSON object with a single "emailId" key,
 * which holds a nullable string. fromJson records whether the key was present in a bitmask. It
 * then builds the object through a reflected defaults-aware constructor, which is looked up once
 * and cached.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class EmailDTOJsonAdapter(moshi: Moshi) : JsonAdapter<EmailDTO>() {

  /**
   * The JSON name "emailId" maps to the Kotlin property email; selectName returns 0 for it and -1
   * for any other key.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("emailId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "email")

  @Volatile
  private var constructorRef: Constructor<EmailDTO>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("EmailDTO").append(')') }

  override fun fromJson(reader: JsonReader): EmailDTO {
      // Each set bit tells the constructor to use the parameter's default value. If "emailId"
      // appears, bit 0 is cleared: -1 and 0xfffffffe gives -2, so the parsed value is used even
      // when it is null. If the key is absent, the mask stays -1 and email gets its declared
      // default.
      var mask0 = -1
      var email: String? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> {
                  email = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 0xfffffffe.toInt()
              }
              -1 -> {
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // The volatile cache means concurrent first calls may each look up the constructor, but they
      // store an equivalent value.
      val localConstructor: Constructor<EmailDTO> = this.constructorRef
              ?: EmailDTO::class.java.getDeclaredConstructor(String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                  this.constructorRef = it }
      return localConstructor.newInstance(email, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: EmailDTO?) {
      if (value == null) {
          // Null values are rejected here; callers must wrap the adapter with nullSafe() to write
          // them.
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }

      writer.beginObject()
      writer.name("emailId")
      nullableStringAdapter.toJson(writer, value.email)
      writer.endObject()
  }
}
