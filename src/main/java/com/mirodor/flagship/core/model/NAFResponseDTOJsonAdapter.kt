/*
 * Converts NAFResponseDTO to and from JSON with Moshi, handing each of the five keys fault,
 * modules, pages, status and usePage to a delegate adapter built once from the Moshi instance.
 * fromJson records for each key whether it appeared, then starts from a default-constructed DTO
 * and overwrites only the fields it saw, so absent keys keep the DTO's defaults. toJson writes the
 * same five keys in a fixed order.
 */
package com.mirodor.flagship.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class NAFResponseDTOJsonAdapter(moshi: Moshi) : JsonAdapter<NAFResponseDTO>() {
  /**
   * The index order here is the branch number that selectName returns in fromJson, so reordering
   * the names without the branches would send values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fault", "modules", "pages",
      "status", "usePage")

  private val nullableApigeeErrorAdapter: JsonAdapter<ApigeeError?> =
      moshi.adapter<ApigeeError?>(ApigeeError::class.java, emptySet(), "fault")

  /**
   * Modules are left untyped, so Moshi's Object adapter yields plain maps, lists, strings, doubles
   * and booleans for the caller to interpret.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter<Any?>(Any::class.java,
      emptySet(), "modules")

  private val nullableMapOfStringNullableMapOfStringAnyAdapter:
      JsonAdapter<Map<String, Map<String, Any>>?> =
      moshi.adapter<Map<String, Map<String, Any>>?>(Types.newParameterizedType(MutableMap::class.java,
      String::class.java, Types.newParameterizedType(MutableMap::class.java, String::class.java,
      Any::class.java)), emptySet(), "pages")

  private val nullableStatusAdapter: JsonAdapter<Status?> = moshi.adapter<Status?>(Status::class.java,
      emptySet(), "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "usePage")

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("NAFResponseDTO").append(')') }

  public override fun fromJson(reader: JsonReader): NAFResponseDTO {
    var fault: ApigeeError? = null
    var modules: Any? = null
    var pages: Map<String, Map<String, Any>>? = null
    var status: Status? = null
    var usePage: String? = null
    // Presence flags separate a missing key from one that is present with JSON null:
    // {"usePage":null} sets usePage to null, while {} keeps the DTO default.
    var faultSet = 0
    var modulesSet = 0
    var pagesSet = 0
    var statusSet = 0
    var usePageSet = 0
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the index of a known name, or -1 for any other name, which the last
      // branch skips along with its value.
      when (reader.selectName(options)) {
        0 -> {
            fault = nullableApigeeErrorAdapter.fromJson(reader)
            faultSet = 1
        }
        1 -> {
            modules = nullableAnyAdapter.fromJson(reader)
            modulesSet = 1
        }
        2 -> {
            pages = nullableMapOfStringNullableMapOfStringAnyAdapter.fromJson(reader)
            pagesSet = 1
        }
        3 -> {
            status = nullableStatusAdapter.fromJson(reader)
            statusSet = 1
        }
        4 -> {
            usePage = nullableStringAdapter.fromJson(reader)
            usePageSet = 1
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = NAFResponseDTO()
    // Keeps the default from NAFResponseDTO's constructor when the key never appeared.
    result.fault = if (faultSet == 0) result.fault else fault
    result.modules = if (modulesSet == 0) result.modules else modules
    result.pages = if (pagesSet == 0) result.pages else pages
    result.status = if (statusSet == 0) result.status else status
    result.usePage = if (usePageSet == 0) result.usePage else usePage
    return result
  }

  public override fun toJson(writer: JsonWriter, value: NAFResponseDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fault")
    nullableApigeeErrorAdapter.toJson(writer, value.fault)
    writer.name("modules")
    nullableAnyAdapter.toJson(writer, value.modules)
    writer.name("pages")
    nullableMapOfStringNullableMapOfStringAnyAdapter.toJson(writer, value.pages)
    writer.name("status")
    nullableStatusAdapter.toJson(writer, value.status)
    writer.name("usePage")
    nullableStringAdapter.toJson(writer, value.usePage)
    writer.endObject()
  }
}
