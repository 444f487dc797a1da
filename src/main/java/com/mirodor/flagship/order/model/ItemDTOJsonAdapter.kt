/*
 * Converts ItemDTO to and from a JSON object whose seventeen keys use mixed casing, and one of
 * those keys contains spaces. fromJson collects each recognized key into a local, leaves absent or
 * null keys as null and skips anything else. It then passes the locals by position to the ItemDTO
 * constructor. toJson emits the keys in the same order as options, so a round trip keeps the same
 * key spelling. Because no field is required, an empty object {} yields an ItemDTO with every
 * field null.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.math.BigDecimal

class ItemDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ItemDTO>(){

    /**
     * Matching is exact and case-sensitive: "userdevice" must arrive in lowercase and "One Time
     * Total" with its spaces, otherwise the key falls to the -1 branch and the field stays null.
     * Each name's position is the index tested in fromJson, so inserting a name means renumbering
     * every later branch.
     */
    private val options = JsonReader.Options.of(
        "userdevice",
        "Family",
        "Name",
        "MDNType",
        "MDN",
        "Color",
        "Storage",
        "ImageURL",
        "MDNStatus",
        "IMSI",
        "SerialNumber",
        "CreateDate",
        "SalesforceId",
        "One Time Total",
        "ReferralCreditAmount",
        "GroupPromotionDiscount",
        "simType"
    )
    /**
     * Shared by all fourteen text fields, even though it is created with the userDevice label.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet<Annotation>(), "userDevice")
    /**
     * Serves the three BigDecimal amount fields; it is looked up from the supplied Moshi instance,
     * which must provide an adapter for BigDecimal.
     */
    private val nullableBigDecimalAdapter = moshi.adapter<BigDecimal?>(BigDecimal::class.java, emptySet<Annotation>(), "oneTimeTotal")

    override fun fromJson(reader: JsonReader): ItemDTO {
        // Every local starts as null, so a key missing from the JSON leaves the matching ItemDTO
        // field null instead of failing.
        var userDevice: String? = null
        var family: String? = null
        var name: String? = null
        var mDNType: String? = null
        var mDN: String? = null
        var color: String? = null
        var storage: String? = null
        var imageURL: String? = null
        var mDNStatus: String? = null
        var iMSI: String? = null
        var serialNumber: String? = null
        var createDate: String? = null
        var salesforceId: String? = null
        var oneTimeTotal: BigDecimal? = null
        var referralCreditAmount: BigDecimal? = null
        var groupPromotionDiscount: BigDecimal? = null
        var simType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unlike GrpMembershipDetailJsonAdapter, there is no null check here: a JSON null
                // is stored as null, and a repeated key overwrites the earlier value.
                0 -> userDevice = nullableStringAdapter.fromJson(reader)
                1 -> family = nullableStringAdapter.fromJson(reader)
                2 -> name = nullableStringAdapter.fromJson(reader)
                3 -> mDNType = nullableStringAdapter.fromJson(reader)
                4 -> mDN = nullableStringAdapter.fromJson(reader)
                5 -> color = nullableStringAdapter.fromJson(reader)
                6 -> storage = nullableStringAdapter.fromJson(reader)
                7 -> imageURL = nullableStringAdapter.fromJson(reader)
                8 -> mDNStatus = nullableStringAdapter.fromJson(reader)
                9 -> iMSI = nullableStringAdapter.fromJson(reader)
                10 -> serialNumber = nullableStringAdapter.fromJson(reader)
                11 -> createDate = nullableStringAdapter.fromJson(reader)
                12 -> salesforceId = nullableStringAdapter.fromJson(reader)
                // Indices 13 to 15 switch to the BigDecimal adapter; for example, "One Time Total"
                // is position 13 in options and lands in oneTimeTotal.
                13 -> oneTimeTotal = nullableBigDecimalAdapter.fromJson(reader)
                14 -> referralCreditAmount = nullableBigDecimalAdapter.fromJson(reader)
                15 -> groupPromotionDiscount = nullableBigDecimalAdapter.fromJson(reader)
                16 -> simType = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // skipName followed by skipValue discards an unrecognized key and its entire
                    // value, arrays and nested objects included, which leaves the reader
                    // positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are positional, so their order must match ItemDTO's constructor
        // parameters; MDNType and MDN come before Color here, as they do in options.
        return ItemDTO(
            userDevice,
            family,
            name,
            mDNType,
            mDN,
            color,
            storage,
            imageURL,
            mDNStatus,
            iMSI,
            serialNumber,
            createDate,
            salesforceId,
            oneTimeTotal,
            referralCreditAmount,
            groupPromotionDiscount,
            simType
        )
    }

    override fun toJson(writer: JsonWriter, itemDTO: ItemDTO?) {
        // A bare null is refused; callers that need null support wrap this adapter with
        // nullSafe().
        if (itemDTO == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userdevice")
        // Null property values are written through the nullable adapter as JSON null; whether the
        // key is then kept or dropped follows the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, itemDTO.userDevice)
        writer.name("Family")
        nullableStringAdapter.toJson(writer, itemDTO.family)
        writer.name("Name")
        nullableStringAdapter.toJson(writer, itemDTO.name)
        writer.name("MDNType")
        nullableStringAdapter.toJson(writer, itemDTO.mdnType)
        writer.name("MDN")
        nullableStringAdapter.toJson(writer, itemDTO.mdn)
        writer.name("Color")
        nullableStringAdapter.toJson(writer, itemDTO.color)
        writer.name("Storage")
        nullableStringAdapter.toJson(writer, itemDTO.storage)
        writer.name("ImageURL")
        nullableStringAdapter.toJson(writer, itemDTO.imageURL)
        writer.name("MDNStatus")
        nullableStringAdapter.toJson(writer, itemDTO.mdnStatus)
        writer.name("IMSI")
        nullableStringAdapter.toJson(writer, itemDTO.imsi)
        writer.name("SerialNumber")
        nullableStringAdapter.toJson(writer, itemDTO.serialNumber)
        writer.name("CreateDate")
        nullableStringAdapter.toJson(writer, itemDTO.createDate)
        writer.name("SalesforceId")
        // The DTO property is salesForceId while the JSON key is SalesforceId, and the key must
        // stay spelled exactly as in options for fromJson to read it back.
        nullableStringAdapter.toJson(writer, itemDTO.salesForceId)
        writer.name("One Time Total")
        nullableBigDecimalAdapter.toJson(writer, itemDTO.oneTimeTotal)
        writer.name("ReferralCreditAmount")
        nullableBigDecimalAdapter.toJson(writer, itemDTO.referralCreditAmount)
        writer.name("GroupPromotionDiscount")
        nullableBigDecimalAdapter.toJson(writer, itemDTO.groupPromotionDiscount)
        writer.name("simType")
        nullableStringAdapter.toJson(writer, itemDTO.simType)
        writer.endObject()
    }

    /**
     * Capacity 29 is the exact output length: 21 for GeneratedJsonAdapter(, 7 for ItemDTO and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("ItemDTO").append(')')
    }
}
