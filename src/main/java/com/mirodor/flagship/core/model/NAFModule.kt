/*
 * A base module model that splits a map in one pass. "actions" and "images" entries become
 * NAFActionDef and NAFImage maps keyed by name, and every other key is kept unchanged in data.
 */
package com.mirodor.flagship.core.model

import java.io.Serializable

open class NAFModule(map: Map<String, Any?>) : Serializable {

    var actions = mutableMapOf<String, NAFActionDef>()
    var images = mutableMapOf<String, NAFImage>()
    var data = mutableMapOf<String, Any?>()

    init {
        // If "actions" or "images" holds something other than a map, it is dropped rather than
        // stored in data; inner entries with non-string keys or non-map values are skipped.
        for (entry in map.entries) {
            when (entry.key) {
                "actions" -> {
                    val actionsMap: Map<*, *>? = entry.value as? Map<*, *>
                    actionsMap?.entries?.forEach { (k, a) ->
                        val key = k as? String
                        val actionDefMap = (a as? Map<*, *>)
                        if (key != null && actionDefMap != null) {
                            actions[key] = NAFActionDef(actionDefMap)
                        }
                    }
                }
                "images" -> {
                    val imagesMap: Map<*, *>? = entry.value as? Map<*, *>
                    imagesMap?.entries?.forEach { (k, i) ->
                        val key = k as? String
                        val imageMap = (i as? Map<*, *>)
                        if (key != null && imageMap != null) {
                            images[key] = NAFImage(imageMap)
                        }
                    }
                }
                else -> data[entry.key] = entry.value
            }
        }
    }

}
