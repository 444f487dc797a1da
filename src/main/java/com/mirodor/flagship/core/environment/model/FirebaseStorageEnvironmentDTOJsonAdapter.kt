/*
 * Converts FirebaseStorageEnvironmentDTO to and from JSON with Moshi, and maps 23 JSON keys such
 * as "identifier", "chat" and "upgradeEligibleDevice" onto differently named constructor
 * properties. fromJson reads the object into local variables through per-type delegate adapters,
 * and a bitmask records which of four defaulted properties appeared. It then builds the DTO
 * through a reflectively found constructor that takes that mask and applies Kotlin defaults for
 * every bit still set. toJson writes each property back under the same keys, in a fixed order. The
 * constructor lookup is cached in a volatile field and runs on the first parse that reaches the
 * end of an object.
 */
package com.mirodor.flagship.core.environment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * The moshi argument is used only by the property initializers below to fetch delegate adapters;
 * the class does not keep it.
 */
class FirebaseStorageEnvironmentDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FirebaseStorageEnvironmentDTO>() {

    /**
     * selectName returns a name's position in this list, and the when branches in fromJson depend
     * on that. The position also equals the constructor parameter index, and so the mask bit:
     * "oAuthBasePath" is index 3 and bit 3. Inserting a name here shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("identifier",
        "baseURL", "assetsHost", "oAuthBasePath", "chat", "findDeviceID", "imeiQuestionText",
        "fallbackFindImeiAnswerText", "netNeutralityQuestionText", "fallbackNetNeutralityAnswerText",
        "prospectiveCustomer", "legal", "salesforce", "socialShare", "salesforceChat",
        "inviteLinkBaseURL", "omniscriptWebViewURL", "invite", "affirm", "deviceUpgrade",
        "apigeeTimeout", "upgradeEligibleDevice", "cashPaymentURL")

    /**
     * This one String adapter serves all 14 string properties in both directions, whatever
     * property name is passed when it is requested.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(),
        "environmentId")

    private val legalDTOAdapter: JsonAdapter<LegalDTO> = moshi.adapter(LegalDTO::class.java, kotlin.collections.emptySet(),
        "legal")

    private val salesforceDTOAdapter: JsonAdapter<SalesforceDTO> = moshi.adapter(SalesforceDTO::class.java,
        kotlin.collections.emptySet(), "salesforce")

    private val socialShareDTOAdapter: JsonAdapter<SocialShareDTO> = moshi.adapter(SocialShareDTO::class.java,
        kotlin.collections.emptySet(), "socialShare")

    private val salesforceChatDTOAdapter: JsonAdapter<SalesforceChatDTO> = moshi.adapter(SalesforceChatDTO::class.java,
        kotlin.collections.emptySet(), "salesforceChat")

    private val inviteDTOAdapter: JsonAdapter<InviteDTO> = moshi.adapter(InviteDTO::class.java,
        kotlin.collections.emptySet(), "invite")

    private val affirmDTOAdapter: JsonAdapter<AffirmDTO> = moshi.adapter(AffirmDTO::class.java,
        kotlin.collections.emptySet(), "affirm")

    private val deviceUpgradeDTOAdapter: JsonAdapter<DeviceUpgradeDTO> = moshi.adapter(DeviceUpgradeDTO::class.java,
        kotlin.collections.emptySet(), "deviceUpgrade")

    /**
     * The adapter yields a boxed Long that can be null, and fromJson turns that null into an error
     * rather than storing it.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, kotlin.collections.emptySet(),
        "apigeeTimeout")

    private val upgradeDeviceListAdapter: JsonAdapter<UpgradeDeviceList> = moshi.adapter(UpgradeDeviceList::class.java,
        kotlin.collections.emptySet(), "upgradeDeviceList")

    /**
     * Starts null and is filled on the first parse. Two threads racing here would each look up the
     * same constructor, so the race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<FirebaseStorageEnvironmentDTO>? = null

    override fun toString(): String {
        // 51 is the exact length of the text built here: 21 characters for the prefix, 29 for the
        // class name and 1 for the closing parenthesis.
        return buildString(51) {
            append("GeneratedJsonAdapter(")
            append("FirebaseStorageEnvironmentDTO")
            append(')')
        }
    }

    /**
     * Reads one JSON object in any key order and checks required properties only after the whole
     * object is read. Absent defaulted keys are left to the constructor's defaults through mask0.
     */
    override fun fromJson(reader: JsonReader): FirebaseStorageEnvironmentDTO {

        // Every reference starts as null, so after the loop null means the key never appeared,
        // because a JSON null value already throws inside the loop.
        var environmentId: String? = null
        var baseApigeeUrl: String? = null
        var assetsHost: String? = null
        var oAuthBasePath: String? = null
        var liveChatUrl: String? = null
        var findDeviceIdUrl: String? = null
        var faqFindImeiQuestionTitle: String? = null
        var faqFindImeiAnswerFallback: String? = null
        var netNeutralityQuestionTitle: String? = null
        var netNeutralityAnswerFallback: String? = null
        var prospectiveCustomerUrl: String? = null
        var legal: LegalDTO? = null
        var salesforce: SalesforceDTO? = null
        var socialShare: SocialShareDTO? = null
        var salesforceChat: SalesforceChatDTO? = null
        var inviteLinkBaseUrl: String? = null
        var omniscriptDevicePurchaseWebViewUrl: String? = null
        var invite: InviteDTO? = null
        var affirm: AffirmDTO? = null
        var deviceUpgrade: DeviceUpgradeDTO? = null
        // A primitive cannot start as null. When the key is absent, bit 20 of mask0 stays set and
        // the constructor uses its own default instead of this 0L.
        var apigeeTimeout: Long = 0L
        var upgradeDeviceList: UpgradeDeviceList? = null
        var cashPaymentUrl: String? = null
        // Each cleared bit marks a defaulted property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key not in options gives -1. Names and values are consumed pairwise, so each
            // branch must read exactly one value.
            when (reader.selectName(this.options)) {
                0 -> {
                    // Each branch, including those for defaulted properties, rejects an explicit
                    // JSON null with an error naming both the Kotlin property and the JSON key. A
                    // repeated key is read again and its later value overwrites the earlier one.
                    environmentId = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("environmentId",
                        "identifier", reader)
                }
                1 -> {
                    baseApigeeUrl = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("baseApigeeUrl",
                        "baseURL", reader)
                }
                2 -> {
                    assetsHost = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("assetsHost", "assetsHost",
                        reader)
                }
                3 -> {
                    oAuthBasePath = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("oAuthBasePath", "oAuthBasePath",
                        reader)
                    // 0xFFFFFFF7 clears only bit 3 (value 8) for oAuthBasePath at parameter index
                    // 3. Starting from -1, mask0 becomes -9.
                    mask0 = mask0 and 0xFFFFFFF7L.toInt()
                }
                4 -> {
                    liveChatUrl = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("liveChatUrl",
                        "chat", reader)
                }
                5 -> {
                    findDeviceIdUrl = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("findDeviceIdUrl",
                        "findDeviceID", reader)
                }
                6 -> {
                    faqFindImeiQuestionTitle = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("faqFindImeiQuestionTitle",
                        "imeiQuestionText", reader)
                }
                7 -> {
                    faqFindImeiAnswerFallback = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("faqFindImeiAnswerFallback",
                        "fallbackFindImeiAnswerText", reader)
                }
                8 -> {
                    netNeutralityQuestionTitle = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "netNeutralityQuestionTitle", "netNeutralityQuestionText", reader)
                }
                9 -> {
                    netNeutralityAnswerFallback = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("netNeutralityAnswerFallback",
                        "fallbackNetNeutralityAnswerText", reader)
                }
                10 -> {
                    prospectiveCustomerUrl = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("prospectiveCustomerUrl",
                        "prospectiveCustomer", reader)
                }
                11 -> {
                    legal = this.legalDTOAdapter.fromJson(reader) ?: throw unexpectedNull("legal", "legal", reader)
                }
                12 -> {
                    salesforce = this.salesforceDTOAdapter.fromJson(reader) ?: throw unexpectedNull("salesforce",
                        "salesforce", reader)
                }
                13 -> {
                    socialShare = this.socialShareDTOAdapter.fromJson(reader) ?: throw unexpectedNull("socialShare",
                        "socialShare", reader)
                }
                14 -> {
                    salesforceChat = this.salesforceChatDTOAdapter.fromJson(reader) ?: throw unexpectedNull("salesforceChat",
                        "salesforceChat", reader)
                }
                15 -> {
                    inviteLinkBaseUrl = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("inviteLinkBaseUrl",
                        "inviteLinkBaseURL", reader)
                }
                16 -> {
                    omniscriptDevicePurchaseWebViewUrl = this.stringAdapter.fromJson(reader) ?:
                            throw unexpectedNull(
                        "omniscriptDevicePurchaseWebViewUrl", "omniscriptWebViewURL", reader)
                }
                17 -> {
                    invite = this.inviteDTOAdapter.fromJson(reader) ?: throw unexpectedNull("invite", "invite", reader)
                }
                18 -> {
                    affirm = this.affirmDTOAdapter.fromJson(reader) ?: throw unexpectedNull("affirm", "affirm", reader)
                }
                19 -> {
                    deviceUpgrade = this.deviceUpgradeDTOAdapter.fromJson(reader) ?: throw unexpectedNull("deviceUpgrade",
                        "deviceUpgrade", reader)
                    // 0xFFF7FFFF clears only bit 19 (value 0x80000), the index of deviceUpgrade.
                    mask0 = mask0 and 0xFFF7FFFFL.toInt()
                }
                20 -> {
                    apigeeTimeout = this.longAdapter.fromJson(reader)
                        ?: throw unexpectedNull("apigeeTimeout", "apigeeTimeout", reader)
                    // 0xFFEFFFFF clears only bit 20, the index of apigeeTimeout, so the parsed
                    // number replaces the constructor default.
                    mask0 = mask0 and 0xFFEFFFFFL.toInt()
                }
                21 -> {
                    upgradeDeviceList = this.upgradeDeviceListAdapter.fromJson(reader) ?:
                            throw unexpectedNull("upgradeDeviceList", "upgradeEligibleDevice", reader)
                    // 0xFFDFFFFF clears only bit 21. The JSON key here is "upgradeEligibleDevice",
                    // not the property name upgradeDeviceList.
                    mask0 = mask0 and 0xFFDFFFFFL.toInt()
                }
                22 -> {
                    cashPaymentUrl = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("cashPaymentUrl", "cashPaymentURL", reader)
                }

                -1 -> {
                    // Unknown keys are dropped along with their whole value, nested objects or
                    // arrays included, so extra keys do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The lookup and required checks below run only after the closing brace has been read, so
        // a truncated object fails here first.
        reader.endObject()
        var localConstructor = this.constructorRef
        if (localConstructor == null) {
            // The parameter list must match the declared constructor exactly: the 23 property
            // types in order, then the Int mask, then the marker type. Long::class.java is the
            // primitive long, matching a non-null Long property.
            localConstructor = FirebaseStorageEnvironmentDTO::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, LegalDTO::class.java, SalesforceDTO::class.java,
                SocialShareDTO::class.java, SalesforceChatDTO::class.java, String::class.java,
                String::class.java, InviteDTO::class.java, AffirmDTO::class.java, DeviceUpgradeDTO::class.java,
                Long::class.java, UpgradeDeviceList::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            // Stored only after a successful lookup, so a failed lookup is tried again on the next
            // parse.
            this.constructorRef = localConstructor
        }
        // Required arguments are checked left to right, so when several are missing only the first
        // in parameter order is reported. oAuthBasePath, deviceUpgrade, apigeeTimeout and
        // upgradeDeviceList go through unchecked, and mask0 decides whether each is used. For
        // example, with every key present except "oAuthBasePath" and "apigeeTimeout", bits 3 and
        // 20 stay set and those two take their defaults. The trailing null fills the marker slot.
        return localConstructor!!.newInstance(environmentId ?: throw missingProperty("environmentId",
            "identifier", reader), baseApigeeUrl ?: throw missingProperty("baseApigeeUrl",
            "baseURL", reader), assetsHost ?: throw missingProperty("assetsHost", "assetsHost",
            reader), oAuthBasePath, liveChatUrl ?: throw missingProperty("liveChatUrl", "chat",
            reader), findDeviceIdUrl ?: throw missingProperty("findDeviceIdUrl", "findDeviceID",
            reader), faqFindImeiQuestionTitle ?: throw missingProperty("faqFindImeiQuestionTitle",
            "imeiQuestionText", reader), faqFindImeiAnswerFallback ?: throw missingProperty("faqFindImeiAnswerFallback",
            "fallbackFindImeiAnswerText", reader), netNeutralityQuestionTitle ?: throw missingProperty(
            "netNeutralityQuestionTitle", "netNeutralityQuestionText", reader), netNeutralityAnswerFallback ?:
                throw missingProperty("netNeutralityAnswerFallback", "fallbackNetNeutralityAnswerText",
            reader), prospectiveCustomerUrl ?: throw missingProperty("prospectiveCustomerUrl",
            "prospectiveCustomer", reader), legal ?: throw missingProperty("legal", "legal", reader),
            salesforce ?: throw missingProperty("salesforce", "salesforce", reader), socialShare
                ?: throw missingProperty("socialShare", "socialShare", reader), salesforceChat ?:
                    throw missingProperty("salesforceChat", "salesforceChat", reader), inviteLinkBaseUrl
                ?: throw missingProperty("inviteLinkBaseUrl", "inviteLinkBaseURL", reader),
            omniscriptDevicePurchaseWebViewUrl ?: throw missingProperty("omniscriptDevicePurchaseWebViewUrl",
                "omniscriptWebViewURL", reader), invite ?: throw missingProperty("invite", "invite",
            reader), affirm ?: throw missingProperty("affirm", "affirm", reader), deviceUpgrade,
            apigeeTimeout, upgradeDeviceList, cashPaymentUrl ?: throw missingProperty("cashPaymentUrl", "cashPaymentURL", reader), mask0, null)
    }

    /**
     * Writes the DTO with the key names fromJson reads, so its output can be parsed back by this
     * adapter.
     */
    override fun toJson(writer: JsonWriter, dto: FirebaseStorageEnvironmentDTO?) {
        // Null is rejected here rather than written as JSON null; nullable values need the
        // nullSafe wrapper named in the message.
        if (dto == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All 23 keys are written every time, defaulted ones included, so values that came from
        // defaults appear explicitly in the output.
        writer.beginObject()
        writer.name("identifier")
        this.stringAdapter.toJson(writer, dto.environmentId)
        writer.name("baseURL")
        this.stringAdapter.toJson(writer, dto.baseApigeeUrl)
        writer.name("assetsHost")
        this.stringAdapter.toJson(writer, dto.assetsHost)
        writer.name("oAuthBasePath")
        this.stringAdapter.toJson(writer, dto.oAuthBasePath)
        writer.name("chat")
        this.stringAdapter.toJson(writer, dto.liveChatUrl)
        writer.name("findDeviceID")
        this.stringAdapter.toJson(writer, dto.findDeviceIdUrl)
        writer.name("imeiQuestionText")
        this.stringAdapter.toJson(writer, dto.faqFindImeiQuestionTitle)
        writer.name("fallbackFindImeiAnswerText")
        this.stringAdapter.toJson(writer, dto.faqFindImeiAnswerFallback)
        writer.name("netNeutralityQuestionText")
        this.stringAdapter.toJson(writer, dto.netNeutralityQuestionTitle)
        writer.name("fallbackNetNeutralityAnswerText")
        this.stringAdapter.toJson(writer, dto.netNeutralityAnswerFallback)
        writer.name("prospectiveCustomer")
        this.stringAdapter.toJson(writer, dto.prospectiveCustomerUrl)
        writer.name("legal")
        this.legalDTOAdapter.toJson(writer, dto.legal)
        writer.name("salesforce")
        this.salesforceDTOAdapter.toJson(writer, dto.salesforce)
        writer.name("socialShare")
        this.socialShareDTOAdapter.toJson(writer, dto.socialShare)
        writer.name("salesforceChat")
        this.salesforceChatDTOAdapter.toJson(writer, dto.salesforceChat)
        writer.name("inviteLinkBaseURL")
        this.stringAdapter.toJson(writer, dto.inviteLinkBaseUrl)
        writer.name("omniscriptWebViewURL")
        this.stringAdapter.toJson(writer, dto.omniscriptDevicePurchaseWebViewUrl)
        writer.name("invite")
        this.inviteDTOAdapter.toJson(writer, dto.invite)
        writer.name("affirm")
        this.affirmDTOAdapter.toJson(writer, dto.affirm)
        writer.name("deviceUpgrade")
        this.deviceUpgradeDTOAdapter.toJson(writer, dto.deviceUpgrade)
        writer.name("apigeeTimeout")
        this.longAdapter.toJson(writer, dto.apigeeTimeout)
        // The property upgradeDeviceList goes out under "upgradeEligibleDevice", the same key that
        // option 21 reads.
        writer.name("upgradeEligibleDevice")
        this.upgradeDeviceListAdapter.toJson(writer, dto.upgradeDeviceList)
        writer.name("cashPaymentURL")
        this.stringAdapter.toJson(writer, dto.cashPaymentUrl)
        // Closes the object opened by beginObject above; the two calls must stay paired for the
        // writer to produce valid JSON.
        writer.endObject()
    }
}
