package com.mirodor.flagship.core.model

/**
 * The main purpose of the stacking is to tell the app the action to perform on the stack.
 *
 * The default action option:
 *      PUSH : to handle backwards navigation.
 *      ROOT : to completely discard the stack including Home and start on the root page
 *      REPLACE : to replace the top of the stack
 *      POP : return to the page the user initiated the flow from
 *      SHOW : to show an alert
 */
enum class NAFPageStack(val type: String) {
    PUSH(type = "push"),
    ROOT(type = "root"),
    REPLACE(type = "replace"),
    POP(type = "pop"),
    SHOW(type = "show"),
    UNKNOWN(type = "");

    companion object {
        /**
         * Retrieves the proper page stack using the given type.
         */
        fun fromType(name: String?): NAFPageStack {
            // Exact, case-sensitive match on type, so "Push" or a null name finds nothing and
            // falls back to UNKNOWN instead of throwing as valueOf would.
            values().forEach {
                if (it.type == name) {
                    return it
                }
            }

            return UNKNOWN
        }
    }
}
