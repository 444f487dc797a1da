/*
 * Converts between UpgradeDeviceList and JSON objects holding "iOS" and "android" arrays of
 * strings, both keys being required and non-null. One list adapter handles both arrays when
 * reading and writing, and unknown keys are skipped.
 */
package com.mirodor.flagship.core.environment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

class UpgradeDeviceListJsonAdapter
(moshi: Moshi) : JsonAdapter<UpgradeDeviceList>() {

    private val options: JsonReader.Options = JsonReader.Options.of("iOS", "android")

    // MutableList::class.java is java.util.List on the JVM, so this resolves Moshi's adapter for
    // List<String>.
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet(), "iosDevicelist"
        )

    override fun fromJson(reader: JsonReader): UpgradeDeviceList {
        var iosDevicelist: List<String>? = null
        var androidDevicelist: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Error messages pair the Kotlin property name with the JSON key, for example
                    // iosDevicelist with iOS, since the two differ.
                    iosDevicelist = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "iosDevicelist", "iOS", reader)
                }
                1 -> {
                    androidDevicelist = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "androidDevicelist", "android", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Missing-key checks run after endObject, so an object lacking android fails only once it
        // has been fully read.
        return UpgradeDeviceList(
            iosDevicelist = iosDevicelist ?: throw Util.missingProperty("iosDevicelist", "iOS", reader),
            androidDevicelist = androidDevicelist ?: throw Util.missingProperty("androidDevicelist", "android", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, list: UpgradeDeviceList?) {
        if (list == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written under their JSON names, matching what fromJson expects.
        writer.beginObject()
        writer.name("iOS")
        listOfStringAdapter.toJson(writer, list.iosDevicelist)
        writer.name("android")
        listOfStringAdapter.toJson(writer, list.androidDevicelist)
        writer.endObject()
    }

    // 39 is the exact length: 21 for the prefix, 17 for UpgradeDeviceList and 1 for the
    // parenthesis.
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("UpgradeDeviceList").append(')')
    }
}
