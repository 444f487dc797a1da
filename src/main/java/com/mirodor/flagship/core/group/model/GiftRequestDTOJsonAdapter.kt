/*
 * Converts GiftRequestDTO to and from a JSON object with seven keys, using a non-null Int adapter
 * for amount and one shared nullable String adapter for the six string fields. fromJson scans the
 * keys in any order, stores each value in a local nullable variable and skips unknown keys. It
 * builds the DTO after endObject, and at that point a still-null amount is reported as missing.
 * toJson writes all seven keys in the order of the options table and throws on a null DTO.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [GiftRequestDTO].
 */
public class GiftRequestDTOJsonAdapter(moshi: Moshi) : JsonAdapter<GiftRequestDTO>() {
    /**
     * selectName returns the position in this list, which the when branches use, from "amount" at
     * 0 to "sendTo" at 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("amount", "giftWithMessage",
            "groupName", "requesterFirebasedId", "requester", "nonce", "sendTo")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "amount")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "giftWithMessage")

    public override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("GiftRequestDTO").append(')') }

    public override fun fromJson(reader: JsonReader): GiftRequestDTO? {
        reader.beginObject()
        var amount: Int? = null
        var giftWithMessage: String? = null
        var groupName: String? = null
        var requesterFirebasedId: String? = null
        var requester: String? = null
        var nonce: String? = null
        var sendTo: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for amount, as in {"amount":null}, fails here with an
                // unexpected-null error naming the amount property and the reader's path.
                0 -> amount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount",
                        "amount", reader)
                1 -> giftWithMessage = nullableStringAdapter.fromJson(reader)
                2 -> groupName = nullableStringAdapter.fromJson(reader)
                3 -> requesterFirebasedId = nullableStringAdapter.fromJson(reader)
                4 -> requester = nullableStringAdapter.fromJson(reader)
                5 -> nonce = nullableStringAdapter.fromJson(reader)
                6 -> sendTo = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GiftRequestDTO(
            amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
            giftWithMessage = giftWithMessage,
            groupName = groupName,
            requesterFirebasedId = requesterFirebasedId,
            requester = requester,
            nonce = nonce,
            sendTo = sendTo
        )
    }

    public override fun toJson(writer: JsonWriter, value: GiftRequestDTO?) {
        // To accept null DTOs, wrap this adapter with nullSafe(), which handles null before this
        // method runs.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amount")
        intAdapter.toJson(writer, value.amount)
        writer.name("giftWithMessage")
        nullableStringAdapter.toJson(writer, value.giftWithMessage)
        writer.name("groupName")
        nullableStringAdapter.toJson(writer, value.groupName)
        writer.name("requesterFirebasedId")
        nullableStringAdapter.toJson(writer, value.requesterFirebasedId)
        writer.name("requester")
        nullableStringAdapter.toJson(writer, value.requester)
        writer.name("nonce")
        nullableStringAdapter.toJson(writer, value.nonce)
        writer.name("sendTo")
        nullableStringAdapter.toJson(writer, value.sendTo)
        writer.endObject()
    }
}
