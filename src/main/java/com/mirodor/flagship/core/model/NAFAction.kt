/*
 * Builds a serializable action by laying a reference over a definition. Destination and type come
 * only from the definition, while url, params and tracking take the reference's value when both
 * set one. The map overload finds the definition by ref.use and returns null when no entry exists.
 */
package com.mirodor.flagship.core.model

class NAFAction : java.io.Serializable {

    var url : String? = null
    var destination : String = ""
    var type : NAFActionType = NAFActionType.UNKNOWN
    var shouldRoute: Boolean = true
    var params: MutableMap<String, String> = LinkedHashMap()
    /**
     * create never fills query, so it stays an empty map.
     */
    var query: Map<String, String> = LinkedHashMap()
    var tracking: Map<String, String> = LinkedHashMap()

    companion object {
        fun create(ref: NAFActionRef, def: NAFActionDef) : NAFAction {
            val action = NAFAction()
            action.destination = def.destination
            action.type = def.type
            action.url = ref.url ?: def.url

            // Only the exact string "false" disables routing; null or any other value keeps the
            // default true.
            if (ref.shouldRoute == "false") {
                action.shouldRoute = false
            }

            var params: MutableMap<String, String> = LinkedHashMap()
            // Definition entries go in first, then reference entries overwrite equal keys;
            // non-String values become "", so a definition value of 5 yields "".
            def.params?.forEach { pair ->
                params[pair.key] = pair.value as? String?: ""
            }
            ref.params?.forEach { pair ->
                params[pair.key] = pair.value as? String?: ""
            }
            action.params = params

            var tracking: MutableMap<String, String> = LinkedHashMap()
            def.tracking?.forEach { pair ->
                tracking[pair.key] = pair.value as? String?: ""
            }
            ref.tracking?.forEach { pair ->
                tracking[pair.key] = pair.value as? String?: ""
            }
            action.tracking = tracking

            return action
        }

        fun create(ref: NAFActionRef, defs: Map<String, NAFActionDef>) : NAFAction? {
            return defs[ref.use]?.let { def ->
                  NAFAction.create(ref, def)
            }
        }
    }
}
