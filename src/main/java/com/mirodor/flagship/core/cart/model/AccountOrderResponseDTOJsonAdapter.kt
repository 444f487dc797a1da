/*
 * Converts between AccountOrderResponseDTO and a JSON object with one "Account" key, and hands the
 * nested value to Moshi's AccountDTO adapter. While reading, it records in a bit mask which keys
 * were present. It then builds the object through the Kotlin defaults constructor, which is looked
 * up by reflection once and kept in constructorRef. Writing needs a non-null value and always
 * emits the "Account" name.
 */
package com.mirodor.flagship.core.cart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
public class AccountOrderResponseDTOJsonAdapter(moshi: Moshi) :
        JsonAdapter<AccountOrderResponseDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Account")

  private val nullableAccountDTOAdapter: JsonAdapter<AccountDTO?> = moshi.adapter(AccountDTO::class.java, emptySet(),
      "account")

  @Volatile
  private var constructorRef: Constructor<AccountOrderResponseDTO>? = null

  override fun fromJson(reader: JsonReader): AccountOrderResponseDTO {
    var account: AccountDTO? = null
    // All bits start set. Clearing bit 0 tells the defaults constructor that account was read, so
    // even an explicit JSON null replaces the default. For example, mask0 goes from -1 to -2.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          account = nullableAccountDTOAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFE.toInt()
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
    val localConstructor: Constructor<AccountOrderResponseDTO> = this.constructorRef
        ?: AccountOrderResponseDTO::class.java.getDeclaredConstructor(AccountDTO::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // The constructor is kept in a volatile field so later reads skip the reflective lookup.
        // Concurrent first calls may each do the lookup.
        this.constructorRef = it }
    return localConstructor.newInstance(
        account,
        mask0,
        null
        )
  }

  override fun toJson(writer: JsonWriter, value: AccountOrderResponseDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Account")
    nullableAccountDTOAdapter.toJson(writer, value.account)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("AccountOrderResponseDTO").append(')')
  }
}
