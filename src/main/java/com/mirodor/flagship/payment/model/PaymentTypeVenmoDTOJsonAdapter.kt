/*
 * Converts PaymentTypeVenmoDTO to and from a JSON object through Moshi. fromJson matches each key
 * by its index in options and reads the value with the string, boolean or int adapter that fits.
 * It collects each value into a local variable, and after the object closes it builds the DTO from
 * whatever was found. toJson writes the seven names in the order of options, so its output read
 * back fills the same fields.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PaymentTypeVenmoDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentTypeVenmoDTO>() {

    /**
     * Indexes 0 to 6 here must line up with the when branches in fromJson; inserting a name in the
     * middle shifts every later branch. Lookup is case-sensitive, so "isDefault" or "resourceId"
     * in lower case are skipped as unknown keys.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("kind",
            "sourceDescription",
            "username",
            "userId",
            "token",
            "IsDefault",
            "ResourceId")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "kind")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isDefault")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "resourceId")

    /**
     * 41 is the exact length: 21 for the prefix, 19 for "PaymentTypeVenmoDTO" and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("PaymentTypeVenmoDTO").append(')') }

    override fun fromJson(reader: JsonReader): PaymentTypeVenmoDTO {
        var kind: String? = null
        var sourceDescription: String? = null
        var username: String? = null
        var userId: String? = null
        var token: String? = null
        var isDefault: Boolean? = null
        var resourceId: Int? = null
        reader.beginObject()
        // A field missing from the input stays null, and a duplicate key keeps its last value. An
        // object with no known keys yields a DTO whose fields are all null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> kind = nullableStringAdapter.fromJson(reader)
                1 -> sourceDescription = nullableStringAdapter.fromJson(reader)
                2 -> username = nullableStringAdapter.fromJson(reader)
                3 -> userId = nullableStringAdapter.fromJson(reader)
                4 -> token = nullableStringAdapter.fromJson(reader)
                5 -> isDefault = nullableBooleanAdapter.fromJson(reader)
                6 -> resourceId = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PaymentTypeVenmoDTO(
            kind = kind,
            sourceDescription = sourceDescription,
            username = username,
            userId = userId,
            token = token,
            isDefault = isDefault,
            resourceId = resourceId
        )
    }

    override fun toJson(writer: JsonWriter, value: PaymentTypeVenmoDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("kind")
        nullableStringAdapter.toJson(writer, value.kind)
        writer.name("sourceDescription")
        nullableStringAdapter.toJson(writer, value.sourceDescription)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value.username)
        writer.name("userId")
        nullableStringAdapter.toJson(writer, value.userId)
        writer.name("token")
        nullableStringAdapter.toJson(writer, value.token)
        writer.name("IsDefault")
        nullableBooleanAdapter.toJson(writer, value.isDefault)
        writer.name("ResourceId")
        nullableIntAdapter.toJson(writer, value.resourceId)
        writer.endObject()
    }
}
