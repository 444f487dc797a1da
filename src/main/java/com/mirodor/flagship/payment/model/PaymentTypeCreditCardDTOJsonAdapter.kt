/*
 * Converts between JSON objects and PaymentTypeCreditCardDTO using Moshi. fromJson matches each
 * key against a fixed options table and decodes the value with a delegate adapter for its type. It
 * records the keys it has seen in a bit mask, then builds the object through Kotlin's synthetic
 * defaults constructor, which is looked up once and cached. toJson writes all ten fields in a
 * fixed order. The JSON keys "IsDefault" and "ResourceId" are capitalized, while the matching
 * properties are isDefault and resourceId.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentTypeCreditCardDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaymentTypeCreditCardDTO>() {

  /**
   * Option indices 0 to 9 must stay in the same order as the when branches in fromJson; reordering
   * the names changes which variable each key is stored in.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("kind", "last4", "lastFour",
      "cardType", "cardHolderName", "expirationDate", "expired", "token", "IsDefault", "ResourceId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "kind")

  /**
   * This non-null delegate is used only for lastFour, so an explicit JSON null for that key raises
   * an unexpectedNull error instead of being stored.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "lastFour")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "expired")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "resourceId")

  @Volatile
  private var constructorRef: Constructor<PaymentTypeCreditCardDTO>? = null

  /**
   * The capacity of 46 is the exact length: 21 characters for "GeneratedJsonAdapter(", 24 for the
   * class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("PaymentTypeCreditCardDTO").append(')')
  }

  override fun fromJson(reader: JsonReader): PaymentTypeCreditCardDTO {
    var kind: String? = null
    var last4: String? = null
    var lastFour: String? = null
    var cardType: String? = null
    var cardHolderName: String? = null
    var expirationDate: String? = null
    var expired: Boolean? = null
    var token: String? = null
    var isDefault: Boolean? = null
    var resourceId: Int? = null
    // Bit i set means constructor parameter i takes its Kotlin default value; starting at -1 marks
    // every parameter as defaulted until a bit is cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // selectName returns -1 for keys that are not in options; both the name and its value
          // are skipped, so unknown keys are ignored.
          reader.skipName()
          reader.skipValue()
        }
        0 -> kind = nullableStringAdapter.fromJson(reader)
        1 -> last4 = nullableStringAdapter.fromJson(reader)
        2 -> {
          lastFour = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastFour",
              "lastFour", reader)
          // Clears bit 2, which is lastFour's position as the third constructor parameter; for
          // example, -1 becomes -5, so the value that was read is used instead of the default.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> cardType = nullableStringAdapter.fromJson(reader)
        4 -> cardHolderName = nullableStringAdapter.fromJson(reader)
        5 -> expirationDate = nullableStringAdapter.fromJson(reader)
        6 -> expired = nullableBooleanAdapter.fromJson(reader)
        7 -> token = nullableStringAdapter.fromJson(reader)
        8 -> isDefault = nullableBooleanAdapter.fromJson(reader)
        9 -> resourceId = nullableIntAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<PaymentTypeCreditCardDTO> = this.constructorRef ?:
        PaymentTypeCreditCardDTO::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, Boolean::class.javaObjectType, String::class.java,
        Boolean::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The argument order must match the parameter types listed in getDeclaredConstructor above;
    // the trailing null fills the DefaultConstructorMarker slot.
    return localConstructor.newInstance(
        kind,
        last4,
        lastFour,
        cardType,
        cardHolderName,
        expirationDate,
        expired,
        token,
        isDefault,
        resourceId,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: PaymentTypeCreditCardDTO?) {
    // A null value throws instead of writing a JSON null; callers that need to write nulls must
    // use the adapter's nullSafe() wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("kind")
    nullableStringAdapter.toJson(writer, value.kind)

    writer.name("last4")
    nullableStringAdapter.toJson(writer, value.last4)

    writer.name("lastFour")
    stringAdapter.toJson(writer, value.lastFour)

    writer.name("cardType")
    nullableStringAdapter.toJson(writer, value.cardType)

    writer.name("cardHolderName")
    nullableStringAdapter.toJson(writer, value.cardHolderName)

    writer.name("expirationDate")
    nullableStringAdapter.toJson(writer, value.expirationDate)

    writer.name("expired")
    nullableBooleanAdapter.toJson(writer, value.expired)

    writer.name("token")
    nullableStringAdapter.toJson(writer, value.token)

    writer.name("IsDefault")
    nullableBooleanAdapter.toJson(writer, value.isDefault)

    writer.name("ResourceId")
    nullableIntAdapter.toJson(writer, value.resourceId)

    writer.endObject()
  }
}
