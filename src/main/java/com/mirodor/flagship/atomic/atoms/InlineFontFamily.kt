/*
 * Lists the bundled font faces that inline HTML may select by name and loads each one as a
 * Typeface. The tag handler looks up a face attribute with fromName and turns the result into a
 * TypefaceSpan.
 */
package com.mirodor.flagship.atomic.atoms

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat
import com.yahoo.harmony.R

/**
 * type is the exact, case-sensitive string a face attribute must carry; fromName returns null for
 * anything else.
 */
enum class InlineFontFamily(val type: String, @FontRes val resId: Int) {
    BLACK("YahooSans-Black", R.font.yahoosans_black),
    BOLD("YahooSans-Bold", R.font.yahoosans_bold),
    EXTRABOLD("YahooSans-ExtraBold", R.font.yahoosans_extrabold),
    EXTRALIGHT("YahooSans-ExtraLight", R.font.yahoosans_extralight),
    ITALIC("YahooSans-Italic", R.font.yahoosans_italic),
    LIGHT("YahooSans-Light", R.font.yahoosans_light),
    MEDIUM("YahooSans-Medium", R.font.yahoosans_medium),
    REGULAR("YahooSans-Regular", R.font.yahoosans_regular),
    SEMIBOLD("YahooSans-SemiBold", R.font.yahoosans_semibold);

    companion object {
        /**
         * Retrieves the InlineFontFamily based on its associated type string
         * @param type The type of font (eg. YahooSans-Bold)
         */
        fun fromName(type: String) = values().find { it.type == type }
    }

    /**
     * A null result makes HtmlTagHandler skip the TypefaceSpan for that face.
     */
    fun getTypeFace(context: Context): Typeface? {
        return ResourcesCompat.getFont(context, resId)
    }
}
