/*
 * Converts between FirebaseStorageVersioningDTO and a JSON object with four keys: two version
 * codes and two URLs. fromJson walks the object key by key, uses selectName to map each known key
 * to an index, and stores the value in a local variable. It then builds the DTO only when all four
 * values are present. toJson writes the same four keys back in a fixed order. The index order of
 * options and the branches of fromJson must stay in step.
 */
package com.mirodor.flagship.core.versioning.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FirebaseStorageVersioningDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FirebaseStorageVersioningDTO>() {

    /**
     * The position of each name is the index that selectName returns, so reordering this list
     * means renumbering the when branches in fromJson (0 required, 1 recommended, 2 store URL, 3
     * website URL).
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "androidRequiredVersionCode", "androidRecommendedVersionCode",
        "androidPlayStoreURL", "webRedirectURL"
    )

    /**
     * Both version-code fields share this adapter; the trailing string is only the field name
     * Moshi reports in errors.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet(),
        "requiredVersionCode"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "playStoreUrl"
    )

    override fun fromJson(reader: JsonReader): FirebaseStorageVersioningDTO {

        reader.beginObject()
        var requiredVersionCode: Int? = null
        var recommendedVersionCode: Int? = null
        var playStoreUrl: String? = null
        var websiteUrl: String? = null
        // Keys may arrive in any order, and a key that appears twice overwrites the earlier value
        // because the last assignment wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> requiredVersionCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "requiredVersionCode",
                    "androidRequiredVersionCode", reader
                )
                1 -> recommendedVersionCode =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "recommendedVersionCode",
                        "androidRecommendedVersionCode", reader
                    )
                2 -> playStoreUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "playStoreUrl", "androidPlayStoreURL",
                    reader
                )
                3 -> websiteUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "websiteUrl", "webRedirectURL",
                    reader
                )
                -1 -> {
                    // selectName returns -1 for an unknown key without consuming it, so the name
                    // and then its value must both be skipped to leave the reader at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A local that is still null here means its key never appeared. The arguments are checked
        // in order, so {"androidRequiredVersionCode":5} fails on recommendedVersionCode before the
        // URLs are checked.
        return FirebaseStorageVersioningDTO(
            requiredVersionCode ?: throw Util.missingProperty(
                "requiredVersionCode",
                "androidRequiredVersionCode", reader
            ),
            recommendedVersionCode ?: throw Util.missingProperty(
                "recommendedVersionCode",
                "androidRecommendedVersionCode", reader
            ),
            playStoreUrl ?: throw Util.missingProperty(
                "playStoreUrl", "androidPlayStoreURL",
                reader
            ),
            websiteUrl ?: throw Util.missingProperty(
                "websiteUrl", "webRedirectURL",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: FirebaseStorageVersioningDTO?) {
        if (value_ == null) {
            // Null DTOs are rejected here, so callers that need JSON null must wrap this adapter
            // with nullSafe.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Uses the same key names as options, so anything written here reads back through
        // fromJson.
        writer.beginObject()
        writer.name("androidRequiredVersionCode")
        intAdapter.toJson(writer, value_.requiredVersionCode)
        writer.name("androidRecommendedVersionCode")
        intAdapter.toJson(writer, value_.recommendedVersionCode)
        writer.name("androidPlayStoreURL")
        stringAdapter.toJson(writer, value_.playStoreUrl)
        writer.name("webRedirectURL")
        stringAdapter.toJson(writer, value_.websiteUrl)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FirebaseStorageVersioningDTO)"
    }

}
