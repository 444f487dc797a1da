/*
 * Builds a screen page from a raw map on top of NAFPage. It keeps the page title and filters the
 * inherited action map. It then consumes the "items" list from data to pick headings by item id.
 * Last, it scans bottomItems for a cancel entry, which becomes cancelCta.
 */
package com.mirodor.flagship.ice.ui

import com.mirodor.flagship.core.model.NAFActionDef
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.toNAFActionRef
import java.io.Serializable

class ScreenPage(map: Map<String, Any?>) : NAFPage(map) {

    private var savedPageTitle: String? = null
    private var cancelHeading: String? = null
    var heading1: String? = null
        private set
    var sectionHeading1: String? = null
        private set
    var cancelCta: CancelCta? = null
        private set

    data class CancelCta(
        var title: String = "",
        var style: String? = "",
        var enabled: Boolean? = false,
        var action: NAFActionRef? = null
    ) : Serializable

    init {
        // Copies the inherited pageTitle, null included.
        pageTitle.let { savedPageTitle = it }

        // Add actions
        (actions as? Map<*, *>)?.let { actions ->
            for ((key, value) in actions) {
                val name = key as? String
                val def = value as? NAFActionDef
                if (name != null && def != null) {
                    this.actions[name] = def
                }
            }
        }

        // Add data
        (data.remove("items") as List<*>?)?.forEach {
            val item = it as Map<*, *>
            when (item["id"] as String?) {
                "heading1" -> {
                    // The first non-null heading wins. A later item with the same id only sets it
                    // if the earlier heading was null.
                    if (heading1 == null) {
                        heading1 = item["heading"] as String?
                    }
                }
                "sectionHeading1" -> {
                    if (sectionHeading1 == null)
                        sectionHeading1 = item["heading"] as String?
                }
                "CancelLink" -> {
                    if (cancelHeading == null) {
                        cancelHeading = item["heading"] as String?
                    }
                }
                "inputField1" -> {
                    val cta = NAFPage.FormField(
                        item["title"] as String?,
                        item["value"] as String?,
                        item["desc"] as String?,
                        getFocusTracking(item["focusTracking"] as Map<*, *>)
                    )
                }
                "continueCTA" -> {
                        val cta = NAFPage.FormField(
                            item["title"] as String?,
                            item["value"] as String?,
                            item["desc"] as String?,
                            getFocusTracking(item["focusTracking"] as Map<*, *>)
                        )
                    }

                "lineItem" -> {

                    val lineItem = item["desc"] as String?

                }
                "letsGoCTA", "nextCTA",
                "sectionIndicator1", "sectionIndicator2", "sectionIndicator3", "sectionIndicator4" -> {
                    // Values are read but not kept on this page
                    val title = item["title"] as String?
                    val style = item["style"] as String?
                    val enabled = item["enabled"] as Boolean?
                    (item["action"] as Map<String, Any?>?).toNAFActionRef()
                }
            }
        }

        // Add bottom items
        bottomItems?.forEach { data ->
            val item = CancelCta()
            data.forEach {
                when (it.key) {
                    "title" -> {
                        // title must be a String. style and action use safe casts and become null
                        // for other types.
                        item.title = it.value as String
                    }
                    "style" -> {
                        item.style = it.value as? String?
                    }
                    "action" -> {
                        item.action = (it.value as? Map<String, Any?>?).toNAFActionRef()
                    }
                }
                // The title is checked after each key, and item is stored by reference, so a
                // matching entry ends up fully filled whatever the key order. The match ignores
                // case, so "CANCEL" counts, and a later match replaces an earlier one.
                if (item.title.equals("Cancel", ignoreCase = true)) {
                    cancelCta = item
                }
            }
        }


    }
}
