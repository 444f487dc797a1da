/*
 * Lists call-to-action styles, each keyed by its exact data string.
 */
package com.mirodor.flagship.core.model

enum class NAFCTAStyle(val type: String) {
    PRIMARY("primary"),
    PRIMARY_ROUNDED("primaryRounded"),
    SECONDARY("secondary"),
    SECONDARY_CANCEL("secondaryCancel"),
    SECONDARY_OUTLINED("secondaryOutlined"),
    TERTIARY("tertiary"),
    TEXTLINK("textLink");

    companion object {
        /**
         * No constant has a null type, so null or unknown input returns null rather than a
         * default.
         */
        fun fromType(type: String?): NAFCTAStyle? {
            return NAFCTAStyle.values().firstOrNull { it.type == type }
        }
    }
}
