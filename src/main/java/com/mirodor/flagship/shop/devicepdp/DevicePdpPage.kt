/*
 * Turns the untyped map of a device product page into typed fields: heading and flags, a promo
 * banner, promo items keyed by id, configuration entries, insurance choices, options per key,
 * SKUs, CTAs, tabs and two raw lists. All parsing happens once, in the init block, which takes
 * each known key out of the inherited data map and converts it with safe casts. A missing or
 * mistyped value therefore leaves its field null instead of throwing. The nested data classes are
 * the parsed shapes and implement Serializable. Tracking maps of configure entries, choices,
 * options and tabs go through one private helper that keeps only string pairs, while SKU tracking
 * is copied inline by the same rule.
 */
package com.mirodor.flagship.shop.devicepdp

import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFCTA
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.numbericToInt
import com.mirodor.flagship.core.model.toNAFActionRef
import com.mirodor.flagship.core.model.toNAFCTA
import java.io.Serializable

/**
 * The constructor map goes to NAFPage first, and the init block then removes each key it reads
 * from data, so after construction data holds only the keys this class does not consume.
 */
class DevicePdpPage(map: Map<String, Any?>) : NAFPage(map) {

    /**
     * Built from a SKU's insurAttr value, with insuranceID read from its id key; if insurAttr is
     * not a map, an instance with all three fields null is still created.
     */
    data class InsuranceAttr(
        val priceText: String?,
        val name: String?,
        val insuranceID: String?
    ) : Serializable

    /**
     * One row of an options list, with value read from the val key; rows that are not maps are
     * dropped before this class is built.
     */
    data class Option(
        val name: String?,
        val value: String?,
        val enabled: Boolean?,
        val tracking: Map<String, String>?
    ) : Serializable

    /**
     * One configure entry, with variable read from the var key; an entry whose type is
     * deviceInsurance also fills the page's insurance title, subtitle and choices.
     */
    data class Configure(
        val title: String?,
        val type: String?,
        val variable: String?,
        val infoAction: NAFActionRef?,
        val tracking: Map<String, String>?
    ) : Serializable

    /**
     * One item of a SKU's promotions list, taken from its name and id keys.
     */
    data class SkuLevelPromo(
        var name: String? = null,
        var id: String? = null,
    ): Serializable

    /**
     * Mutable with all-default fields because init creates it empty and sets each field only when
     * its key appears in the SKU map, so absent keys keep these defaults; attributes collects the
     * keys that have no field of their own.
     */
    data class Sku(
        var id: String? = null,
        var product_sku: String? = null,
        var available: Boolean? = null,
        var retail:String? = null,
        var insurance: Boolean = false, //By default assumed is false, and set later
        var retailDesc:String? = null,
        var or: String? = null,
        var monthly: String? = null,
        var monthlyLogo: String? = null,
        var monthlyPrequalify: String? = null,
        var monthlyDesc: String? = null,
        var payTodaySuffix: String? = null,
        var discountedPrice: String? = null,
        var gallery: Int? = null,
        var insuranceAttribute: InsuranceAttr? = null,
        var attributes: Map<String, Int>? = null,
        var tracking: Map<String, String>? = null,
        var listSkulevelPromo: List<SkuLevelPromo>? = null
    ): Serializable

    /**
     * Page-level promo banner, whose action is converted with toNAFActionRef.
     */
    data class Promo(
        val iconImage: String? = null,
        val text: String? = null,
        val action: NAFActionRef? = null
    ): Serializable

    /**
     * Filled only when a choice map contains an insurance key; insruancePriceBookEntryID is read
     * from the insurancePriceBookEntryID key, and insuranceDisplayName is never set by this
     * parser.
     */
    data class RadioChoice(
        var Id: String? = null,
        var insruancePriceBookEntryID: String? = null,
        var insurancePlanName: String? = null,
        var insurance: Boolean? = false, //By default assumed is false, and set later
        var insuranceDisplayName: String? = null,
    ): Serializable

    /**
     * One side of the insurance prompt; radioChoice stays null unless the source map has an
     * insurance key.
     */
    data class Choice(
        val text: String?,
        val ctaText: String?,
        val tracking: Map<String, String>?,
        var radioChoice: RadioChoice? = null
    ): Serializable

    /**
     * positive comes from the pos map and negative from the neg map; either side may be null while
     * the pair itself exists.
     */
    data class Choices(
        val positive: Choice?,
        val negative: Choice?
    ): Serializable

    /**
     * A block of tab body content; list keeps only the string elements of the source list.
     */
    data class TabContent(
        val type: String?,
        val title: String?,
        val desc: String?,
        val list: List<String>?
    ): Serializable

