/*
 * Converts MemberRequestsDetailsRequestDTO to and from a flat JSON object using Moshi. The
 * object's fourteen fields are nullable strings, apart from requestedAmount, which is a
 * BigDecimal. fromJson matches each key against the fixed options table and routes it by index to
 * one of two shared nullable delegate adapters. Keys it does not recognise are skipped. toJson
 * writes the same keys in the same order.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.math.BigDecimal

/**
 * Moshi adapter for [MemberRequestsDetailsRequestDTO].
 * **/
class MemberRequestsDetailsRequestDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemberRequestsDetailsRequestDTO>() {
  /**
   * The position of each name here is the index that selectName returns, so the `when` branches in
   * fromJson depend on this order. Matching is exact and case-sensitive, so "requesterNote" would
   * not match "RequesterNote".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "RequesterNote",
      "ThankyouNote", "DeclinedReason", "requesterId", "requesterfirebaseId", "requester",
      "requestedAmount", "gifterId", "gifterfirebaseId", "gifter", "GifterNote", "CreatedDate",
      "dueDate")

  /**
   * A single delegate serves all thirteen string fields; JSON null reads back as Kotlin null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "status")

  /**
   * Only requestedAmount goes through this delegate; it is obtained from the Moshi instance passed
   * to the constructor.
   */
  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "requestedAmount")

  override fun toString(): String =
      buildString(53) {
        append("GeneratedJsonAdapter(").append("MemberRequestsDetailsRequestDTO").append(')') }

  /**
   * Any key that never appears leaves its local as null, so the DTO gets null for that field. If a
   * key appears twice, the later value overwrites the earlier one. For example,
   * {"status":"open","extra":1} gives a DTO whose status is "open" and whose other fields are all
   * null.
   */
  override fun fromJson(reader: JsonReader): MemberRequestsDetailsRequestDTO {
    var status: String? = null
    var requesterNote: String? = null
    var thankyouNote: String? = null
    var declinedReason: String? = null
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
      // selectName returns the index of the matching name in options, or -1 when the name is not
      // one of the fourteen.
      when (reader.selectName(options)) {
        0 -> {
          status = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          requesterNote = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          thankyouNote = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          declinedReason = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
          requesterId = nullableStringAdapter.fromJson(reader)
        }
        5 -> {
          requesterfirebaseId = nullableStringAdapter.fromJson(reader)
        }
        6 -> {
          requester = nullableStringAdapter.fromJson(reader)
        }
        7 -> {
          requestedAmount = nullableBigDecimalAdapter.fromJson(reader)
        }
        8 -> {
          gifterId = nullableStringAdapter.fromJson(reader)
        }
        9 -> {
          gifterfirebaseId = nullableStringAdapter.fromJson(reader)
        }
        10 -> {
          gifter = nullableStringAdapter.fromJson(reader)
        }
        11 -> {
          gifterNote = nullableStringAdapter.fromJson(reader)
        }
        12 -> {
          createdDate = nullableStringAdapter.fromJson(reader)
        }
        13 -> {
          dueDate = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // The unknown name and its value must both be consumed, or the reader would be out of
          // step for the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // This call fails if the object still holds unread tokens, so every branch above must fully
    // consume its value.
    reader.endObject()
    return MemberRequestsDetailsRequestDTO(
        status = status,
        RequesterNote = requesterNote,
        ThankyouNote = thankyouNote,
        DeclinedReason = declinedReason,
        requesterId = requesterId,
        requesterfirebaseId = requesterfirebaseId,
        requester = requester,
        requestedAmount = requestedAmount,
        gifterId = gifterId,
        gifterfirebaseId = gifterfirebaseId,
        gifter = gifter,
        GifterNote = gifterNote,
        CreatedDate = createdDate,
        dueDate = dueDate
    )
  }

  /**
   * Uses the same key spellings as options, so output produced here reads back through fromJson
   * unchanged.
   */
  override fun toJson(writer: JsonWriter, value: MemberRequestsDetailsRequestDTO?) {
    // A null DTO is rejected outright rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // For a null field, whether the name is written depends on the writer's serializeNulls
    // setting.
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("RequesterNote")
    nullableStringAdapter.toJson(writer, value.RequesterNote)
    writer.name("ThankyouNote")
    nullableStringAdapter.toJson(writer, value.ThankyouNote)
    writer.name("DeclinedReason")
    nullableStringAdapter.toJson(writer, value.DeclinedReason)
    writer.name("requesterId")
    nullableStringAdapter.toJson(writer, value.requesterId)
    writer.name("requesterfirebaseId")
    nullableStringAdapter.toJson(writer, value.requesterfirebaseId)
    writer.name("requester")
    nullableStringAdapter.toJson(writer, value.requester)
    writer.name("requestedAmount")
    nullableBigDecimalAdapter.toJson(writer, value.requestedAmount)
    writer.name("gifterId")
    nullableStringAdapter.toJson(writer, value.gifterId)
    writer.name("gifterfirebaseId")
    nullableStringAdapter.toJson(writer, value.gifterfirebaseId)
    writer.name("gifter")
    nullableStringAdapter.toJson(writer, value.gifter)
    writer.name("GifterNote")
    nullableStringAdapter.toJson(writer, value.GifterNote)
    writer.name("CreatedDate")
    nullableStringAdapter.toJson(writer, value.CreatedDate)
    writer.name("dueDate")
    nullableStringAdapter.toJson(writer, value.dueDate)
    writer.endObject()
  }
}
