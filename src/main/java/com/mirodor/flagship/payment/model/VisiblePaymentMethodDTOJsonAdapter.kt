package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * The adapter Moshi's code generation would make for VisiblePaymentMethodDTO: an absent key keeps the property's
 * default, an explicit null throws. The app only reads payment methods.
 */
class VisiblePaymentMethodDTOJsonAdapter(moshi: Moshi) : JsonAdapter<VisiblePaymentMethodDTO>() {
  private val names = arrayOf("kind", "token", "IsDefault", "ResourceId", "lastFour", "cardType", "cardHolderName",
      "expirationDate", "expired", "email", "sourceDescription", "username", "userId")

  private val options: JsonReader.Options = JsonReader.Options.of(*names)

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "kind")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isDefault")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "resourceId")

  override fun toString(): String = "GeneratedJsonAdapter(VisiblePaymentMethodDTO)"

  override fun fromJson(reader: JsonReader): VisiblePaymentMethodDTO {
    val strings = Array(names.size) { "" }
    var isDefault = false
    var resourceId = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (val index = reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        2 -> isDefault = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDefault", names[index], reader)
        3 -> resourceId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resourceId", names[index], reader)
        else -> strings[index] = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(names[index], names[index], reader)
      }
    }
    reader.endObject()
    return VisiblePaymentMethodDTO(strings[0], strings[1], isDefault, resourceId, strings[4], strings[5], strings[6],
        strings[7], strings[8], strings[9], strings[10], strings[11], strings[12])
  }

  override fun toJson(writer: JsonWriter, value_: VisiblePaymentMethodDTO?) {
    throw UnsupportedOperationException()
  }
}
