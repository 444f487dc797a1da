/*
 * Converts StatementDetailListDTO to and from a JSON object holding one statementDetailList field,
 * handing the list and its elements to an adapter taken from the given Moshi instance. Reading
 * walks every name in the object, skips names it does not know, and builds the DTO only after
 * endObject; writing rejects a null value and emits just that field.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class StatementDetailListDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StatementDetailListDTO>() {
    /**
     * selectName returns 0 for this name and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("statementDetailList")

    private val listOfStatementDetailsDTOAdapter: JsonAdapter<List<StatementDetailsDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            StatementDetailsDTO::class.java), emptySet(), "statementDetailList")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(")
        append("StatementDetailListDTO")
        append(')')
    }

    override fun fromJson(reader: JsonReader): StatementDetailListDTO {
        var _statementDetailList: List<StatementDetailsDTO>? = null
        return reader.run {
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    // A JSON null throws here rather than being stored, and a repeated key
                    // overwrites the earlier list.
                    0 -> _statementDetailList =
                        listOfStatementDetailsDTOAdapter.fromJson(this) ?: throw Util.unexpectedNull("statementDetailList",
                            "statementDetailList", this)
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
            // If the field never appeared, a missing-property error is thrown instead of
            // defaulting to an empty list.
            StatementDetailListDTO(_statementDetailList ?: throw Util.missingProperty("statementDetailList",
                "statementDetailList", this))
        }
    }

    override fun toJson(writer: JsonWriter, value: StatementDetailListDTO?): Unit {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            writer.name("statementDetailList")
            listOfStatementDetailsDTOAdapter.toJson(writer, value.statementDetailList)
            endObject()
        }
    }
}
