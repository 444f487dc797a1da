/*
 * Converts between a JSON object with the keys bundleName and objectList and a
 * CartPurchaseTypeUpdateRequestDTO, in both directions. fromJson walks the object's keys once and
 * matches each against a fixed options table by index. It hands each value to a delegate adapter
 * that was obtained from the Moshi instance at construction. toJson writes both keys in a fixed
 * order. Both properties are required: an explicit JSON null raises an unexpected-null error, and
 * an absent key raises a missing-property error once the object is closed.
 */
package com.mirodor.flagship.core.cart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** Generated JSON adapter for [CartPurchaseTypeUpdateRequestDTO] */
class CartPurchaseTypeUpdateRequestDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CartPurchaseTypeUpdateRequestDTO>() {
  /**
   * The index order here is what the when branches in fromJson match on: 0 is bundleName and 1 is
   * objectList.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("bundleName", "objectList")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "bundleName")

  private val cartPurchaseTypeUpdateDataDTOAdapter:
      JsonAdapter<CartPurchaseTypeUpdateDataDTO> =
      moshi.adapter<CartPurchaseTypeUpdateDataDTO>(CartPurchaseTypeUpdateDataDTO::class.java,
      emptySet(), "data")

  override fun fromJson(reader: JsonReader): CartPurchaseTypeUpdateRequestDTO {
    var bundleName: String? = null
    var data: CartPurchaseTypeUpdateDataDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> bundleName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bundleName",
            "bundleName", reader)
        // The JSON key objectList feeds the data property, and the error names both so a failure
        // points at the right key. If a key repeats, the later value overwrites the earlier one.
        1 -> data = cartPurchaseTypeUpdateDataDTOAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("data", "objectList", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CartPurchaseTypeUpdateRequestDTO(
        bundleName = bundleName ?: throw Util.missingProperty("bundleName", "bundleName", reader),
        data = data ?: throw Util.missingProperty("data", "objectList", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value`: CartPurchaseTypeUpdateRequestDTO?) {
    if (`value` == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bundleName")
    stringAdapter.toJson(writer, value.bundleName)
    writer.name("objectList")
    cartPurchaseTypeUpdateDataDTOAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  /**
   * The capacity of 54 is the exact length of the result: 21 characters for the prefix with its
   * parenthesis, 32 for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("CartPurchaseTypeUpdateRequestDTO")
      append(')') }
}
