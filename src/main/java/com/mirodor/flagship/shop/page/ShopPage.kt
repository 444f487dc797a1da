/*
 * Turns a page's raw map into typed fields: a heading, a subheading, a list of Item records and up
 * to three CTA buttons. The property initializers run first and take their keys out of data. The
 * init block then reads the "cta" map and scans bottomItems for the next and cancel buttons. Item
 * and Padding are filled from whichever keys are present, so absent or mistyped values keep their
 * defaults or become null.
 */
package com.mirodor.flagship.shop.page

import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.toNAFActionRef
import com.mirodor.flagship.core.model.toNAFCTA
import java.io.Serializable

open class ShopPage(map: Map<String, Any?>) : NAFPage(map) {
    /**
     * Removing the key leaves it out of data afterwards, and a value that is present but not a
     * String fails the cast.
     */
    val heading: String? = data.remove("heading") as String?
    val subheading: String? = data.remove("subheading") as String?
    val items: List<Item> = (data.remove("items") as? List<*>). let {
        ArrayList<Item>().apply {
            it?.forEach { item ->
                add(Item().apply {
                    (item as? Map<*, *>)?. entries?.forEach { entry ->
                        val (key, value) = entry
                        // The key "enable" sets enabled, and a non-Boolean value replaces the
                        // false default with null.
                        when (key) {
                            "action" -> action = (value as? Map<*, *>)?. let { it.toNAFActionRef() }
                            "desc" -> desc = value as? String
                            "enable" -> enabled = value as? Boolean
                            "id" -> id = value as? String
                            "image" -> image = value as? String
                            "value" -> this.value = value as? String
                            "descValue" -> descValue = value as? String
                            "style" -> style = value as? String
                            "title" -> title = value as? String
                            "type" -> {
                                type = value as? String
                                if (value == "cta") {
                                    // the entry itself is passed, so the converted CTA is not kept
                                    (entry as? Map<*, *>).toNAFCTA()
                                }
                            }
                            "padding" -> {
                                // Only a map value is parsed, and anything else yields a Padding
                                // with all sides 0.
                                padding = parsePadding(value as? Map<*, *>)
                            }
                            "descTextStyle" -> descTextStyle = value as? String
                            "descTextColor" -> descTextColor = value as? String
                            "descValueTextStyle" -> descValueTextStyle = value as? String
                            "descValueTextColor" -> descValueTextColor = value as? String
                            "valueTextAlignment" -> valueTextAlignment = value as? String
                        } // when
                    } // for
                }) // ArrayList add
            } // for
        } // ArrayList apply
    } // let

    /**
     * These three buttons are set only by the init block and stay null when their source is
     * absent.
     */
    var cta: CTA? = null
        private set
    var next: CTA? = null
        private set
    var cancel: CTA? = null
        private set

    /**
     * Runs after the property initializers above, so the keys they consumed are already gone from
     * data.
     */
    init {
        (data.remove("cta") as? Map<*, *>)?. also {
            this.cta  = CTA(
                it["title"] as String?,
                it["style"] as String?,
                it["enabled"] as Boolean?,
                (it["action"] as? Map<*, *>).toNAFActionRef()

            )
        }

        // for each item in bottomItems
        bottomItems?.forEach() {
            val item = it as? Map<*, *> ?: return@forEach
            // Each map entry must carry a String title, because a missing or non-string title
            // fails this cast.
            val fcn = item["title"] as String

            when {
                // Titles match ignoring case, so "NEXT" or "select payment method" fill next. If
                // several entries match, the last one wins, and titles that match nothing are
                // ignored.
                fcn.equals("Next", true) || fcn.equals("Select Payment Method", true) -> {
                    this.next = CTA(
                        item["title"] as String?,
                        item["style"] as String?,
                        item["enabled"] as Boolean?,
                        (item["action"] as? Map<*, *>).toNAFActionRef()
                    )
                }
                fcn.equals("Cancel", true) -> {
                    this.cancel = CTA(
                        item["title"] as String?,
                        item["style"] as String?,
                        item["enabled"] as Boolean?,
                        (item["action"] as? Map<*, *>).toNAFActionRef()
                    )
                }
            }
        }

    }

    /**
     * A side given as a Double is rounded to the nearest Int, so 12.6 becomes 13. A non-Double
     * value, including an Int such as 8, falls back to 0 for top and bottom and 24 for right and
     * left, while absent sides stay 0.
     */
    private fun parsePadding(map: Map<*, *>?): Padding {
        val padding = Padding()
        map?.entries?.forEach {
            when (it.key) {
                "top" -> padding.top = try { Math.round((it.value as? Double ?: 0.0)).toInt() } catch (e: NumberFormatException) { 0 }
                "right" -> padding.right = try { Math.round((it.value as? Double ?: 24.0)).toInt() } catch (e: NumberFormatException) { 0 }
                "bottom" -> padding.bottom = try { Math.round((it.value as? Double ?: 0.0)).toInt() } catch (e: NumberFormatException) { 0 }
                "left" -> padding.left = try { Math.round((it.value as? Double ?: 24.0)).toInt() } catch (e: NumberFormatException) { 0 }
            }
        }
        return padding

    }

    data class Padding (
        var bottom: Int = 0,
        var left: Int = 0,
        var right: Int = 0,
        var top: Int = 0
    ): Serializable

    /**
     * Fields are mutable and have defaults so the items parser can set them one key at a time.
     */
    data class Item(
        var action: NAFActionRef? = null,
        var desc: String? = null,
        var descValue: String? = null,
        var enabled: Boolean? = false,
        var id: String? = null,
        var image: String? = null,
        var style: String? = null,
        var title: String? = null,
        var type: String? = null,
        var value: String? = null,
        var padding: Padding? = null,
        var descTextStyle: String? = null,
        var descTextColor: String? = null,
        var descValueTextStyle: String? = null,
        var descValueTextColor: String? = null,
        var valueTextAlignment: String? = null,
    ): Serializable

    /**
     * Unlike Item, a button is immutable and is built in one step from its title, style, enabled
     * flag and action.
     */
    data class CTA(
        val title: String?,
        val style: String?,
        val enabled: Boolean?,
        val action: NAFActionRef?
    ): Serializable
}
