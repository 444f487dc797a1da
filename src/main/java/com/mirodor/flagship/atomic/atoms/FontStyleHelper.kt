/*
 * Maps style names to text style resource ids. Any name not in the table, and a null name, give
 * null, so callers must handle a missing style.
 */
package com.mirodor.flagship.atomic.atoms

import com.yahoo.harmony.R

class FontStyleHelper {

    companion object {
        /**
         * Twelve names, and the keys are case-sensitive, so "largeheadline" finds nothing.
         */
        private val styleMap = hashMapOf(
                "LargeHeadline" to R.style.Headline_Large,
                "RegularHeadline" to R.style.Headline_Regular,
                "SmallHeadline" to R.style.Headline_Small,
                "LargeParagraph" to R.style.Paragraph_Large,
                "RegularParagraph" to R.style.Paragraph_Regular,
                "SmallParagraph" to R.style.Paragraph_Small,
                "LargeParagraphBold" to R.style.Paragraph_Large_Bold,
                "RegularParagraphBold" to R.style.Paragraph_Regular_Bold,
                "SmallParagraphBold" to R.style.Paragraph_Small_Bold,
                "TinyParagraph" to R.style.Paragraph_Tiny,
                "TinyParagraphBold" to R.style.Paragraph_Tiny_Bold,
                "SubheadlineParagraph" to R.style.Paragraph_Subheadline
        )

        /**
         * A HashMap accepts a null key for lookup and returns null here.
         */
        fun get(styleName: String?): Int? {
            return styleMap[styleName]
        }
    }
}
