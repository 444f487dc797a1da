/*
 * Maps AddItemRequestDTO to and from a JSON object whose keys differ from the property names, such
 * as "itemid", "byodIMEI" and "portin". selectName returns the key's index in options, which picks
 * the field adapter, and unknown keys are skipped. itemId is required. Each of the four optional
 * fields clears one bit in mask0 so the cached defaults constructor knows which were supplied.
 * Writing emits all five keys in a fixed order.
 */
package com.mirodor.flagship.core.cart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
public class AddItemRequestDTOJsonAdapter(moshi: Moshi) : JsonAdapter<AddItemRequestDTO>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("itemid", "quantity", "byodIMEI", "portin", "newMdn")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "itemId")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "quantity")

  private val nullableByodImeiDTOAdapter: JsonAdapter<ByodImeiDTO?> =
      moshi.adapter(ByodImeiDTO::class.java, emptySet(), "byodImei")

  private val nullablePortInAdapter: JsonAdapter<PortIn?> = moshi.adapter(PortIn::class.java,
      emptySet(), "portIn")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "newMdn")

  @Volatile
  private var constructorRef: Constructor<AddItemRequestDTO>? = null

  override fun fromJson(reader: JsonReader): AddItemRequestDTO {
    var itemId: String? = null
    var quantity: Int? = null
    var byodImei: ByodImeiDTO? = null
    var portIn: PortIn? = null
    var newMdn: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for itemid fails at once, and the error names both the property and the
          // JSON key.
          itemId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemId", "itemid",
              reader)
        }
        1 -> {
          quantity = nullableIntAdapter.fromJson(reader)
          // Bit index follows parameter position, so itemId owns bit 0 and it is never cleared
          // here. If only quantity and newMdn are read, mask0 becomes -1 & ~2 & ~16 = -19.
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          byodImei = nullableByodImeiDTOAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          portIn = nullablePortInAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        4 -> {
          newMdn = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFEF.toInt()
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
    val localConstructor: Constructor<AddItemRequestDTO> = this.constructorRef
        ?: AddItemRequestDTO::class.java.getDeclaredConstructor(String::class.java,
        Int::class.javaObjectType, ByodImeiDTO::class.java, PortIn::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // A missing itemid is reported only here, after the whole object has been consumed. A repeated
    // key simply overwrites the earlier value.
    return localConstructor.newInstance(
        itemId ?: throw Util.missingProperty("itemId", "itemid", reader),
        quantity,
        byodImei,
        portIn,
        newMdn,
        mask0,
        null
        )
  }

  override fun toJson(writer: JsonWriter, value: AddItemRequestDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Optional values go to their nullable adapters as they are, so this method passes null fields
    // on to the writer instead of leaving them out.
    writer.beginObject()
    writer.name("itemid")
    stringAdapter.toJson(writer, value.itemId)
    writer.name("quantity")
    nullableIntAdapter.toJson(writer, value.quantity)
    writer.name("byodIMEI")
    nullableByodImeiDTOAdapter.toJson(writer, value.byodImei)
    writer.name("portin")
    nullablePortInAdapter.toJson(writer, value.portIn)
    writer.name("newMdn")
    nullableStringAdapter.toJson(writer, value.newMdn)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("AddItemRequestDTO").append(')')
  }
}
