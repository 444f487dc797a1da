/*
 * Maps HTML tag names to constants; fromName matches exactly and case-sensitively, returning null
 * for unknown or null names.
 */
package com.mirodor.flagship.atomic.atoms

enum class HTMLTagAttrs(val type: String) {
    IMAGE(type = "img"),
    A(type = "a");

    companion object {
        fun fromName(type: String?): HTMLTagAttrs? {
            values().forEach { enum ->
                if (enum.type == type) return enum
            }
            return null
        }
    }
}
