/*
 * Turns the raw map of a page into typed fields: call-to-action buttons, heading and subheading
 * text, and lists of WrapperItem rows for body items, terms items and bottom items. The init block
 * takes the "ctas", "heading", "subheading", "items" and "termsItems" keys out of the inherited
 * data map with remove, so those keys are gone from data once construction ends. bottomItems is
 * read from the superclass instead. Every item list goes through createWrapperItem, which turns
 * each map into a WrapperItem, picks a PageViewType from its "type" string and calls itself for
 * nested "items". Values of the wrong type are cast with as? and end up null or defaulted instead
 * of failing the cast.
 */
package com.mirodor.flagship.account.model

import android.view.Gravity
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.toNAFActionRef

open class PageTemplate(map: Map<String, Any?>) : NAFPage(map) {

    /**
     * Null when "ctas" is missing or is not a list; entries that are not maps are skipped, so this
     * list can be shorter than the source list, or empty.
     */
    var ctaList: List<WrapperCta>? = null
    /**
     * Null when "heading" is missing or is not a String; the key is removed from data either way.
     */
    var headingTitle: String? = null
    var subHeadingTitle: String? = null
    var wrapperItemList: List<WrapperItem>? = null
    var wrapperTermsConditions: List<WrapperItem>? = null
    var wrapperBottomList: List<WrapperItem>? = null

    init {
        (data.remove("ctas") as? List<*>)?.let { listAsData ->
            val wrapperCtaList = mutableListOf<WrapperCta>()
             // Each map in the list becomes one WrapperCta, even if none of its keys is known;
             // keys other than title, style, action and id are ignored.
             listAsData.forEach { ctaItem ->
                (ctaItem as? Map<*, *>)?.let { cta ->
                    val wrapperCta = WrapperCta()
                     cta.forEach {
                         when (it.key) {
                             "title" -> {
                                 wrapperCta.title = it.value as? String
                             }
                             "style" -> {
                                 wrapperCta.style = it.value as? String
                             }
                             "action" -> {
                                 // A value that is not a map reaches toNAFActionRef as null.
                                 wrapperCta.nafActionRef = (it.value as? Map<String, Any?>).toNAFActionRef()
                             }
                             "id" -> {
                                 wrapperCta.id = it.value as? String
                             }
                         }
                     }
                    wrapperCtaList.add(wrapperCta)
                }
            }
            ctaList = wrapperCtaList
        }
        data.remove("heading")?.let {
            headingTitle = it as? String
        }
        data.remove("subheading")?.let {
            subHeadingTitle = it as? String
        }
        // A non-list "items" value is still removed from data, but it leaves wrapperItemList null.
        data.remove("items")?.let {
            val list = it as? List<*>
            list?.let {
                wrapperItemList = createWrapperItem(it)
            }
        }
        data.remove("termsItems")?.let {
            val list = it as? List<*>
            list?.let {
                wrapperTermsConditions = createWrapperItem(it)
            }
        }
        // Unlike the keys above, bottomItems is not removed from data here; it comes from the
        // superclass as a nullable list and is parsed only when present.
        bottomItems?.let {
            wrapperBottomList = createWrapperItem(it)
        }
    }

