/*
 * Close button styles keyed by a string type; an unknown type falls back to NONE.
 */
package com.mirodor.flagship.core.ui.composition

enum class CloseButtonStyle(val type: String) {
    BACK("back"),
    CLOSE("close"),
    WHITE_CLOSE("whiteClose"),
    NONE("none");

    companion object {
        fun fromType(type: String) = values().firstOrNull { it.type == type } ?: NONE
    }

}
