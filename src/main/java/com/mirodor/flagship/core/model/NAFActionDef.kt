/*
 * Parses a loosely typed map into an action definition, falling back to "", UNKNOWN or null when
 * an entry is missing or has the wrong type.
 */
package com.mirodor.flagship.core.model

class NAFActionDef(map: Map<*, *>) : java.io.Serializable {

    var destination: String = map["dest"] as? String?: ""

    var type: NAFActionType = NAFActionType.fromType(map["type"] as? String?)

    var url : String? = map["url"] as? String?

    var params: Map<String, Any>? = null

    init {

        (map["params"] as? Map<*, *>)?.let { maybeParams ->
            var paramsTmp: MutableMap<String, Any> = LinkedHashMap()
            // Entries with non-String keys or null values are dropped; an absent "params" leaves
            // null, an empty map gives an empty map.
            maybeParams.forEach { pair ->
                if ((pair.key is String) && (pair.value != null)) {
                    paramsTmp[pair.key as String] = pair.value as Any
                }
            }
            params = paramsTmp
        }

    }

    /**
     * Declared ahead of its init block so the null initializer runs first; otherwise it would
     * reset the parsed map.
     */
    var tracking: Map<String, Any>? = null

    init {

        (map["tracking"] as? Map<*, *>)?.let { maybeTracking ->
            var trackingTmp: MutableMap<String, Any> = LinkedHashMap()
            maybeTracking.forEach { pair ->
                if ((pair.key is String) && (pair.value != null)) {
                    trackingTmp[pair.key as String] = pair.value as Any
                }
            }
            tracking = trackingTmp
        }

    }
}
