/*
 * Converts AccountFeaturesDto to and from a JSON object that holds one featureList key. Both
 * directions pass the list through a nested Moshi adapter for List<FeatureDto>, which the
 * constructor builds once from the Moshi instance. Reading fails if featureList is missing or
 * null, and writing fails on a null value.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST")
class AccountFeaturesDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccountFeaturesDto>() {
    /**
     * selectName returns 0 for featureList and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("featureList")
    private val listOfFeatureDtoAdapter: JsonAdapter<List<FeatureDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, FeatureDto::class.java),
            emptySet(), "featureList")

    override fun toString(): String = buildString(40) { append("GeneratedJsonAdapter").append('(').append("AccountFeaturesDto").append(')')
 }

    override fun fromJson(reader: JsonReader): AccountFeaturesDto {
        var featureList: List<FeatureDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws rather than leaving featureList unset, and if the key
                // appears twice the later value wins.
                0 -> featureList = listOfFeatureDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("featureList", "featureList", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This check runs only after endObject, so a missing key is reported once the whole object
        // has been consumed.
        return AccountFeaturesDto(
                featureList = featureList ?: throw Util.missingProperty("featureList", "featureList", reader))
    }

    override fun toJson(writer: JsonWriter, value: AccountFeaturesDto?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("featureList")
        listOfFeatureDtoAdapter.toJson(writer, value.featureList)
        writer.endObject()
    }
}
