/*
 * Converts a saved payment method between JSON and VisiblePaymentMethodDTO. fromJson starts from a
 * default DTO and, for each matched key, replaces it with a copy that has that one field changed.
 * Unknown keys are skipped, and a repeated key keeps its last value. toJson writes all thirteen
 * keys in options order, straight through the writer.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * The adapter VisiblePaymentMethodDTO's @JsonClass(generateAdapter = true) asks Moshi for: an absent
 * key keeps the DTO's default, an explicit null throws.
 */
class VisiblePaymentMethodDTOJsonAdapter(moshi: Moshi) : JsonAdapter<VisiblePaymentMethodDTO>() {
    /**
     * The when in fromJson depends on these positions: 0 is kind and 12 is userId. IsDefault and
     * ResourceId are capitalised in the JSON but not in the Kotlin properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("kind", "token", "IsDefault",
        "ResourceId", "lastFour", "cardType", "cardHolderName", "expirationDate", "expired", "email",
        "sourceDescription", "username", "userId")

    /**
     * A single String adapter reads every string key. The string helper turns a JSON null it
     * returns into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java)

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!)

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!)

    override fun toString(): String = "GeneratedJsonAdapter(VisiblePaymentMethodDTO)"

    /**
     * The same name is passed both as the property and as the JSON key in the error. This only
     * works for keys whose JSON spelling matches the property.
     */
    private fun string(reader: JsonReader, name: String): String =
        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(name, name, reader)

    override fun fromJson(reader: JsonReader): VisiblePaymentMethodDTO {
        // Each matched key swaps dto for a copy with one field changed. Fields whose keys never
        // appear keep the values the no-argument constructor gave them.
        var dto = VisiblePaymentMethodDTO()
        reader.beginObject()
        while (reader.hasNext()) {
            dto = when (reader.selectName(options)) {
                0 -> dto.copy(kind = string(reader, "kind"))
                1 -> dto.copy(token = string(reader, "token"))
                // Errors for this key report the property isDefault and the JSON key IsDefault.
                // ResourceId is reported the same way.
                2 -> dto.copy(isDefault = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDefault", "IsDefault", reader))
                3 -> dto.copy(resourceId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resourceId", "ResourceId", reader))
                4 -> dto.copy(lastFour = string(reader, "lastFour"))
                5 -> dto.copy(cardType = string(reader, "cardType"))
                6 -> dto.copy(cardHolderName = string(reader, "cardHolderName"))
                7 -> dto.copy(expirationDate = string(reader, "expirationDate"))
                8 -> dto.copy(expired = string(reader, "expired"))
                9 -> dto.copy(email = string(reader, "email"))
                10 -> dto.copy(sourceDescription = string(reader, "sourceDescription"))
                11 -> dto.copy(username = string(reader, "username"))
                12 -> dto.copy(userId = string(reader, "userId"))
                else -> {
                    // Index -1 reaches this branch. The name is still unread, so it is skipped
                    // along with its value, and dto is returned unchanged.
                    reader.skipName()
                    reader.skipValue()
                    dto
                }
            }
        }
        reader.endObject()
        return dto
    }

    /**
     * A null DTO throws instead of writing JSON null. Every field is written without going through
     * the delegate adapters.
     */
    override fun toJson(writer: JsonWriter, value: VisiblePaymentMethodDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("kind").value(value.kind)
        writer.name("token").value(value.token)
        writer.name("IsDefault").value(value.isDefault)
        // ResourceId is widened to Long for the writer. The number written is unchanged.
        writer.name("ResourceId").value(value.resourceId.toLong())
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
