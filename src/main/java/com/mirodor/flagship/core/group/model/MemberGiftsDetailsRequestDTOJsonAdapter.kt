/*
 * Reads and writes MemberGiftsDetailsRequestDTO as a flat JSON object of thirteen keys. fromJson
 * starts each field at null and walks the object's keys. The options table turns each known key
 * into an index that picks which local to fill, and unknown keys are skipped. The DTO is built
 * only after the whole object is consumed, so the order of keys in the input does not matter.
 * toJson writes the keys in a fixed order through one shared String adapter and one BigDecimal
 * adapter.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.math.BigDecimal

class MemberGiftsDetailsRequestDTOJsonAdapter(moshi: Moshi) : JsonAdapter<MemberGiftsDetailsRequestDTO>() {
  /**
   * The order of names here sets the indices that fromJson's when branches match, so inserting or
   * reordering a name without renumbering those branches would send values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "ThankyouNote",
      "RequesterNote", "requesterId", "requesterfirebaseId", "requester", "requestedAmount",
      "gifterId", "gifterfirebaseId", "gifter", "gifterNote", "CreatedDate", "dueDate")

  /**
   * This one adapter is reused for every String field, not only status.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "status")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "requestedAmount")

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("MemberGiftsDetailsRequestDTO").append(')')
    }

  /**
   * A key that appears twice keeps its last value, because each branch overwrites its local. A key
   * that never appears stays null, which the DTO accepts.
   */
  override fun fromJson(reader: JsonReader): MemberGiftsDetailsRequestDTO {
    var status: String? = null
    var thankyouNote: String? = null
    var requesterNote: String? = null
    var requesterId: String? = null
    var requesterfirebaseId: String? = null
    var requester: String? = null
    var requestedAmount: BigDecimal? = null
    var gifterId: String? = null
    var gifterfirebaseId: String? = null
    var gifter: String? = null
    var gifterNote: String? = null
    var createdDate: String? = null
    var dueDate: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = nullableStringAdapter.fromJson(reader)
        1 -> thankyouNote = nullableStringAdapter.fromJson(reader)
        2 -> requesterNote = nullableStringAdapter.fromJson(reader)
        3 -> requesterId = nullableStringAdapter.fromJson(reader)
        4 -> requesterfirebaseId = nullableStringAdapter.fromJson(reader)
        5 -> requester = nullableStringAdapter.fromJson(reader)
        6 -> requestedAmount = nullableBigDecimalAdapter.fromJson(reader)
        7 -> gifterId = nullableStringAdapter.fromJson(reader)
        8 -> gifterfirebaseId = nullableStringAdapter.fromJson(reader)
        9 -> gifter = nullableStringAdapter.fromJson(reader)
        10 -> gifterNote = nullableStringAdapter.fromJson(reader)
        11 -> createdDate = nullableStringAdapter.fromJson(reader)
        12 -> dueDate = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace, so the caller's reader is positioned after this
    // object.
    reader.endObject()
    return MemberGiftsDetailsRequestDTO(
        status = status,
        ThankyouNote = thankyouNote,
        RequesterNote = requesterNote,
        requesterId = requesterId,
        requesterfirebaseId = requesterfirebaseId,
        requester = requester,
        requestedAmount = requestedAmount,
        gifterId = gifterId,
        gifterfirebaseId = gifterfirebaseId,
        gifter = gifter,
        gifterNote = gifterNote,
        CreatedDate = createdDate,
        dueDate = dueDate
    )
  }

  override fun toJson(writer: JsonWriter, value: MemberGiftsDetailsRequestDTO?) {
    // Only a null DTO is rejected here, while null fields inside it are handed to their adapters.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("ThankyouNote")
    nullableStringAdapter.toJson(writer, value.ThankyouNote)
    writer.name("RequesterNote")
    nullableStringAdapter.toJson(writer, value.RequesterNote)
    writer.name("requesterId")
    nullableStringAdapter.toJson(writer, value.requesterId)
    writer.name("requesterfirebaseId")
    nullableStringAdapter.toJson(writer, value.requesterfirebaseId)
    writer.name("requester")
    nullableStringAdapter.toJson(writer, value.requester)
    writer.name("requestedAmount")
    // The amount goes through whatever BigDecimal adapter the Moshi instance supplies, so its JSON
    // form depends on that registration.
    nullableBigDecimalAdapter.toJson(writer, value.requestedAmount)
    writer.name("gifterId")
    nullableStringAdapter.toJson(writer, value.gifterId)
    writer.name("gifterfirebaseId")
    nullableStringAdapter.toJson(writer, value.gifterfirebaseId)
    writer.name("gifter")
    nullableStringAdapter.toJson(writer, value.gifter)
    writer.name("gifterNote")
    nullableStringAdapter.toJson(writer, value.gifterNote)
    writer.name("CreatedDate")
    nullableStringAdapter.toJson(writer, value.CreatedDate)
    writer.name("dueDate")
    nullableStringAdapter.toJson(writer, value.dueDate)
    writer.endObject()
  }
}