    /**
     * Builds one WrapperItem per map element, in list order, and skips elements that are not maps.
     * It always returns a new list, which is empty when nothing qualifies. It recurses through
     * nested "items", so the depth follows how deeply the input is nested.
     */
    private fun createWrapperItem(list: List<*>): List<WrapperItem> {
        val wrapperItemList = mutableListOf<WrapperItem>()

        list.forEach { listItem ->
            (listItem as? Map<*, *>)?.let { item ->
                val wrapperItem = WrapperItem()

                // Each entry is handled on its own, so entry order does not matter; unknown keys
                // are ignored and values of the wrong type become null.
                item.forEach {
                    when (it.key) {
                        "type" -> {
                            wrapperItem.type = it.value as? String
                            // type and pageType are set together. For example, "promo" and "Promo"
                            // both give PagePromoType, while "PROMO", an unknown string or a
                            // non-string type (which leaves type null) gives PageDefaultViewType.
                            wrapperItem.pageType = when (wrapperItem.type) {
                                "product" -> PageProductViewType()
                                "iconHeading" -> PageIconHeadingViewType()
                                "confirmationLineItem" -> PageConfirmationLineItemViewType()
                                "subproduct" -> PageSubProductViewType()
                                "verticalLayout" -> PageVerticalLayout()
                                "sep" -> PageSepViewType()
                                "fullsep" -> PageFullSepViewType()
                                "lineitem" -> PageLineItemViewType()
                                "cta" -> PageCtaButtonViewType()
                                "Promo", "promo" -> PagePromoType()
                                "subProductHeading" -> PageSubProductHeadingViewType()
                                "subProductLineItem" -> PageSubProductLineItemViewType()
                                "hyperlinkItem" -> HyperlinkItemViewType()
                                else -> PageDefaultViewType()
                            }
                        }
                        "backgroundColor" -> wrapperItem.bg = it.value as? String
                        "title" -> wrapperItem.title = it.value as? String
                        "value" -> wrapperItem.value = it.value as? String
                        "origValue" -> wrapperItem.origValue = it.value as? String
                        "desc" -> wrapperItem.desc = it.value as? String
                        "descValue" -> wrapperItem.descValue = it.value as? String
                        "titleTextStyle" -> wrapperItem.titleTextStyle = it.value as? String
                        "titleTextColor" -> wrapperItem.titleTextColor = it.value as? String
                        "descTextStyle" -> wrapperItem.descTextStyle = it.value as? String
                        "descTextColor" -> wrapperItem.descTextColor = it.value as? String
                        "valueTextStyle" -> wrapperItem.valueTextStyle = it.value as? String
                        "valueTextColor" -> wrapperItem.valueTextColor = it.value as? String
                        "descValueTextStyle" -> wrapperItem.descValueTextStyle = it.value as? String
                        "descValueTextColor" -> wrapperItem.descValueTextColor = it.value as? String
                        "details" -> wrapperItem.details = it.value as? String
                        "detailsTextStyle" -> wrapperItem.detailsTextStyle = it.value as? String
                        "detailsTextColor" -> wrapperItem.detailsTextColor = it.value as? String
                        "style" -> wrapperItem.style = it.value as? String
                        "guidelines" -> {
                            // Keeps only String entries, so ["a", 3, "b"] becomes ["a", "b"]; a
                            // value that is not a list gives an empty list rather than null.
                            val guidelines = mutableListOf<String>().apply {
                                (it.value as? List<*>)?.forEach { guideline ->
                                    (guideline as? String)?.let { add(it) }
                                }
                            }
                            wrapperItem.guidelines = guidelines
                        }
                        "focusTracking" -> {
                            wrapperItem.focusTracking = getFocusTracking(it.value as? Map<String, Any?>)
                        }
                        "params" -> {
                            // no value is taken from params
                        }
                        "padding" -> {
                            // A fresh Padding is filled only for the sides present in the map;
                            // sides left out keep whatever Padding starts with.
                            val padding = Padding()
                            (it.value as? Map<String, Any>)?.forEach { map ->
                                when (map.key) {
                                    "top" -> {
                                            // Only a Double is rounded, half up: 7.5 becomes 8 and
                                            // 7.4 becomes 7. Any other type, such as an Int or a
                                            // String, gives 0 here and for bottom.
                                            padding.top = try {
                                                val doubleValue = map.value as? Double
                                                Math.round(doubleValue ?: 0.0).toInt()
                                            } catch (e: NumberFormatException) {
                                                0
                                            }
                                    }
                                    "bottom" -> {
                                            padding.bottom = try {
                                                val doubleValue = map.value as? Double
                                                Math.round(doubleValue ?: 0.0).toInt()
                                            } catch (e: NumberFormatException) {
                                                0
                                            }
                                    }
                                    "left" -> {
                                            padding.left = try {
                                                val doubleValue = map.value as? Double
                                                // Left and right fall back to 24 instead of 0 when
                                                // the value is not a Double.
                                                Math.round(doubleValue ?: 24.0).toInt()
                                            } catch (e: NumberFormatException) {
                                                0
                                            }
                                    }
                                    "right" -> {
                                            padding.right = try {
                                                val doubleValue = map.value as? Double
                                                Math.round(doubleValue ?: 24.0).toInt()
                                            } catch (e: NumberFormatException) {
                                                0
                                            }
                                    }
                                }
                            }
                            // Set even when the padding value is not a map, which leaves a Padding
                            // with no side filled in.
                            wrapperItem.padding = padding
                        }
                        "action" -> wrapperItem.action = (it.value as? Map<String, Any?>).toNAFActionRef()
                        "alignment" -> {
                            val value = it.value
                            wrapperItem.alignment = when {
                                 // The raw value is compared directly, so a non-string value or
                                 // any other string falls through to Gravity.START. START and END
                                 // follow the layout direction, so they swap under right-to-left
                                 // layouts.
                                 value == "left" -> Gravity.START
                                 value == "center" -> Gravity.CENTER
                                 value == "right" -> Gravity.END
                                 else -> Gravity.START
                            }
                        }
                        "image" -> wrapperItem.imageIcon = it.value as? String
                        "isSelected" -> wrapperItem.isSelected = it.value as? Boolean
                        "items" -> {
                            val list = it.value as? List<*>
                            list?.let {
                                // Nested items are parsed with the same rules and stored on the
                                // parent item.
                                wrapperItem.selfWrapperItem = createWrapperItem(it)
                            }
                        }
                        "isDashed" -> wrapperItem.isDashed = it.value as? Boolean
                    }
                }
                // Added even when no known key was present, so every map element yields one item.
                wrapperItemList.add(wrapperItem)
            }
        }

        return wrapperItemList
    }
}
