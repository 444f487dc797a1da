/*
 * Reads and writes JSON objects that hold one required string, for AffirmDTO and AndroidLegalDTO.
 * The base class does all of the parsing and writing. Each subclass names its property and JSON
 * key, and supplies create to build the DTO and value to take its string back out.
 */
package com.mirodor.flagship.core.environment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** Adapter for a DTO of one required string field, in the form of the generated adapters here. */
abstract class SingleStringJsonAdapter<T>(moshi: Moshi, private val property: String, private val key: String) : JsonAdapter<T>() {
    private val options: JsonReader.Options = JsonReader.Options.of(key)
    /**
     * Looked up once here and reused for every read and write.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), property)

    abstract fun create(value: String): T
    abstract fun value(dto: T): String

    override fun fromJson(reader: JsonReader): T {
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws unexpectedNull; if the key appears twice, the last value
                // wins.
                0 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(property, key, reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key throws missingProperty; unknown keys were skipped, so
        // {"affirmTerms":"x","extra":1} gives AffirmDTO("x").
        return create(value ?: throw Util.missingProperty(property, key, reader))
    }

    override fun toJson(writer: JsonWriter, dto: T?) {
        if (dto == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name(key)
        stringAdapter.toJson(writer, value(dto))
        writer.endObject()
    }
}

class AffirmDTOJsonAdapter(moshi: Moshi) : SingleStringJsonAdapter<AffirmDTO>(moshi, "affirmTerms", "affirmTerms") {
    override fun create(value: String) = AffirmDTO(value)
    override fun value(dto: AffirmDTO) = dto.affirmTerms
}

/**
 * Property and key differ here: errors name termsOfUseUrl, while the JSON carries termsOfUse.
 */
class AndroidLegalDTOJsonAdapter(moshi: Moshi) : SingleStringJsonAdapter<AndroidLegalDTO>(moshi, "termsOfUseUrl", "termsOfUse") {
    override fun create(value: String) = AndroidLegalDTO(value)
    override fun value(dto: AndroidLegalDTO) = dto.termsOfUseUrl
}