    /**
     * content is an empty list, not null, when the tab map has no content list.
     */
    data class Tab(
        val title: String?,
        val tracking: Map<String, String>?,
        val content: List<TabContent>?
    ): Serializable

    /**
     * Each of these properties has a private setter, so only the init block assigns it; it stays
     * null when its key is absent or holds another type.
     */
    var heading: String? = null; private set
    var subHeading: String? = null; private set
    var defaultSku: String? = null; private set
    var icon5GPath: String? = null; private set
    var badgeMessage: String? = null; private set
    var is5GCompatible: String? = null; private set
    var isSwapEligible: Boolean? = null; private set
    var showFreeOnBagCTA: Boolean? = null; private set
    var financeFirst: Boolean? = null; private set
    var promo: Promo? = null; private set
    /**
     * Kept as the source list of lists; inner elements are neither checked nor converted.
     */
    var galleries: List<List<*>>? = null; private set
    /**
     * Keyed by each promo item's id; missing and duplicate ids are handled where the map is built.
     */
    var promoItems: Map<String, PromoItems>? = null; private set
    var configure: List<Configure>? = null; private set
    /**
     * choices, insuranceTitle and insuranceSubTitle are set only from a configure entry whose type
     * is deviceInsurance.
     */
    var choices: Choices? = null; private set
    var insuranceTitle: String? = null; private set
    var insuranceSubTitle: String? = null; private set
    var options: Map<String, List<Option>>? = null; private set
    var skus: List<Sku>? = null; private set
    var ctas: List<NAFCTA>? = null; private set
    var tabs: List<Tab>? = null; private set
    var swapDescription: List<Map<*, *>>? = null; private set
    var imageCarousel: List<Map<*, *>>?= null; private set

