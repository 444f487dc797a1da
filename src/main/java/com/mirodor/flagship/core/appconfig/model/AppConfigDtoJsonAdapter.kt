/*
 * Reads and writes AppConfigDto JSON with Moshi. The keys auth_token_timeout and mdn_timeout map
 * to the two Long timeout properties; the other keys keep their property names. fromJson gathers
 * each field into a local variable, then builds the object through the synthetic defaults
 * constructor, found by reflection and cached in a volatile field shared by all calls. An int mask
 * passed to that constructor marks which parameters take their Kotlin default, and only
 * carrierName can. toJson writes all five fields in a fixed order.
 */
package com.mirodor.flagship.core.appconfig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppConfigDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AppConfigDto>() {
    /**
     * Threads calling fromJson for the first time at once may each look up the constructor; every
     * lookup finds the same one, so the last write simply replaces an equal value.
     */
    @Volatile
    private var constructorRef: Constructor<AppConfigDto>? = null

    /**
     * selectName returns a key's index in this list, and that index picks the branch in fromJson's
     * when.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("auth_token_timeout",
            "mdn_timeout", "orderTemplateId", "basePaths", "carrierName")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "authTokenTimeoutSeconds")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "orderTemplateId")

    private val basePathsDtoAdapter: JsonAdapter<BasePathsDto> = moshi.adapter(BasePathsDto::class.java,
            emptySet(), "basePaths")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, String::class.java), emptySet(), "carrierName")

    override fun fromJson(reader: JsonReader): AppConfigDto {
        // All bits start set, meaning every parameter uses its default; a bit is cleared only when
        // its parameter is read from JSON.
        var mask0 = -1
        var authTokenTimeoutSeconds: Long? = null
        var mdnTimeoutSeconds: Long? = null
        var orderTemplateId: String? = null
        var basePaths: BasePathsDto? = null
        var carrierName: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field throws at once rather than counting
                // as a missing field.
                0 -> authTokenTimeoutSeconds = longAdapter.fromJson(reader) ?: throw
						Util.unexpectedNull("authTokenTimeoutSeconds", "auth_token_timeout", reader)
                1 -> mdnTimeoutSeconds = longAdapter.fromJson(reader) ?: throw
						Util.unexpectedNull("mdnTimeoutSeconds", "mdn_timeout", reader)
                2 -> orderTemplateId = stringAdapter.fromJson(reader) ?: throw
						Util.unexpectedNull("orderTemplateId", "orderTemplateId", reader)
                3 -> basePaths = basePathsDtoAdapter.fromJson(reader) ?: throw
						Util.unexpectedNull("basePaths", "basePaths", reader)
                // For example, -1 and 0xffffffef gives -17: bit 4 (0x10, the fifth parameter) is
                // cleared and every other bit stays set.
                4 -> {
                    carrierName = listOfStringAdapter.fromJson(reader) ?: throw
						Util.unexpectedNull("carrierName", "carrierName", reader)
                    // carrierName was read, so clear bit 4 to skip its default value
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped together with any nested value, so extra fields
                    // from the server do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types are the five properties, then the int mask and the marker type that
        // the synthetic defaults constructor requires.
        val localConstructor: Constructor<AppConfigDto> = this.constructorRef
                ?: AppConfigDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType, String::class.java, BasePathsDto::class.java,
                        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // Required fields missing from the JSON throw only here, after the whole object has been
        // read. carrierName may still be null; its mask bit is then still set, so the default
        // applies. The trailing null fills the marker parameter.
        return localConstructor.newInstance(
                authTokenTimeoutSeconds ?: throw
						Util.missingProperty("authTokenTimeoutSeconds", "auth_token_timeout", reader),
                mdnTimeoutSeconds ?: throw
						Util.missingProperty("mdnTimeoutSeconds", "mdn_timeout", reader),
                orderTemplateId ?: throw
						Util.missingProperty("orderTemplateId", "orderTemplateId", reader),
                basePaths ?: throw
						Util.missingProperty("basePaths", "basePaths", reader),
                carrierName,
                mask0,
                null
        )
    }

    /**
     * Nulls are rejected here; wrapping the adapter in nullSafe() lets them be written.
     */
    override fun toJson(writer: JsonWriter, value: AppConfigDto?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("auth_token_timeout")
        longAdapter.toJson(writer, value.authTokenTimeoutSeconds)
        writer.name("mdn_timeout")
        longAdapter.toJson(writer, value.mdnTimeoutSeconds)
        writer.name("orderTemplateId")
        stringAdapter.toJson(writer, value.orderTemplateId)
        writer.name("basePaths")
        basePathsDtoAdapter.toJson(writer, value.basePaths)
        writer.name("carrierName")
        listOfStringAdapter.toJson(writer, value.carrierName)
        writer.endObject()
    }

    override fun toString(): String {
		// The capacity of 34 is the exact length of "GeneratedJsonAdapter(" (21) plus
		// "AppConfigDto" (12) plus ")" (1).
		return StringBuilder(34).append("GeneratedJsonAdapter(").append("AppConfigDto")
				.append(')').toString()
	}
}
