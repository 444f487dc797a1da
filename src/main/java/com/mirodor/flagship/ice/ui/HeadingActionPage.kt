/*
 * Builds a page model from a raw map. On top of NAFPage's own parsing, it picks heading texts out
 * of the data's "items" list. It also turns each bottom item into a button record, keeping those
 * titled Cancel and Continue as the page's two actions.
 */
package com.mirodor.flagship.ice.ui

import com.mirodor.flagship.core.model.NAFActionDef
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.toNAFActionRef
import java.io.Serializable

class HeadingActionPage(map: Map<String, Any>) : NAFPage(map) {

    var heading: String? = null
        private set
    var sectionHeading: String? = null
        private set
    /**
     * Copy of pageTitle taken at construction; stays null when the page has no title.
     */
    private var screenTitle: String? = null
    var cancelAction: EmailConfSuccessCta? = null
        private set
    var continueAction: EmailConfSuccessCta? = null
        private set

    init {
        pageTitle?.let { screenTitle = it }

        // Re-puts every well-typed action entry into the page's action map
        (actions as? Map<*, *>)?.forEach { (key, value) ->
            val name = key as? String
            val def = value as? NAFActionDef
            if (name != null && def != null) {
                actions.put(name, def)
            }
        }

        // Removing "items" means it is parsed here and is gone from data afterwards; items without
        // a string id are skipped.
        data.remove("items")
                ?.let { it as List<Map<*, *>> }
                ?.forEach { item ->
                    val id: String = item["id"] as String? ?: return@forEach
                    // The elvis keeps the first match: items heading1 "A" then heading1 "B" leave
                    // heading as "A".
                    when (id) {
                        "heading1" -> heading = heading ?: (item["heading"] as String?)
                        "sectionHeading1" -> sectionHeading = sectionHeading ?: (item["heading"] as String?)
                    }
                }

        // Each bottom item becomes a fresh button whose action, title and style come from keys of
        // the same name; other keys are ignored.
        bottomItems?.forEach { ctaButtonMap ->
            EmailConfSuccessCta().apply {
                for ((k, v) in ctaButtonMap) {
                    when (k) {
                        "action" -> action = (v as? Map<*, *>).toNAFActionRef()
                        "title" -> title = v as String
                        "style" -> style = v as? String
                    }
                    // Checked case-insensitively after every key; a later button with the same
                    // title replaces an earlier one.
                    if (title.equals("Cancel", true)) {
                        cancelAction = this
                    }
                    if (title.equals("Continue", true)) {
                        continueAction = this
                    }
                }
            }
        }
    }

    data class EmailConfSuccessCta(var title: String = "",
                         var style: String? = "",
                         var enabled: Boolean? = false,
                         var action: NAFActionRef? = null
    ): Serializable
}
