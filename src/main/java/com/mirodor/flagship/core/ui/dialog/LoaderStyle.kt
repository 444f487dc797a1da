/*
 * Loader looks with integer codes, so a style can travel in a Bundle; fromValue returns null for
 * unknown codes.
 */
package com.mirodor.flagship.core.ui.dialog

enum class LoaderStyle(val value: Int) {
    DARKEN_WHITE_LOADER(1), LIGHTEN_BLUE_LOADER(2), BLANK(3);

    companion object {
        fun fromValue(value: Int): LoaderStyle? =
            LoaderStyle.values().firstOrNull { it.value == value }
    }
}
