/*
 * Converts an ActivateRequestDTO to and from a JSON object of eight required strings with Moshi.
 * fromJson gathers each known name into a local, skips unknown names, and constructs the DTO after
 * the object ends; toJson emits the eight names in fixed order. Two names are renamed between JSON
 * and Kotlin, newUid for visibleAccountId and transactionId for cartId, and reading and writing
 * must agree on them.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ActivateRequestDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ActivateRequestDTO>() {

    /**
     * Index order here drives the when branches in fromJson: entry 0 is deviceData, entry 7 is
     * campaignId.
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
    )

    /**
     * Shared by all eight properties, since each is a non-nullable String.
     */
    private val stringAdapter: JsonAdapter<String> = moshi
        .adapter(String::class.java, emptySet(), "deviceData")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ActivateRequestDTO" + ')'
    }

    /**
     * A present-but-null value throws unexpectedNull inside the loop, while a name that never
     * appears stays null and throws missingProperty afterward.
     */
    override fun fromJson(reader: JsonReader): ActivateRequestDTO {
        var deviceData: String? = null
        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var newUid: String? = null
        var imei: String? = null
        var transactionId: String? = null
        var campaignId: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // A result of -1 marks a name absent from options.
            when (reader.selectName(options)) {

                0 -> deviceData =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceData", "deviceData", reader)
                1 -> email =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                2 -> firstName =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName", "firstName", reader)
                3 -> lastName =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName", "lastName", reader)
                4 -> newUid =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visibleAccountId", "newUid", reader)
                5 -> imei =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imei", "imei", reader)
                // Reading transactionId fills the DTO's cartId, and the error message carries both
                // names.
                6 -> transactionId =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cartId", "transactionId", reader)
                7 -> campaignId =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaignId", "campaignId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consuming the unknown value in full keeps the reader aligned on the next
                    // name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The first missing field in argument order is the one reported; an object lacking both
        // imei and campaignId fails on imei.
        return ActivateRequestDTO(
            deviceData = deviceData ?: throw Util.missingProperty("deviceData", "deviceData", reader),
            email = email ?: throw Util.missingProperty("email", "email", reader),
            firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
            lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
            visibleAccountId = newUid ?: throw Util.missingProperty("visibleAccountId", "newUid", reader),
            imei = imei ?: throw Util.missingProperty("imei", "imei", reader),
            cartId = transactionId ?: throw Util.missingProperty("cartId", "transactionId", reader),
            campaignId = campaignId ?: throw Util.missingProperty("campaignId", "campaignId", reader)
        )
    }

    /**
     * Output names match options exactly, so anything written here reads back through fromJson.
     */
    override fun toJson(writer: JsonWriter, value: ActivateRequestDTO?) {
        // Null is rejected; wrap with nullSafe to allow it.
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
        writer.name("newUid")
        stringAdapter.toJson(writer, value.visibleAccountId)
        writer.name("imei")
        stringAdapter.toJson(writer, value.imei)
        // cartId is written under transactionId, the name fromJson expects at index 6.
        writer.name("transactionId")
        stringAdapter.toJson(writer, value.cartId)
        writer.name("campaignId")
        stringAdapter.toJson(writer, value.campaignId)
        writer.endObject()
    }
}
