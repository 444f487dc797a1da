/*
 * Reads and writes the top-level app config JSON object with Moshi, passing each of its three
 * members to the adapter for AppConfigDto, TogglesDto or AppTogglesDto. The appconfig and toggles
 * members are required and must not be null, while apptoggles may be absent or null. The type
 * produced is the one AppConfigAdapters.deserializeToAppConfig takes as input.
 */
package com.mirodor.flagship.core.appconfig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppConfigResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AppConfigResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("appconfig", "toggles", "apptoggles")

    private val appConfigDtoAdapter: JsonAdapter<AppConfigDto> = moshi.adapter(AppConfigDto::class.java,
            emptySet(), "appConfig")

    private val togglesDtoAdapter: JsonAdapter<TogglesDto> = moshi.adapter(TogglesDto::class.java,
            emptySet(), "toggles")

    /**
     * The nullable type argument means a JSON null gives null here instead of an exception.
     */
    private val nullableAppTogglesDtoAdapter: JsonAdapter<AppTogglesDto?> =
            moshi.adapter(AppTogglesDto::class.java, emptySet(),
            "appToggles")

    override fun fromJson(reader: JsonReader): AppConfigResponse {
        var appConfig: AppConfigDto? = null
        var toggles: TogglesDto? = null
        var appToggles: AppTogglesDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The returned index follows the order of the names in options; -1 means the key is
            // not one of them.
            when (reader.selectName(options)) {
                0 -> appConfig = appConfigDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appConfig", "appconfig",
                    reader)
                1 -> toggles = togglesDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("toggles", "toggles",
                    reader)
                // Whether the key is absent or null, appToggles stays null, and AppConfigAdapters
                // then maps AppSwapToggle to "N".
                2 -> appToggles = nullableAppTogglesDtoAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing appconfig or toggles member throws only after the whole object has been
        // consumed.
        return AppConfigResponse(
                appConfig = appConfig ?: throw Util.missingProperty("appConfig", "appconfig", reader),
                toggles = toggles ?: throw Util.missingProperty("toggles", "toggles", reader),
                appToggles = appToggles,
        )
    }

    /**
     * When appToggles is null, the nullable adapter writes a null value, so whether the apptoggles
     * key appears depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: AppConfigResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appconfig")
        appConfigDtoAdapter.toJson(writer, value.appConfig)
        writer.name("toggles")
        togglesDtoAdapter.toJson(writer, value.toggles)
        writer.name("apptoggles")
        nullableAppTogglesDtoAdapter.toJson(writer, value.appToggles)
        writer.endObject()
    }

    override fun toString(): String {
		// The capacity of 39 is 21 for "GeneratedJsonAdapter(", 17 for "AppConfigResponse" and 1
		// for ")".
		return StringBuilder(39).append("GeneratedJsonAdapter(").append("AppConfigResponse")
				.append(')').toString()
	}
}
