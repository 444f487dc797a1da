/*
 * Converts MemberRequestsDetailsList to and from a JSON object with one string-array field.
 * Reading walks the object's names and hands the matching field to a shared List<String> adapter.
 * Unknown names are skipped together with their values. Writing emits that same single field
 * through the same adapter. A missing field, or a JSON null in it, throws rather than yielding an
 * empty list.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MemberRequestsDetailsListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemberRequestsDetailsList>() {
    /**
     * selectName returns 0 for this single known name and -1 for any other name.
     */
    private val options = JsonReader.Options.of("MemberRequestsDetailsList")
    
    private val listOfStringAdapter = moshi.adapter<List<String>>(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "MemberRequestsDetailsList"
    )

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("MemberRequestsDetailsList").append(')')
    }
    
    override fun fromJson(reader: JsonReader): MemberRequestsDetailsList {
        var memberRequestsDetailsList: List<String>? = null
        
        reader.beginObject()
        
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    memberRequestsDetailsList = listOfStringAdapter.fromJson(reader)
                    
                    // A JSON null value is rejected here, at once, rather than being left for the
                    // missing-field check after the loop.
                    if (memberRequestsDetailsList == null) {
                        throw Util.unexpectedNull("MemberRequestsDetailsList", "MemberRequestsDetailsList", reader)
                    }
                }
                
                -1 -> {
                    // Unknown fields are dropped so that the object still parses; for example,
                    // {"x":1,"MemberRequestsDetailsList":[]} yields an empty list.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        
        reader.endObject()
        
        // Reached when the object lacks the field, as in {}.
        if (memberRequestsDetailsList == null) {
            throw Util.missingProperty("MemberRequestsDetailsList", "MemberRequestsDetailsList", reader)
        }
        
        return MemberRequestsDetailsList(memberRequestsDetailsList!!)
    }
    
    override fun toJson(writer: JsonWriter, value: MemberRequestsDetailsList?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        
        writer.name("MemberRequestsDetailsList")
        
        listOfStringAdapter.toJson(writer, value.MemberRequestsDetailsList)
        
        writer.endObject()
    }
}
