package com.mirodor.flagship.core.model

/**
 * The stack action is used for stack management such as for a popup web modal. This will close the modal.
 *
 * The default action options:
 *      POP : return to the page before the modal card
 *      UNKNOWN : fallback if any other Stack Action is returned from NAF other than POP
 */
enum class NAFStackActionType(val type: String) {
    POP(type = "pop"),
    UNKNOWN(type = "");

    companion object {
        /**
         * Retrieves the proper Stack Action using the given type.
         */
        fun fromType(name: String?): NAFStackActionType {
            // Exact, case-sensitive match: a null name or any value other than "pop" falls back to
            // UNKNOWN instead of throwing.
            values().forEach {
                if (it.type == name) {
                    return it
                }
            }

            return UNKNOWN
        }
    }
}
