/*
 * Converts FaqRequestBody to and from JSON with the keys "action" and "DataCategoryNames", both
 * optional and nullable. Reading records in a bit mask which keys appeared, then builds the object
 * through the Kotlin defaults constructor. Absent keys therefore take the class's default values,
 * while present keys, even explicit nulls, are used as read. Writing names both keys in order, and
 * how a null value comes out depends on the writer's null setting.
 */
package com.mirodor.flagship.care.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @suppress
 */
@Suppress(
    "DEPRECATION",
    "ArrayInDataClass",
    "EnumEntryName",
    "RemoveRedundantQualifierName",
    "UnusedImport"
)
public class FaqRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<FaqRequestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("action", "DataCategoryNames")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "action")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "categories")

  @Volatile
  private var constructorRef: Constructor<FaqRequestBody>? = null

  public override fun fromJson(reader: JsonReader): FaqRequestBody {
    // Every bit starts set, which means "use the default"; bit 0 stands for action and bit 1 for
    // categories. If only "action" is read, mask0 becomes 0xfffffffe, so categories still takes
    // its default.
    var mask0 = -1
    var action: String? = null
    var categories: List<String>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          action = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          categories = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<FaqRequestBody> = this.constructorRef ?:
        FaqRequestBody::class.java.getDeclaredConstructor(String::class.java,
            List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the DefaultConstructorMarker parameter, which only sets this
    // constructor's signature apart from the public one.
    return localConstructor.newInstance(
        action,
        categories,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FaqRequestBody?): Unit {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    nullableStringAdapter.toJson(writer, value_.action)
    writer.name("DataCategoryNames")
    nullableListOfStringAdapter.toJson(writer, value_.categories)
    writer.endObject()
  }

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("FaqRequestBody").append(')') }
}
