/*
 * Builds a serializable action reference from an untyped map, reading use, url and shouldRoute as
 * strings and copying params and tracking into String-keyed maps. toAction turns it into a
 * NAFAction only when action definitions are supplied.
 */
package com.mirodor.flagship.core.model

import java.io.Serializable

class NAFActionRef(map: Map<*, *>) : Serializable {
    var use: String = ""
    var shouldRoute: String = ""
    var url: String? = null
    var params: Map<String, Any>? = null
    var tracking: Map<String, Any>? = null

    init {
        // A missing or non-string use or shouldRoute becomes an empty string, while url stays
        // null.
        use = map["use"] as? String ?: ""
        url = map["url"] as? String
        (map["params"] as? Map<*, *>)?.let { paramMap ->
            val entries = mutableMapOf<String, Any>()
            paramMap.entries.forEach { entry ->
                val key = entry.key
                val value = entry.value
                // Entries with non-string keys or null values are dropped; params stays null if
                // the key is not a map, but becomes an empty map if the map has no valid entries.
                if (key is String && value != null) {
                    entries[key] = value
                }
            }
            params = entries
        }
        shouldRoute = map["shouldRoute"] as? String ?: ""
        (map["tracking"] as? Map<*, *>)?.let { trackingActionMap ->
            val entries = mutableMapOf<String, Any>()
            trackingActionMap.entries.forEach { entry ->
                val key = entry.key
                val value = entry.value
                if (key is String && value != null) {
                    entries[key] = value
                }
            }
            tracking = entries
        }
    }

    /**
     * Returns null when actionDefs is null; otherwise the result depends on NAFAction.create.
     */
    fun toAction(actionDefs: Map<String, NAFActionDef>?): NAFAction? =
        actionDefs?.let { NAFAction.create(this, it) }
}