    /**
     * Each block is independent, so a missing or wrongly typed key skips only its own field; the
     * as? casts to generic types are unchecked, so there only the outer type is verified.
     */
    init {
        // A value of another type under a key, such as a number under heading, yields null rather
        // than an exception.
        heading = data.remove("heading") as? String?
        subHeading = data.remove("subHeading") as? String?
        defaultSku = data.remove("defaultSku") as? String?
        icon5GPath = data.remove("icon5GPath") as? String?
        badgeMessage = data.remove("badgeMessage") as? String?
        is5GCompatible = data.remove("is5GCompatible") as? String?
        isSwapEligible = data.remove("isSwapEligible") as? Boolean?
        showFreeOnBagCTA = data.remove("showFreeOnBagCTA") as? Boolean?
        financeFirst = data.remove("financeFirst") as? Boolean?
        (data.remove("promo") as? Map<*, *>)?.let { promoMap ->
            val iconImage = promoMap["iconImage"] as? String?
            val text = promoMap["text"] as? String?
            val actionRef = (promoMap["action"] as? Map<String, *>)?.toNAFActionRef()
            // Created whenever promo is a map, even if iconImage, text and action are all null.
            promo = Promo(iconImage, text, actionRef)
        }

        (data.remove("galleries") as? List<List<*>>)?.let {
            galleries = it
        }

        (data.remove("promoItems") as? List<*>)?.let { promoItemsList ->
            val promoItemsById = mutableMapOf<String, PromoItems>()
            // Null elements and elements that are not maps are skipped.
            promoItemsList.forEach { promoItem ->
                promoItem?.let {
                    val promoItemMap = it as? Map<String, *>
                    promoItemMap?.let {
                        // An item without a string id is stored under an empty key, and a later
                        // item with the same id replaces the earlier one: two items with id P1
                        // leave only the second.
                        val key = promoItemMap["id"] as? String ?:""
                        promoItemsById[key] = PromoItems(
                            promoItemMap["name"] as? String,
                            promoItemMap["id"] as? String,
                            promoItemMap["image"] as? String,
                            promoItemMap["topBannerTitle"] as? String,
                            promoItemMap["title"] as? String,
                            promoItemMap["bgcolor"] as? String,
                            numbericToInt(promoItemMap["sequence"]),
                            (promoItemMap["action"] as? Map<String, *>)?.toNAFActionRef()
                        )
                    }
                }
            }
            // Assigned even when no element was usable, giving an empty map rather than null.
            promoItems = promoItemsById
        }

        (data.remove("configure") as? List<*>)?.let { configureList ->
            configure = configureList.mapNotNull { configureMap ->
                (configureMap as? Map<*, *>)?.let { map ->
                Configure(
                    map["title"] as? String?,
                    map["type"] as? String?,
                    map["var"] as? String?,
                    (map["action"] as? Map<String, *>)?.toNAFActionRef(),
                    parseTracking(map["tracking"])
                ).also {
                    // This is the nullable String equals, so a null or missing type simply does
                    // not match. If several entries match, title and subtitle come from the last
                    // one and choices from the last one with a choices map; the entry is still
                    // added to configure like any other.
                    if ((map["type"] as? String).equals("deviceInsurance")) {
                        insuranceTitle = map["title"] as? String
                        insuranceSubTitle = map["subTitle"] as? String
                        val choicesMap = map["choices"] as? Map<*, *>
                        // Without a choices map, choices keeps any value set by an earlier match,
                        // or stays null.
                        if (choicesMap != null) {
                            val positive = (choicesMap["pos"] as? Map<*, *>)?.let { posMap ->
                                Choice(
                                    posMap["text"] as? String?,
                                    posMap["ctaText"] as? String?,
                                    parseTracking(posMap["tracking"])
                                ).also {
                                    // Checks for the key, not its value: an insurance key holding
                                    // null or a non-Boolean still creates a RadioChoice, and its
                                    // insurance flag then becomes null instead of the default
                                    // false.
                                    if(posMap.containsKey("insurance") == true){
                                        val radioChoice = RadioChoice()
                                        radioChoice.insurancePlanName = posMap["insurancePlanName"] as? String?
                                        radioChoice.insruancePriceBookEntryID = posMap["insurancePriceBookEntryID"] as? String?
                                        radioChoice.Id = posMap["id"] as? String?
                                        radioChoice.insurance = posMap["insurance"] as? Boolean?
                                        it.radioChoice = radioChoice
                                    }
                                }
                            }

                            // Parsed the same way as the pos side, including the rule for the
                            // insurance key.
                            val negative = (choicesMap["neg"] as? Map<*, *>)?.let { negMap ->
                                Choice(
                                    negMap["text"] as? String?,
                                    negMap["ctaText"] as? String?,
                                    parseTracking(negMap["tracking"])
                                ).also {choice ->
                                    if(negMap.containsKey("insurance") == true){
                                        val radioChoice = RadioChoice()
                                        radioChoice.insurancePlanName = negMap["insurancePlanName"] as? String?
                                        radioChoice.insruancePriceBookEntryID = negMap["insurancePriceBookEntryID"] as? String?
                                        radioChoice.Id = negMap["id"] as? String?
                                        radioChoice.insurance = negMap["insurance"] as? Boolean?
                                        choice.radioChoice = radioChoice
                                }
                                }
                            }

                            // Built even when pos and neg are both missing or not maps, giving a
                            // Choices with two null sides.
                            choices = Choices(positive, negative)
                        }
                    }

                }
                }
            }
        }

        (data.remove("options") as? Map<*, *>)?.let { optionsMap ->
            val optionsByKey = mutableMapOf<String, List<Option>>()
            optionsMap.forEach {
                // Entries whose key is not a string or whose value is not a list are dropped, as
                // are rows inside a list that are not maps.
                val key = it.key as? String
                val value = it.value as? List<*>
                if (key != null && value != null) {
                    optionsByKey[key] = value.mapNotNull { optionMap ->
                        (optionMap as? Map<*, *>)?.let { oMap ->
                        Option(
                            oMap["name"] as? String?,
                            oMap["val"] as? String?,
                            oMap["enabled"] as? Boolean?,
                            parseTracking(oMap["tracking"])
                        )
                        }
                    }
                }
            }
            // An options map with no usable entry still sets an empty map, not null.
            options = optionsByKey
        }

        (data.remove("skus") as? List<*>)?.let { skusList ->
            skus = skusList.map { skuMap ->
                (skuMap as? Map<*, *>)?.let { map ->
                    val sku = Sku()
                    val attributesMap = mutableMapOf<String, Int>()
                    // Each key of the SKU map is matched to a field by name, and keys with no
                    // named branch fall through to the else branch.
                    map.forEach {entry ->
                        val key = entry.key as? String
                        key?.let {
                            // A mistyped value sets its field to null, except insurance, which
                            // falls back to false; for example
                            // {"id":"A1","retail":"$5","available":"yes"} gives id A1, retail $5
                            // and available null.
                            when(it) {
                                "product_sku" -> { sku.product_sku = entry.value as? String }
                                "retail" -> { sku.retail = entry.value as? String}
                                "available" -> { sku.available = entry.value as? Boolean }
                                "gallery" -> { sku.gallery = numbericToInt(entry.value) }
                                "id" -> { sku.id = entry.value as? String }
                                "or" -> { sku.or = entry.value as? String }
                                "insurAttr" -> { val iMap = entry?.value as? Map<*, *>
                                    sku.insuranceAttribute =
                                        InsuranceAttr(iMap?.get("priceText") as? String,
                                            iMap?.get("name") as? String,
                                            iMap?.get("id") as? String
                                        )
                                }
                                "insurance" -> {sku.insurance = entry?.value as? Boolean ?: false}
                                "retailDesc" -> {sku.retailDesc = entry?.value as? String }
                                "monthlyPrequalify" -> {sku.monthlyPrequalify = entry?.value as? String}
                                "promotions" -> { val skuLevelPromos = mutableListOf<SkuLevelPromo>()
                                    (entry?.value as? List<*>)?.let{oList->
                                        oList.forEach { promo ->
                                            val promoMap = promo as? Map<*, *> ?: return@forEach
                                            // Promotion entries that are not maps are skipped, so
                                            // the list can be shorter than the source.
                                            skuLevelPromos.add(SkuLevelPromo(
                                                promoMap["name"] as? String,
                                                promoMap["id"] as? String
                                            ))
                                        }
                                    }
                                    // Set whenever the promotions key is present, so a non-list or
                                    // all-invalid value gives an empty list rather than null.
                                    sku.listSkulevelPromo = skuLevelPromos
                                }
                                "monthly" -> {sku.monthly = entry?.value as? String }
                                "tracking" -> { val trackingMap = mutableMapOf<String, String>()
                                    ( entry?.value as? Map<*, *>)?.let{oMap ->
                                        oMap.forEach{ entry ->
                                            val key = entry.key as? String
                                            val value = entry.value as?String
                                            if(key != null && value!=null ){
                                                trackingMap[key] = value
                                            }
                                        }
                                    }
                                    // Same filter as parseTracking, but a tracking value that is
                                    // not a map gives an empty map here instead of null.
                                    sku.tracking = trackingMap
                                }
                                "monthlyDesc" -> {sku.monthlyDesc = entry?.value as? String }
                                "monthlyLogo" -> {sku.monthlyLogo = entry?.value as? String }
                                "discountedPrice" -> {sku.discountedPrice = entry?.value as? String }
                                "payTodaySuffix" -> {sku.payTodaySuffix = entry?.value as? String }

                                else -> {
                                    // A key not named above becomes an attribute only when
                                    // numbericToInt returns a non-null Int for its value;
                                    // otherwise the key is dropped.
                                    val value = numbericToInt(entry.value)
                                    value?.let {
                                        attributesMap[key] = value
                                    }
                                }
                            }
                        }
                    }
                    // attributes stays null, not empty, when no extra key produced a number.
                    if (attributesMap.size > 0) {
                        sku.attributes = attributesMap
                    }

                    // Elements of skus that are not maps become null in this map step and are then
                    // removed by filterNotNull.
                    sku

                }
            }?.filterNotNull()
        }


        (data.remove("ctas") as? List<*>)?.let { ctaList ->
            ctas = ctaList.mapNotNull { ctaMap ->
                (ctaMap as? Map<String, Any?>)?.toNAFCTA()
            }
        }

        (data.remove("tabs") as? List<*>)?.let { tabList ->
            tabs = tabList.map { tabMap ->
                (tabMap as? Map<*, *>)?.let { map ->
                    Tab(
                        map["title"] as? String?,
                        parseTracking(map["tracking"]),
                        (map["content"] as? List<*>)?.mapNotNull { contentMap ->
                            (contentMap as? Map<*, *>)?.let { map ->
                                TabContent(
                                    map["type"] as? String?,
                                    map["title"] as? String,
                                    map["desc"] as? String?,
                                    (map["list"] as? List<*>)?.mapNotNull { it as? String? }
                                )
                            }
                        } ?: mutableListOf()
                    )
                }
            }?.filterNotNull()
        }

        // Taken as a whole list; its maps are not converted into typed classes, and a missing key
        // sets null.
        swapDescription = data.remove("swapDescription") as? List<Map<*, *>>

        // Read the same way as swapDescription, with no per-element conversion.
        imageCarousel = data.remove("imageCarousel") as? List<Map<*, *>>
    }

    // Keeps only the entries whose key and value are both strings
    private fun parseTracking(any: Any?): Map<String, String>? {
        // Returns null when the value is not a map and an empty map when no entry qualifies; for
        // example {"page":"pdp","pos":3} yields {"page":"pdp"}.
        val map = any as? Map<*, *> ?: return null
        val trackingMap = mutableMapOf<String, String>()
        map.forEach { entry ->
            val key = entry.key as? String
            val value = entry.value as? String
            if (key != null && value != null) {
                trackingMap[key] = value
            }
        }
        return trackingMap
    }
}
