/*
 * Reads and writes a CheckoutRequest as a JSON object of seven string fields, all of them
 * required. fromJson walks the object's keys, matches each one against options and stores its
 * value in a local. It builds the request only after endObject, so every field must be present and
 * non-null. toJson writes the same seven names in a fixed order, and one String adapter from the
 * Moshi instance serves all of them.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckoutRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CheckoutRequest>() {
    /**
     * Each name's position here is the index that selectName returns, so the when branches 0 to 6
     * must keep this order; for example "shortCode" yields 4.
     */
    private val options = JsonReader.Options.of("deviceData", "email", "uid", "transactionId",
        "shortCode", "imei", "campaignId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deviceData")

    override fun toString(): String = "GeneratedJsonAdapter(CheckoutRequest)"

    override fun fromJson(reader: JsonReader): CheckoutRequest {
        var deviceData: String? = null
        var email: String? = null
        var uid: String? = null
        var transactionId: String? = null
        var shortCode: String? = null
        var imei: String? = null
        var campaignId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key yields -1, and both its name and its value are skipped, so extra
            // fields in the payload are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key present with a JSON null fails here with unexpectedNull, while a key
                    // that never appears fails later with missingProperty; if a key repeats, the
                    // last value wins.
                    deviceData = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceData", "deviceData", reader)
                }
                1 -> {
                    email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                }
                2 -> {
                    uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
                }
                3 -> {
                    transactionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transactionId", "transactionId", reader)
                }
                4 -> {
                    shortCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortCode", "shortCode", reader)
                }
                5 -> {
                    imei = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imei", "imei", reader)
                }
                6 -> {
                    campaignId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaignId", "campaignId", reader)
                }
            }
        }
        reader.endObject()
        // The checks run in argument order, so when several fields are absent the error names the
        // first of them, deviceData before email.
        return CheckoutRequest(deviceData ?: throw Util.missingProperty("deviceData", "deviceData", reader),
                email ?: throw Util.missingProperty("email", "email", reader),
                uid ?: throw Util.missingProperty("uid", "uid", reader),
                transactionId ?: throw Util.missingProperty("transactionId", "transactionId", reader),
                shortCode ?: throw Util.missingProperty("shortCode", "shortCode", reader),
                imei ?: throw Util.missingProperty("imei", "imei", reader),
                campaignId ?: throw Util.missingProperty("campaignId", "campaignId", reader))
    }

    override fun toJson(writer: JsonWriter,
            value: CheckoutRequest?) {
        // A null request is rejected rather than written as JSON null; callers that need nulls
        // wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceData")
        stringAdapter.toJson(writer, value.deviceData)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("uid")
        stringAdapter.toJson(writer, value.uid)
        writer.name("transactionId")
        stringAdapter.toJson(writer, value.transactionId)
        writer.name("shortCode")
        stringAdapter.toJson(writer, value.shortCode)
        writer.name("imei")
        stringAdapter.toJson(writer, value.imei)
        writer.name("campaignId")
        stringAdapter.toJson(writer, value.campaignId)
        writer.endObject()
    }
}
