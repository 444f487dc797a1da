/*
 * Reads and writes an ItemDTO as a JSON object whose capitalised keys, such as Name, Family,
 * CreateDate and IMSI, differ from the property names. fromJson collects each recognised value
 * into a local. It tracks in a bit mask which optional parameters actually appeared, then calls
 * ItemDTO's default-argument constructor by reflection, so absent optional keys get the class's
 * defaults. Four values are required and non-null: name, parentId, productType and
 * creationTimestamp. The other five may be null or absent. The reflected constructor is looked up
 * lazily and cached in a field that every call shares.
 */
package com.mirodor.flagship.core.cart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.joda.time.DateTime

/** Generated JSON adapter for [ItemDTO] */
class ItemDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ItemDTO>() {
  /**
   * Positions here are the indexes matched in fromJson. For the optional entries, they are also
   * the bit numbers cleared in mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Name", "SalesforceId", "Family",
      "ImageURL", "CreateDate", "MDNType", "PortedFrom", "SerialNumber", "IMSI")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "imageUrl")

  private val dateTimeAdapter: JsonAdapter<DateTime> = moshi.adapter<DateTime>(DateTime::class.java,
      emptySet(), "creationTimestamp")

  @Volatile
  private var constructorRef: Constructor<ItemDTO>? = null

  override fun fromJson(reader: JsonReader): ItemDTO {
    // Each bit still set tells the synthetic constructor to use that parameter's default.
    var mask0 = -1
    var name: String? = null
    var parentId: String? = null
    var productType: String? = null
    var imageUrl: String? = null
    var creationTimestamp: DateTime? = null
    var simMdnType: String? = null
    var portCarrier: String? = null
    var serialNumber: String? = null
    var imsi: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "Name", reader)
        1 -> parentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parentId",
            "SalesforceId", reader)
        2 -> productType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productType",
            "Family", reader)
        3 -> {
          imageUrl = nullableStringAdapter.fromJson(reader)
          // Clears bit 3, the position of imageUrl among the constructor parameters. The bit is
          // cleared even when the JSON value is null, so an explicit null overrides the default,
          // while an absent key keeps it.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> creationTimestamp = dateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("creationTimestamp",
            "CreateDate", reader)
        5 -> {
          simMdnType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          portCarrier = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          serialNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          imsi = nullableStringAdapter.fromJson(reader)
          // Clears bit 8 for imsi. For example, a body whose only optional keys are ImageURL and
          // IMSI leaves mask0 as -1 with bits 3 and 8 cleared, which is 0xfffffef7. simMdnType,
          // portCarrier and serialNumber then take their defaults.
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The nine property types are followed by the Int mask and the marker class. This list must
    // match ItemDTO's synthetic constructor exactly, or getDeclaredConstructor throws
    // NoSuchMethodException.
    val localConstructor: Constructor<ItemDTO> = this.constructorRef
        ?: ItemDTO::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, DateTime::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Required values are checked only after the whole object has been read, so a missing key is
    // reported when parsing has already finished. The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        name ?: throw Util.missingProperty("name", "Name", reader),
        parentId ?: throw Util.missingProperty("parentId", "SalesforceId", reader),
        productType ?: throw Util.missingProperty("productType", "Family", reader),
        imageUrl,
        creationTimestamp ?: throw Util.missingProperty("creationTimestamp",
            "CreateDate", reader),
        simMdnType,
        portCarrier,
        serialNumber,
        imsi,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, `value`: ItemDTO?) {
    if (`value` == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written in options order. A null optional value goes through the nullable
    // adapter as a JSON null, which the writer drops unless serializeNulls is enabled.
    writer.beginObject()
    writer.name("Name")
    stringAdapter.toJson(writer, value.name)
    writer.name("SalesforceId")
    stringAdapter.toJson(writer, value.parentId)
    writer.name("Family")
    stringAdapter.toJson(writer, value.productType)
    writer.name("ImageURL")
    nullableStringAdapter.toJson(writer, value.imageUrl)
    writer.name("CreateDate")
    dateTimeAdapter.toJson(writer, value.creationTimestamp)
    writer.name("MDNType")
    nullableStringAdapter.toJson(writer, value.simMdnType)
    writer.name("PortedFrom")
    nullableStringAdapter.toJson(writer, value.portCarrier)
    writer.name("SerialNumber")
    nullableStringAdapter.toJson(writer, value.serialNumber)
    writer.name("IMSI")
    nullableStringAdapter.toJson(writer, value.imsi)
    writer.endObject()
  }

  /**
   * The capacity of 29 is the exact length of the result: 21 for the prefix, 7 for the class name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("ItemDTO").append(')') }
}
