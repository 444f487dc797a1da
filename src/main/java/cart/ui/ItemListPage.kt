/*
 * Turns a page map into a list of item rows, each carrying text, style, colour, action,
 * call-to-action and padding settings. The init block takes the raw "items" list out of the
 * inherited data map and builds one Item per element by matching known keys. Nested "items" lists
 * go to parseItems and "padding" maps go to parsePadding. Fields are set on each Item as their
 * keys are met, so unknown keys are ignored and fields with no matching key keep their defaults.
 */
package cart.ui

import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.toNAFActionRef
import com.mirodor.flagship.core.model.toNAFCTA
import java.io.Serializable
import kotlin.math.roundToInt

/**
 * All parsing runs during construction, after the NAFPage constructor has taken the map, so items
 * is complete as soon as the object exists.
 */
class ItemListPage(map: Map<String, Any?>): NAFPage(map) {

    /**
     * Top-level rows in the same order as the source list; empty when "items" is absent or is not
     * a list.
     */
    val items: List<Item>

    init {
        // Removing the key means the inherited data no longer holds the raw list once construction
        // ends. Every element yields an Item, even one that is not a map: the element "x" gives an
        // Item with all fields null except enabled, which stays false.
        this.items = ArrayList<Item>().apply {
            (data.remove("items") as? List<Any?>)?.forEach { item ->
                add(Item().apply {
                    (item as? Map<String, Any?>)?.forEach { entry ->
                        when (entry.key) {
                            "desc" -> this.desc = entry.value as? String
                            "enable" -> this.enabled = entry.value as? Boolean
                            "id" -> this.id = entry.value as? String
                            "image" -> this.image = entry.value as? String
                            "style" -> this.style = entry.value as? String
                            "title" -> this.title = entry.value as? String
                            "titleTextStyle" -> this.titleTextStyle = entry.value as? String
                            "titleTextColor" -> this.titleTextColor = entry.value as? String
                            "valueTextStyle" -> this.valueTextStyle = entry.value as? String
                            "valueTextColor" -> this.valueTextColor = entry.value as? String
                            "descTextStyle" -> this.descTextStyle = entry.value as? String
                            "descTextColor" -> this.descTextColor = entry.value as? String
                            "descValue" -> this.descValue = entry.value as? String
                            "descValueTextStyle" -> this.descValueTextStyle = entry.value as? String
                            "descValueTextColor" -> this.descValueTextColor = entry.value as? String
                            "details" -> this.details = entry.value as? String
                            "detailsTextStyle" -> this.detailsTextStyle = entry.value as? String
                            "detailsTextColor" -> this.detailsTextColor = entry.value as? String
                            "cta" -> this.cta = entry.value as? Map<*, *>
                            "enabled" -> this.enabled = entry.value as? Boolean
                            "type" -> {
                                // A non-string value, such as the number 3, leaves type null,
                                // while the comparison below still checks the raw value.
                                this.type = entry.value as? String
                                if (entry.value == "cta") {
                                    // The converted result is not kept
                                    (entry as? Map<String, Any?>).toNAFCTA()
                                }
                            }
                            "value" -> this.value = entry.value as? String
                            "action" -> this.action = (entry.value as? Map<String, Any?>)?.toNAFActionRef()
                            "backgroundColor" -> this.bg = entry.value as? String
                            "lineColor" -> this.lineColor = entry.value as? String
                            "items" -> {
                                // A missing or non-list value gives an empty list rather than
                                // null, so nestedItemList is non-null whenever an "items" key was
                                // present.
                                this.nestedItemList = parseItems(entry.value as? List<Any?>)
                            }
                            "padding" -> parsePadding(entry, this)
                            "titleValueLetterSpacing" -> this.titleValueLetterSpacing = entry.value as? Double
                        }
                    }
                })
            }
        }
    }

    /**
     * Mutable, serializable row model filled key by key by the parsers. enabled starts as false,
     * but both "enable" and "enabled" write it: when both appear, the later one in the map's
     * iteration order wins, and a non-Boolean value sets it to null.
     */
    data class Item(
        var action: NAFActionRef? = null,
        var desc: String? = null,
        var descTextStyle: String? = null,
        var descTextColor: String? = null,
        var descValue: String? = null,
        var descValueTextStyle: String? = null,
        var descValueTextColor: String? = null,
        var details: String? = null,
        var detailsTextStyle: String? = null,
        var detailsTextColor: String? = null,
        var enabled: Boolean? = false,
        var id: String? = null,
        var image: String? = null,
        var style: String? = null,
        var title: String? = null,
        var titleTextStyle: String? = null,
        var titleTextColor: String? = null,
        var type: String? = null,
        var value: String? = null,
        var valueTextStyle: String? = null,
        var valueTextColor: String? = null,
        var bg: String? = null,
        var lineColor: String? = null,
        var nestedItemList: List<Item>? = null,
        var cta: Map<*, *>? = null,
        var padding: Padding? = null,
        var titleValueLetterSpacing: Double? = null
    ): Serializable

