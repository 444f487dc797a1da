/*
 * Turns the server page map into a heading, a continue button and a pair of choices for
 * SwitchScreenFragment. The init block takes the "items" list out of the page data and classifies
 * each map element by its "type". For example, [iconHeading, switchBagItem with isSelected true,
 * switchBagItem, button] yields the heading, selectedItem, newItem and continueButton.
 */
package com.mirodor.flagship.shop.switchscreen

import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.toNAFActionRef
import java.io.Serializable

open class SwitchScreenPage(map: Map<String, Any?>) : NAFPage(map) {
    var heading: String? = null
        private set
    var continueButton: ContinueButton? = null
        private set
    var choices: Choices? = null
        private set
    init {
        // Without an "items" list, all three properties stay null.
        val list = (data.remove("items") as? List<*>)

        if (list != null) {
            var selectedItem: Item? = null
            var newItem: Item? = null
            for (element in list) {
                // Elements that are not maps are skipped.
                val itemMap = element as? Map<String, Any?> ?: continue
                when (itemMap["type"] as String?) {
                    "iconHeading" -> {
                        heading = itemMap["title"] as String?
                    }
                    "switchBagItem" -> {
                        // Later items of the same role overwrite earlier ones, so at most one
                        // current and one new item survive.
                        val item = Item(
                            title = itemMap["title"] as String?,
                            value = itemMap["value"] as String?,
                            desc = itemMap["desc"] as String?,
                            isSelected = itemMap["isSelected"] as Boolean?,
                            descValue = itemMap["descValue"] as String?,
                            image = itemMap["image"] as String?,
                            params = itemMap["params"] as? Map<String, String>
                        )
                        // The item flagged as selected is the current one, any other is the new one
                        if (itemMap["isSelected"] as? Boolean == true) {
                            selectedItem = item
                        } else {
                            newItem = item
                        }
                    }
                    else -> {
                        // Any other type, including a missing one, is read as the continue button
                        // and must carry an "action" map, or the cast fails.
                        val title = itemMap["title"] as String?
                        val style = itemMap["style"] as String?
                        val enabled = itemMap["enabled"] as Boolean?
                        val actionRefMap = itemMap["action"] as Map<*, *>
                        continueButton = ContinueButton(title, style, enabled, actionRefMap.toNAFActionRef())
                    }
                }
            }

            // Choices is created whenever a list exists, even if both items are null.
            choices = Choices(selectedItem, newItem)
        }
    }

    data class Item(
        val title: String?,
        val value: String?,
        val desc: String?,
        val isSelected: Boolean?,
        val descValue: String?,
        val image: String?,
        val params: Map<String, String>?
    ): Serializable

    data class ContinueButton(
        val title: String?,
        val style: String?,
        val enabled: Boolean?,
        val action: NAFActionRef?
    ): Serializable

    data class Choices(
        val selectedItem: Item?,
        val newItem: Item?
    ): Serializable

}
