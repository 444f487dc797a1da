/*
 * Converts between JSON objects and SalesforceDTO using Moshi's streaming reader and writer.
 * fromJson gathers eight string fields into locals. It then builds the object through a
 * reflectively found constructor that also takes a bit mask, so an absent helpCenterURL falls back
 * to its default while the other seven keys are required. toJson writes the same keys in a fixed
 * order. The cached constructor is the only state kept between calls.
 */
package com.mirodor.flagship.core.environment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class SalesforceDTOJsonAdapter(moshi: Moshi) : JsonAdapter<SalesforceDTO>() {

    /**
     * selectName returns a name's index in this list, so the numbered when branches in fromJson
     * depend on this order, and inserting or reordering a name means renumbering them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "clientID", "communityURL", "dataCategoryGroup", "rootDataCategory",
        "imeiArticleId", "netNeutralityArticleId", "feedbackUrl", "helpCenterURL"
    )

    /**
     * Looked up on the first fromJson call and reused afterwards; threads racing on that first
     * call may each look it up and store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<SalesforceDTO>? = null

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "clientID")

    override fun fromJson(reader: JsonReader): SalesforceDTO {
        var clientID: String? = null
        var communityUrl: String? = null
        var dataCategoryGroup: String? = null
        var rootDataCategory: String? = null
        var imeiArticleId: String? = null
        var netNeutralityArticleId: String? = null
        var feedbackUrl: String? = null
        var helpCenterUrl: String? = null

        // Every bit starts set, and a bit is cleared only when its parameter was read from JSON; a
        // set bit asks the constructor to use that parameter's default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key present with a JSON null value fails here, with an error naming both
                    // the property and the JSON key, instead of counting as missing.
                    clientID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "clientID", "clientID", reader)
                }
                1 -> {
                    communityUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "communityUrl", "communityURL", reader)
                }
                2 -> {
                    dataCategoryGroup = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "dataCategoryGroup", "dataCategoryGroup", reader)
                }
                3 -> {
                    rootDataCategory = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "rootDataCategory", "rootDataCategory", reader)
                }
                4 -> {
                    imeiArticleId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "imeiArticleId", "imeiArticleId", reader)
                }
                5 -> {
                    netNeutralityArticleId =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "netNeutralityArticleId", "netNeutralityArticleId", reader)
                }
                6 -> {
                    feedbackUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "feedbackUrl", "feedbackUrl", reader)
                }
                7 -> {
                    helpCenterUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "helpCenterURL", "helpCenterURL", reader)
                    // helpCenterURL is parameter index 7, so bit 0x80 is cleared: -1 and
                    // 0xffffff7f gives -129. If the key never appears, the bit stays set and the
                    // constructor applies the default instead of the null passed below.
                    mask = mask and 0xffffff7f.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consuming both the name and its value keeps the reader on the next key, so
                    // unknown keys are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Eight Strings, followed by the int mask and the default-constructor marker, form the
        // signature of Kotlin's synthetic constructor for default arguments.
        val localConstructor: Constructor<SalesforceDTO> = this.constructorRef ?:
        SalesforceDTO::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // Required keys are checked only after the whole object has been consumed, and the
        // trailing null fills the marker parameter.
        return localConstructor.newInstance(
            clientID ?: throw Util.missingProperty("clientID", "clientID", reader),
            communityUrl ?: throw Util.missingProperty("communityUrl", "communityURL", reader),
            dataCategoryGroup ?: throw Util.missingProperty("dataCategoryGroup",
                "dataCategoryGroup", reader), rootDataCategory ?: throw Util.missingProperty(
                "rootDataCategory", "rootDataCategory", reader),
            imeiArticleId ?: throw Util.missingProperty("imeiArticleId", "imeiArticleId", reader),
            netNeutralityArticleId ?: throw Util.missingProperty("netNeutralityArticleId",
                "netNeutralityArticleId", reader),
            feedbackUrl ?: throw Util.missingProperty("feedbackUrl", "feedbackUrl", reader),
            helpCenterUrl, mask, null
        )
    }

    /**
     * Writes the JSON spellings, such as communityURL rather than communityUrl, in the same order
     * as options; a null DTO throws rather than writing JSON null.
     */
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, dto: SalesforceDTO?) {
        if (dto == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("clientID")
        stringAdapter.toJson(writer, dto.clientID)
        writer.name("communityURL")
        stringAdapter.toJson(writer, dto.communityUrl)
        writer.name("dataCategoryGroup")
        stringAdapter.toJson(writer, dto.dataCategoryGroup)
        writer.name("rootDataCategory")
        stringAdapter.toJson(writer, dto.rootDataCategory)
        writer.name("imeiArticleId")
        stringAdapter.toJson(writer, dto.imeiArticleId)
        writer.name("netNeutralityArticleId")
        stringAdapter.toJson(writer, dto.netNeutralityArticleId)
        writer.name("feedbackUrl")
        stringAdapter.toJson(writer, dto.feedbackUrl)
        writer.name("helpCenterURL")
        stringAdapter.toJson(writer, dto.helpCenterURL)
        writer.endObject()
    }

    /**
     * 35 is the exact length: 21 characters for the prefix, 13 for SalesforceDTO and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("SalesforceDTO").append(')')
    }
}