    /**
     * Each side stays null when its key is absent from the padding map, so a map with only "top"
     * leaves left, right and bottom null.
     */
    data class Padding(
        var top: Int? = null,
        var left: Int? = null,
        var right: Int? = null,
        var bottom: Int? = null
    ): Serializable

    /**
     * Uses the same key mapping as the init block with two differences: the background is read
     * from "bg" rather than "backgroundColor", and there is no "items" case, so nesting goes only
     * one level deep.
     */
    private fun parseItems(items: List<Any?>?): List<Item> {
        val itemsList = arrayListOf<Item>()
        // A null list gives an empty result, and elements keep their source order.
        items?.forEach { item ->
            val navItem = Item()
            (item as? Map<String, Any?>)?.forEach { entryItem ->
                when (entryItem.key) {
                    "desc" -> navItem.desc = entryItem.value as? String
                    "enable" -> navItem.enabled = entryItem.value as? Boolean
                    "id" -> navItem.id = entryItem.value as? String
                    "image" -> navItem.image = entryItem.value as? String
                    "style" -> navItem.style = entryItem.value as? String
                    "title" -> navItem.title = entryItem.value as? String
                    "titleTextStyle" -> navItem.titleTextStyle = entryItem.value as? String
                    "titleTextColor" -> navItem.titleTextColor = entryItem.value as? String
                    "valueTextStyle" -> navItem.valueTextStyle = entryItem.value as? String
                    "valueTextColor" -> navItem.valueTextColor = entryItem.value as? String
                    "descTextStyle" -> navItem.descTextStyle = entryItem.value as? String
                    "descTextColor" -> navItem.descTextColor = entryItem.value as? String
                    "descValue" -> navItem.descValue = entryItem.value as? String
                    "descValueTextStyle" -> navItem.descValueTextStyle = entryItem.value as? String
                    "descValueTextColor" -> navItem.descValueTextColor = entryItem.value as? String
                    "details" -> navItem.details = entryItem.value as? String
                    "detailsTextStyle" -> navItem.detailsTextStyle = entryItem.value as? String
                    "detailsTextColor" -> navItem.detailsTextColor = entryItem.value as? String
                    "cta" -> navItem.cta = entryItem.value as? Map<*, *>
                    "enabled" -> navItem.enabled = entryItem.value as? Boolean
                    "type" -> {
                        navItem.type = entryItem.value as? String
                        if (entryItem.value == "cta") {
                            // The converted result is not kept
                            (entryItem as? Map<String, Any?>).toNAFCTA()
                        }
                    }
                    "value" -> navItem.value = entryItem.value as? String
                    "action" -> navItem.action = (entryItem.value as? Map<String, Any?>)?.toNAFActionRef()
                    "bg" -> navItem.bg = entryItem.value as? String
                    "lineColor" -> navItem.lineColor = entryItem.value as? String
                    "padding" -> parsePadding(entryItem, navItem)
                    "titleValueLetterSpacing" -> navItem.titleValueLetterSpacing = entryItem.value as? Double
                }
            }
            // Added even when the element was not a map, so the output has one Item per input
            // element.
            itemsList.add(navItem)
        }
        // Returns a new list on every call, so nothing is shared between items.
        return itemsList
    }

    /**
     * Always replaces the item's padding with a fresh Padding, even when the value is not a map,
     * in which case every side ends up null. A later "padding" key in the same item overwrites an
     * earlier one.
     */
    private fun parsePadding(
        entryItem: Map.Entry<Any?, Any?>,
        navItem: Item
    ) {
        val padding = Padding()
        (entryItem.value as? Map<String, Any?>)?.forEach { entryPadding ->
            when (entryPadding.key) {
                "top" -> {
                    // Only Double values are used, rounded to the nearest integer: 12.6 becomes 13
                    // and 12.4 becomes 12. A boxed Int such as 8 fails the Double cast and falls
                    // back to 0.
                    padding.top = try {
                        (entryPadding.value as? Double ?: 0.0).roundToInt()
                    } catch (nfe: NumberFormatException) {
                        0
                    }
                }
                "bottom" -> {
                    padding.bottom = try {
                        (entryPadding.value as? Double ?: 0.0).roundToInt()
                    } catch (nfe: NumberFormatException) {
                        0
                    }
                }
                "left" -> {
                    // When a horizontal side is present but not a Double, it falls back to 24
                    // rather than 0. For example, "left": "16" gives 24, while "top": "16" gives
                    // 0.
                    padding.left = try {
                        (entryPadding.value as? Double ?: 24.0).roundToInt()
                    } catch (nfe: NumberFormatException) {
                        0
                    }
                }
                "right" -> {
                    padding.right = try {
                        (entryPadding.value as? Double ?: 24.0).roundToInt()
                    } catch (nfe: NumberFormatException) {
                        0
                    }
                }
            }
        }
        // Assigned only after every side has been read, so the item never holds a partly filled
        // Padding.
        navItem.padding = padding
    }
}
