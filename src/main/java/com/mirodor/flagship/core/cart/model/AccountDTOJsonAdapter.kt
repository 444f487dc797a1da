/*
 * Reads and writes AccountDTO as a JSON object with one key, Orders, and hands the list itself to
 * an adapter obtained from Moshi. While reading, a bitmask records which fields appeared. The
 * instance is then built through the default-argument constructor, which is looked up by
 * reflection and cached.
 */
package com.mirodor.flagship.core.cart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [AccountDTO] の JsonAdapter
 */
@Suppress("unused")
class AccountDTOJsonAdapter(moshi: Moshi) : JsonAdapter<AccountDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Orders")

  private val nullableListOfOrderDTOAdapter: JsonAdapter<List<OrderDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OrderDTO::class.java),
      emptySet(), "orders")

  @Volatile
  private var constructorRef: Constructor<AccountDTO>? = null

  override fun fromJson(reader: JsonReader): AccountDTO {
    var orders: List<OrderDTO>? = null
    // Starts with every bit set, and reading Orders clears bit 0; any bit still set tells the
    // constructor to use that parameter's declared default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          orders = nullableListOfOrderDTOAdapter.fromJson(reader)
          mask = mask and 0x1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The reflective lookup runs only while no constructor is cached yet.
    val localConstructor: Constructor<AccountDTO> = this.constructorRef ?:
        AccountDTO::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(orders, mask, null)
  }

  override fun toJson(writer: JsonWriter, value: AccountDTO?) {
    // A null value is rejected here; writing a null needs a nullSafe() wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Orders")
    nullableListOfOrderDTOAdapter.toJson(writer, value.orders)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("AccountDTO").append(')')
  }
}
