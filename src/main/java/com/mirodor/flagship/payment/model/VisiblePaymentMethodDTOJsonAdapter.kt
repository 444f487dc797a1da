package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VisiblePaymentMethodDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VisiblePaymentMethodDTO>() {
    private val options = JsonReader.Options.of("kind", "token", "IsDefault", "ResourceId", "lastFour", "cardType",
            "cardHolderName", "expirationDate", "expired", "email", "sourceDescription", "username", "userId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "kind")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isDefault")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "resourceId")

    override fun toString(): String = "GeneratedJsonAdapter(VisiblePaymentMethodDTO)"

    override fun fromJson(reader: JsonReader): VisiblePaymentMethodDTO {
        // Keys left out keep the constructor's defaults.
        var value = VisiblePaymentMethodDTO()
        reader.beginObject()
        while (reader.hasNext()) {
            value = when (reader.selectName(options)) {
                0 -> value.copy(kind = stringAdapter.fromJson(reader)!!)
                1 -> value.copy(token = stringAdapter.fromJson(reader)!!)
                2 -> value.copy(isDefault = booleanAdapter.fromJson(reader)!!)
                3 -> value.copy(resourceId = intAdapter.fromJson(reader)!!)
                4 -> value.copy(lastFour = stringAdapter.fromJson(reader)!!)
                5 -> value.copy(cardType = stringAdapter.fromJson(reader)!!)
                6 -> value.copy(cardHolderName = stringAdapter.fromJson(reader)!!)
                7 -> value.copy(expirationDate = stringAdapter.fromJson(reader)!!)
                8 -> value.copy(expired = stringAdapter.fromJson(reader)!!)
                9 -> value.copy(email = stringAdapter.fromJson(reader)!!)
                10 -> value.copy(sourceDescription = stringAdapter.fromJson(reader)!!)
                11 -> value.copy(username = stringAdapter.fromJson(reader)!!)
                12 -> value.copy(userId = stringAdapter.fromJson(reader)!!)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                    value
                }
            }
        }
        reader.endObject()
        return value
    }

    override fun toJson(writer: JsonWriter, value: VisiblePaymentMethodDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("kind").value(value.kind)
        writer.name("token").value(value.token)
        writer.name("IsDefault").value(value.isDefault)
        writer.name("ResourceId").value(value.resourceId)
        writer.name("lastFour").value(value.lastFour)
        writer.name("cardType").value(value.cardType)
        writer.name("cardHolderName").value(value.cardHolderName)
        writer.name("expirationDate").value(value.expirationDate)
        writer.name("expired").value(value.expired)
        writer.name("email").value(value.email)
        writer.name("sourceDescription").value(value.sourceDescription)
        writer.name("username").value(value.username)
        writer.name("userId").value(value.userId)
        writer.endObject()
    }
}
