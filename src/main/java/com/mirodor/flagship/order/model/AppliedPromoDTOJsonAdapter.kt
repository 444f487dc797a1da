/*
 * Converts AppliedPromoDTO to and from a JSON object with Moshi. Several JSON keys are spelled
 * differently from the properties they fill, for example "Type" fills type and "ChargeAmount"
 * fills chargeAmount. fromJson gathers each recognised key into a local, skips the rest, then
 * builds the DTO. toJson writes the same capitalised keys back, so data read in keeps its key
 * spelling when written out.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AppliedPromoDTOJsonAdapter(moshi: Moshi) : JsonAdapter<AppliedPromoDTO>() {

    /**
     * Matching is exact and case-sensitive, so a lowercase "type" or "chargeAmount" key returns -1
     * and is skipped. The index of each name must match its branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("redemptionCode",
            "promotionRedemptionLink", "promotionCategory", "promoId", "promoCode",
            "portInRequired", "isValid", "Type", "ChargeAmount")

    /**
     * This delegate handles all seven nullable String properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "redemptionCode")

    /**
     * The boxed Boolean type lets portInRequired and isValid receive JSON null as null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "portInRequired")

    override fun fromJson(reader: JsonReader): AppliedPromoDTO {
        var redemptionCode: String? = null
        var promotionRedemptionLink: String? = null
        var promotionCategory: String? = null
        var promoId: String? = null
        var promoCode: String? = null
        var portInRequired: Boolean? = null
        var isValid: Boolean? = null
        var type: String? = null
        var chargeAmount: String? = null
        // Every local starts as null, so a missing key passes null to the constructor. A repeated
        // key keeps its last value.
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, the key "Type" returns 7, and the value read goes into the type local.
            when (reader.selectName(options)) {
                0 -> {
                    redemptionCode = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    promotionRedemptionLink = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    promotionCategory = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    promoId = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    promoCode = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    portInRequired = nullableBooleanAdapter.fromJson(reader)
                }
                6 -> {
                    isValid = nullableBooleanAdapter.fromJson(reader)
                }
                7 -> {
                    type = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    chargeAmount = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // An unknown key's value is skipped whole, however deeply it is nested, so the
                    // next iteration starts at a name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments follow the constructor's positional order, which is not the order of
        // options.
        return AppliedPromoDTO(redemptionCode, promotionRedemptionLink, promotionCategory, promoId,
                promoCode, portInRequired, isValid, type, chargeAmount)
    }

    override fun toJson(writer: JsonWriter, dto: AppliedPromoDTO?) {
        // A null DTO throws here instead of producing JSON null.
        if (dto == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("redemptionCode")
        nullableStringAdapter.toJson(writer, dto.redemptionCode)
        writer.name("promotionRedemptionLink")
        nullableStringAdapter.toJson(writer, dto.promotionRedemptionLink)
        writer.name("promotionCategory")
        nullableStringAdapter.toJson(writer, dto.promotionCategory)
        writer.name("promoId")
        nullableStringAdapter.toJson(writer, dto.promoId)
        writer.name("promoCode")
        nullableStringAdapter.toJson(writer, dto.promoCode)
        writer.name("portInRequired")
        nullableBooleanAdapter.toJson(writer, dto.portInRequired)
        writer.name("isValid")
        nullableBooleanAdapter.toJson(writer, dto.isValid)
        // The capitalised spellings here must stay identical to the entries in options, or data
        // would not read back after being written.
        writer.name("Type")
        nullableStringAdapter.toJson(writer, dto.type)
        writer.name("ChargeAmount")
        nullableStringAdapter.toJson(writer, dto.chargeAmount)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(${AppliedPromoDTO::class.simpleName})"
    }
}
