/*
 * Converts between JSON objects and PaymentTypeDTO with Moshi, a single flat type that holds card
 * fields, email, source description and user fields. fromJson reads keys through a fourteen-entry
 * options table and decodes every value with a non-null delegate, so any explicit JSON null
 * throws. It clears one mask bit for each key it sees, then passes the mask and the collected
 * values to the cached synthetic defaults constructor. toJson writes all fourteen fields in a
 * fixed order using the same delegates. Unlike the credit-card adapter, this one treats "expired"
 * as a string.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentTypeDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaymentTypeDTO>() {

  /**
   * Each name's index equals its when branch in fromJson and its bit number in mask0; for example,
   * "userId" at index 13 clears bit 13 with 0xffffdfff.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("kind", "token", "IsDefault",
      "ResourceId", "last4", "lastFour", "cardType", "cardHolderName", "expirationDate", "expired",
      "email", "sourceDescription", "username", "userId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "kind")

  /**
   * A JSON null for IsDefault or ResourceId is turned into an unexpectedNull error by the elvis
   * checks in fromJson.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isDefault")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "resourceId")

  @Volatile
  private var constructorRef: Constructor<PaymentTypeDTO>? = null

  /**
   * The capacity of 36 is the exact length: 21 for "GeneratedJsonAdapter(", 14 for the class name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("PaymentTypeDTO").append(')')
  }

  override fun fromJson(reader: JsonReader): PaymentTypeDTO {
    // These start at false and 0 rather than null because the constructor takes a primitive
    // boolean and int, and unboxing null would throw. When the key is absent, the placeholder is
    // passed but not used, because its mask bit stays set and the default applies.
    var isDefault: Boolean? = false
    var resourceId: Int? = 0
    var kind: String? = null
    var token: String? = null
    var last4: String? = null
    var lastFour: String? = null
    var cardType: String? = null
    var cardHolderName: String? = null
    var expirationDate: String? = null
    // Typed as String because the "expired" key is decoded with stringAdapter.
    var expired: String? = null
    var email: String? = null
    var sourceDescription: String? = null
    var username: String? = null
    var userId: String? = null
    // All bits start set, so every parameter defaults until its key is read. For example, a body
    // with only "kind" and "IsDefault" gives -1 & 0xfffffffe & 0xfffffffb = -6, so only parameters
    // 0 and 2 use the values that were read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys not in options return -1, and both the name and the value are skipped.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A key that is present but null throws, naming both the property and the JSON key; a
          // missing key is allowed and leaves the default in place.
          kind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind", "kind",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // The error names the property isDefault and the JSON key IsDefault separately, because
          // the two differ in case.
          isDefault = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDefault",
              "IsDefault", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          resourceId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resourceId",
              "ResourceId", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          last4 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("last4", "last4",
              reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          lastFour = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastFour",
              "lastFour", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          cardType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardType",
              "cardType", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          cardHolderName = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("cardHolderName", "cardHolderName", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          expirationDate = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("expirationDate", "expirationDate", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          expired = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expired",
              "expired", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
              reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          sourceDescription = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("sourceDescription", "sourceDescription", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
              "username", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId",
              reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<PaymentTypeDTO> = this.constructorRef ?:
        PaymentTypeDTO::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    // The argument order mirrors the type list in getDeclaredConstructor: fourteen values, then
    // mask0, then null for the marker slot.
    return localConstructor.newInstance(
        kind,
        token,
        isDefault,
        resourceId,
        last4,
        lastFour,
        cardType,
        cardHolderName,
        expirationDate,
        expired,
        email,
        sourceDescription,
        username,
        userId,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: PaymentTypeDTO?) {
    // A null value throws instead of writing a JSON null; wrap the adapter with nullSafe() to
    // allow nulls.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("kind")
    stringAdapter.toJson(writer, value.kind)

    writer.name("token")
    stringAdapter.toJson(writer, value.token)

    // Uses the capitalized key names from the options table, so the output can be read back by
    // fromJson.
    writer.name("IsDefault")
    booleanAdapter.toJson(writer, value.isDefault)

    writer.name("ResourceId")
    intAdapter.toJson(writer, value.resourceId)

    writer.name("last4")
    stringAdapter.toJson(writer, value.last4)

    writer.name("lastFour")
    stringAdapter.toJson(writer, value.lastFour)

    writer.name("cardType")
    stringAdapter.toJson(writer, value.cardType)

    writer.name("cardHolderName")
    stringAdapter.toJson(writer, value.cardHolderName)

    writer.name("expirationDate")
    stringAdapter.toJson(writer, value.expirationDate)

    writer.name("expired")
    // Written with stringAdapter, so "expired" is written as a JSON string, not a boolean.
    stringAdapter.toJson(writer, value.expired)

    writer.name("email")
    stringAdapter.toJson(writer, value.email)

    writer.name("sourceDescription")
    stringAdapter.toJson(writer, value.sourceDescription)

    writer.name("username")
    stringAdapter.toJson(writer, value.username)

    writer.name("userId")
    stringAdapter.toJson(writer, value.userId)

    writer.endObject()
  }
}
