/*
 * Reads and writes ByodImeiDTO as a JSON object of four optional strings, "imei", "os", "model"
 * and "carrier", all handled by one shared nullable String adapter. Each key that is read clears
 * its own bit in mask0. The mask goes to the Kotlin defaults constructor, which is looked up by
 * reflection on first use and kept in constructorRef. Unknown keys are skipped. Writing needs a
 * non-null value and emits all four keys.
 */
package com.mirodor.flagship.core.cart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
public class ByodImeiDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ByodImeiDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("imei", "os", "model", "carrier")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "imei")

  @Volatile
  private var constructorRef: Constructor<ByodImeiDTO>? = null

  override fun fromJson(reader: JsonReader): ByodImeiDTO {
    var imei: String? = null
    var os: String? = null
    var model: String? = null
    var carrier: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          imei = nullableStringAdapter.fromJson(reader)
          // Bit index equals parameter position. With only imei and carrier present, mask0 becomes
          // -1 & ~1 & ~8 = -10, so os and model keep their defaults.
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          os = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          model = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          carrier = nullableStringAdapter.fromJson(reader)
          // A JSON null also clears the bit, so the property becomes null instead of its default.
          // If a key repeats, the last value is kept.
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Synthetic defaults constructor; cleared bits in mask0 mark the properties that were read.
    val localConstructor: Constructor<ByodImeiDTO> = this.constructorRef
        ?: ByodImeiDTO::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        imei,
        os,
        model,
        carrier,
        mask0,
        null
        )
  }

  override fun toJson(writer: JsonWriter, value: ByodImeiDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("imei")
    nullableStringAdapter.toJson(writer, value.imei)
    writer.name("os")
    nullableStringAdapter.toJson(writer, value.os)
    writer.name("model")
    nullableStringAdapter.toJson(writer, value.model)
    writer.name("carrier")
    nullableStringAdapter.toJson(writer, value.carrier)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(").append("ByodImeiDTO").append(')')
  }
}
