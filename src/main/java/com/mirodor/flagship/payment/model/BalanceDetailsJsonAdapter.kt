/*
 * Converts BalanceDetails to and from a JSON object with the numeric keys MainBalance,
 * ReferralCreditBalance and TotalBalance. Reading keeps each recognised key in a nullable local
 * and skips unrecognised keys. It builds the object only after the whole JSON object is consumed.
 * Writing emits all three keys in a fixed order.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BalanceDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<BalanceDetails>() {

    /**
     * selectName returns indexes in this order: 0 MainBalance, 1 ReferralCreditBalance, 2
     * TotalBalance. Reordering the names means changing the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("MainBalance", "ReferralCreditBalance", "TotalBalance")

    /**
     * All three fields share this one Double adapter.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "mainBalance")

    override fun toString(): String {
        return "GeneratedJsonAdapter(BalanceDetails)"
    }

    override fun fromJson(reader: JsonReader): BalanceDetails {
        // Null means the key has not been seen yet. A repeated key overwrites the earlier value,
        // so the last one wins.
        var mainBalance: Double? = null
        var referralCreditBalance: Double? = null
        var totalBalance: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here with unexpectedNull. An absent key fails only
                // after the loop.
                0 -> mainBalance = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("mainBalance", "MainBalance", reader)
                1 -> referralCreditBalance = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "referralCreditBalance",
                        "ReferralCreditBalance",
                        reader
                    )
                2 -> totalBalance = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("totalBalance", "TotalBalance", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"MainBalance":5.0,"TotalBalance":5.0} reads cleanly but throws here,
        // because ReferralCreditBalance never appeared.
        return BalanceDetails(
            mainBalance = mainBalance ?: throw Util.missingProperty("mainBalance", "MainBalance", reader),
            referralCreditBalance = referralCreditBalance ?: throw Util.missingProperty("referralCreditBalance", "ReferralCreditBalance", reader),
            totalBalance = totalBalance ?: throw Util.missingProperty("totalBalance", "TotalBalance", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BalanceDetails?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("MainBalance")
        doubleAdapter.toJson(writer, value.mainBalance)
        writer.name("ReferralCreditBalance")
        doubleAdapter.toJson(writer, value.referralCreditBalance)
        writer.name("TotalBalance")
        doubleAdapter.toJson(writer, value.totalBalance)
        writer.endObject()
    }
}
