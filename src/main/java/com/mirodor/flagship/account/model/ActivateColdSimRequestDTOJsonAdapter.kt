/*
 * Converts an ActivateColdSimRequestDTO to and from a flat JSON object of ten strings using Moshi.
 * fromJson matches each incoming name against options, keeps the value in a local, and builds the
 * DTO only after the whole object has been read; toJson writes the same ten names in a fixed
 * order. Three JSON names differ from their Kotlin properties (newUid is visibleAccountId,
 * transactionId is cartId, payment_nonce is paymentNonce), and both directions must keep that
 * mapping for a written object to read back. Every field goes through one String adapter taken
 * from the Moshi passed in.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ActivateColdSimRequestDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ActivateColdSimRequestDTO>() {

    /**
     * The position of each name here is the number selectName returns in fromJson, so adding or
     * reordering names means renumbering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "deviceData",
        "email",
        "firstName",
        "lastName",
        "newUid",
        "imei",
        "transactionId",
        "campaignId",
        "uid",
        "payment_nonce",
    )

    /**
     * A single adapter serves all ten fields because each one is a non-null String.
     */
    private val stringAdapter: JsonAdapter<String> = moshi
        .adapter(String::class.java, emptySet(), "deviceData")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ActivateColdSimRequestDTO" + ')'
    }

    /**
     * Each local starts null, so after the loop null can only mean the name never appeared; a JSON
     * null is rejected earlier, inside the loop. If a name appears twice, the later value
     * overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): ActivateColdSimRequestDTO {
        var deviceData: String? = null
        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var newUid: String? = null
        var imei: String? = null
        var transactionId: String? = null
        var campaignId: String? = null
        var uid: String? = null
        var payment_nonce: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // selectName returns the index of the name in options, or -1 for any name not listed
            // there.
            when (reader.selectName(options)) {

                0 -> deviceData =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceData", "deviceData", reader)
                1 -> email =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                2 -> firstName =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName", "firstName", reader)
                3 -> lastName =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName", "lastName", reader)
                // The error names both the Kotlin property (visibleAccountId) and the JSON name
                // (newUid), so it points to either side of the mapping.
                4 -> newUid =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visibleAccountId", "newUid", reader)
                5 -> imei =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imei", "imei", reader)
                6 -> transactionId =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cartId", "transactionId", reader)
                7 -> campaignId =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaignId", "campaignId", reader)
                8 -> uid =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
                9 -> payment_nonce =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentNonce", "payment_nonce", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name and then its whole value, nested objects and arrays
                    // included, leaves the reader at the next name, so extra fields never cause a
                    // failure.
                    reader.skipValue()
                }
            }
        }
        // The required-field checks below run only after the closing brace is consumed, so a
        // missing field is reported once the whole object has been read.
        reader.endObject()
        // Arguments are checked in order, so the first absent one is reported; for example, input
        // holding only email fails on deviceData.
        return ActivateColdSimRequestDTO(
            deviceData = deviceData ?: throw Util.missingProperty("deviceData", "deviceData", reader),
            email = email ?: throw Util.missingProperty("email", "email", reader),
            firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
            lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
            visibleAccountId = newUid ?: throw Util.missingProperty("visibleAccountId", "newUid", reader),
            imei = imei ?: throw Util.missingProperty("imei", "imei", reader),
            cartId = transactionId ?: throw Util.missingProperty("cartId", "transactionId", reader),
            campaignId = campaignId ?: throw Util.missingProperty("campaignId", "campaignId", reader),
            uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
            paymentNonce = payment_nonce ?: throw Util.missingProperty("paymentNonce", "payment_nonce", reader)
        )
    }

    /**
     * Every property is written, and none may be null, because the string adapter never receives
     * an optional value here.
     */
    override fun toJson(writer: JsonWriter, value: ActivateColdSimRequestDTO?) {
        // A null DTO is refused rather than written as JSON null; callers that need null must use
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceData")
        stringAdapter.toJson(writer, value.deviceData)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)
        // visibleAccountId goes out under newUid so that fromJson reads it back at index 4.
        writer.name("newUid")
        stringAdapter.toJson(writer, value.visibleAccountId)
        writer.name("imei")
        stringAdapter.toJson(writer, value.imei)
        writer.name("transactionId")
        stringAdapter.toJson(writer, value.cartId)
        writer.name("campaignId")
        stringAdapter.toJson(writer, value.campaignId)
        writer.name("uid")
        stringAdapter.toJson(writer, value.uid)
        // paymentNonce is written as payment_nonce, the only snake_case name, matching index 9 in
        // options.
        writer.name("payment_nonce")
        stringAdapter.toJson(writer, value.paymentNonce)
        writer.endObject()
    }
}
