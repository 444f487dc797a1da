/*
 * Builds an info page model from a raw map. The title and description come from the first entry of
 * the "items" list, and the primary call to action is picked from the bottom items by its title.
 */
package com.mirodor.flagship.ice.ui

import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.toNAFActionRef

class FlowInfoPage(map: Map<String, Any?>) : NAFPage(map) {
    var title: String? = null; private set
    var description: String? = null; private set
    var primaryItem: CallToAction? = null; private set

    init {
        // The "items" entry is removed from data, so later readers of data no longer see it;
        // entries after the first are ignored.
        run {
            (data.remove("items") as? List<*>)
                ?.let {
                    (it.firstOrNull() as Map<*, *>?)?.let {
                        title = it["title"] as String?
                        description = it["desc"] as String?
                    }
                }
        }

        bottomItems?.forEach { item ->
            CallToAction().let { cta ->
                item.entries.forEach {
                    when (it.key) {
                        "action" -> cta.action = (it.value as? Map<String, Any?>).toNAFActionRef()
                        "style" -> cta.style = it.value as? String
                        "title" -> cta.title = it.value as String
                    }
                }

                when {
                    // The title match ignores case, so "NEXT" also counts, and a later matching
                    // item replaces an earlier one as primaryItem.
                    cta.title.equals("Yes, cancel setup", true) -> primaryItem = cta
                    cta.title.equals("Next", true) -> primaryItem = cta
                    // this choice does not become the primary item
                    cta.title.equals("No, continue with setup", true) -> { }
                }
            }
        }
    }
}
