/*
 * Reads and writes PaymentTypePaypalDTO as a JSON object with Moshi. fromJson walks the object's
 * keys and matches each one by its index in options. It hands the value to one of three shared
 * nullable adapters, then builds the DTO once the object closes. toJson writes the same five names
 * in the same order, so an object it writes reads back into the same fields.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PaymentTypePaypalDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentTypePaypalDTO>() {

    /**
     * Matching is by position and exact case: index 3 is "IsDefault", so a key spelled "isDefault"
     * returns -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("kind",
            "email",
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
     * Capacity 42 is the exact length of the result: 21 for the prefix, 20 for
     * "PaymentTypePaypalDTO" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("PaymentTypePaypalDTO").append(')') }

    override fun fromJson(reader: JsonReader): PaymentTypePaypalDTO {
        var kind: String? = null
        var email: String? = null
        var token: String? = null
        var isDefault: Boolean? = null
        var resourceId: Int? = null
        reader.beginObject()
        // A key absent from the input leaves its variable null, and a repeated key overwrites the
        // earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> kind = nullableStringAdapter.fromJson(reader)
                1 -> email = nullableStringAdapter.fromJson(reader)
                2 -> token = nullableStringAdapter.fromJson(reader)
                3 -> isDefault = nullableBooleanAdapter.fromJson(reader)
                4 -> resourceId = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys need both skips: the name and then its whole value, including
                    // any nested object or array, so the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PaymentTypePaypalDTO(
                kind = kind,
                email = email,
                token = token,
                isDefault = isDefault,
                resourceId = resourceId
        )
    }

    override fun toJson(writer: JsonWriter, value: PaymentTypePaypalDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("kind")
        nullableStringAdapter.toJson(writer, value.kind)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("token")
        nullableStringAdapter.toJson(writer, value.token)
        writer.name("IsDefault")
        nullableBooleanAdapter.toJson(writer, value.isDefault)
        writer.name("ResourceId")
        nullableIntAdapter.toJson(writer, value.resourceId)
        writer.endObject()
    }
}
