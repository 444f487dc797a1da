/*
 * Converts AppliedPromoCode to and from a JSON object with Moshi, and each JSON key is spelled the
 * same as the property it fills. fromJson collects values into locals while walking the object's
 * keys, skips keys it does not recognise, and builds the object after the closing brace. toJson
 * writes the properties in the same order that options lists them. String and Boolean values go
 * through two shared delegate adapters, so absent keys and JSON nulls both end up as null
 * properties.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AppliedPromoCodeJsonAdapter(moshi: Moshi) :
        JsonAdapter<AppliedPromoCode>() {

    /**
     * Each name's position here is the number that selectName returns and that the when in
     * fromJson matches. For example, "isValid" is index 7, so reordering this list means
     * renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("imageUrl",
            "promoName", "promotionalSubName", "redemptionCode", "promotionRedemptionLink",
            "promoCode", "isPortingRequire", "isValid", "type", "chargeAmount")

    /**
     * One delegate serves every nullable String property, not only imageUrl.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "imageUrl")

    /**
     * javaObjectType asks for the boxed Boolean type, so a JSON null can be read as null instead
     * of needing a primitive value.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isPortingRequire")

    override fun fromJson(reader: JsonReader): AppliedPromoCode {
        var imageUrl: String? = null
        var promoName: String? = null
        var promotionalSubName: String? = null
        var redemptionCode: String? = null
        var promotionRedemptionLink: String? = null
        var promoCode: String? = null
        var isPortingRequire: Boolean? = null
        var isValid: Boolean? = null
        var type: String? = null
        var chargeAmount: String? = null
        // Every local starts as null, so a missing key leaves its property null. If a key appears
        // twice, the later value wins.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName compares names exactly and returns the matching index, or -1 for any
            // other name.
            when (reader.selectName(options)) {
                0 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    promoName = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    promotionalSubName = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    redemptionCode = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    promotionRedemptionLink = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    promoCode = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    isPortingRequire = nullableBooleanAdapter.fromJson(reader)
                }
                7 -> {
                    isValid = nullableBooleanAdapter.fromJson(reader)
                }
                8 -> {
                    type = nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    chargeAmount = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // For an unknown key, both the name and its whole value (including nested
                    // arrays or objects) are consumed, so the loop resumes at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // This consumes the closing brace only after hasNext reports no more names, which leaves
        // the reader positioned after the object.
        reader.endObject()
        return AppliedPromoCode(imageUrl, promoName, promotionalSubName, redemptionCode,
                promotionRedemptionLink, promoCode, isPortingRequire, isValid, type, chargeAmount)
    }

    override fun toJson(writer: JsonWriter, value: AppliedPromoCode?) {
        if (value == null) {
            // A null root value is rejected rather than written as JSON null.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in a fixed order. A null property is handed to the delegate, and the
        // writer's own null setting decides what appears.
        writer.beginObject()
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("promoName")
        nullableStringAdapter.toJson(writer, value.promoName)
        writer.name("promotionalSubName")
        nullableStringAdapter.toJson(writer, value.promotionalSubName)
        writer.name("redemptionCode")
        nullableStringAdapter.toJson(writer, value.redemptionCode)
        writer.name("promotionRedemptionLink")
        nullableStringAdapter.toJson(writer, value.promotionRedemptionLink)
        writer.name("promoCode")
        nullableStringAdapter.toJson(writer, value.promoCode)
        writer.name("isPortingRequire")
        nullableBooleanAdapter.toJson(writer, value.isPortingRequire)
        writer.name("isValid")
        nullableBooleanAdapter.toJson(writer, value.isValid)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("chargeAmount")
        nullableStringAdapter.toJson(writer, value.chargeAmount)
        writer.endObject()
    }

    override fun toString(): String {
        // Names the adapter and its target type in logs and debugging output.
        return "GeneratedJsonAdapter(${AppliedPromoCode::class.simpleName})"
    }
}
