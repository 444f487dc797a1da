/*
 * Builds a vertical stack of child components from the "items" list in the page data. Each child
 * is created by reflection from its "type" name, added to the layout root, and then bound to its
 * own item map. After the children are built, an optional solid background color is applied,
 * followed by an optional two-color gradient. The gradient replaces the layout root's background
 * only when parsing gives two colors. An error while building one child or the gradient is logged
 * and skipped, so the rest still renders.
 */
package com.mirodor.flagship.flow.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.LinearLayout
import app.resources.main.ViewIds
import app.factory.FlowViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.yahoo.harmony.R
import timber.log.Timber

/**
 * A Simple Vertical Layout which renders out all of the sub-elements
 * on top of each other.  This layout also has a basic background
 */
class VerticalLayout(context: Context) : NafDataItem(context) {

    override fun getLayout(): Int = R.layout.comp_vertical_layout

    companion object {
        private const val BACKGROUND_COLOR_KEY = "backgroundColor"
        private const val BACKGROUND_GRADIENT_ALPHA_KEY = "backgroundGradientAlpha"
        private const val BACKGROUND_GRADIENT_COLOR_KEY = "backgroundGradientColors"
        private const val BACKGROUND_GRADIENT_TYPE_KEY = "backgroundGradientType"
        private const val ITEMS_KEY = "items"
        private const val IMAGE_ID_KEY = "imageId"
        private const val IMAGE_KEY = "image"
        private const val SELECTED_KEY = "isSelected"
    }

    /**
     * Only the value "radial" picks RADIAL_GRADIENT; a missing key or any other string gives
     * LINEAR_GRADIENT. A present value must be a String.
     */
    private fun getGradientType(pageData: Map<*, *>): Int {
        var gradientType = GradientDrawable.LINEAR_GRADIENT
        val type = if (pageData.containsKey(BACKGROUND_GRADIENT_TYPE_KEY)) {
            pageData[BACKGROUND_GRADIENT_TYPE_KEY] as String
        } else {
            ""
        }
        when (type) {
            "radial" -> {
                gradientType = GradientDrawable.RADIAL_GRADIENT
            }
        }
        return gradientType
    }

    /**
     * Only the first two entries are used. A list shorter than two returns an empty array, which
     * the caller treats as no gradient. With alphas ["80","FF"] from the inherited pageData and
     * colors ["#112233","#445566"], the results are "#80112233" and "#FF445566", which
     * Color.parseColor reads as ARGB.
     */
    private fun parseColors(colorList: List<String>): IntArray {
        var colors = intArrayOf()
        if (colorList.size > 1) {
            var startColor = colorList[0]
            var endColor = colorList[1]
            // check for gradient alpha
            if (pageData.containsKey(BACKGROUND_GRADIENT_ALPHA_KEY)) {
                val alphas = pageData[BACKGROUND_GRADIENT_ALPHA_KEY] as ArrayList<*>
                if (alphas.size > 1) {
                    val startAlpha = alphas[0] as String
                    startColor = "#".plus(startAlpha).plus(startColor.replace("#", ""))
                    val endAlpha = alphas[1] as String
                    endColor = "#".plus(endAlpha).plus(endColor.replace("#", ""))
                }
            }
            colors = intArrayOf(
                Color.parseColor(startColor),
                Color.parseColor(endColor))
        }
        return colors
    }

    var selectedItem = 0

    /**
     * capitalize uses the default locale, which is what this lint suppression covers.
     */
    @SuppressLint("DefaultLocale")
    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
        super.bindData(pageData, viewModel)
        // Add a view to layoutRoot for each item, by its template type
        val items = pageData[ITEMS_KEY] as List<*>
        // Existing children are removed first, so binding again does not add duplicates.
        findViewById<LinearLayout>(ViewIds.layoutRoot).removeAllViews()
        items.forEach {
            val itemMap = it as Map<*, *>
            var type = ""
            try {
                type = itemMap["type"] as String
                // The class name is the fixed package plus the type with its first letter
                // capitalized, so "verticalLayout" gives VerticalLayout. That class needs a
                // Context constructor and must be a NafDataItem.
                val clazz = Class.forName("com.mirodor.flagship.flow.ui.components.".plus(type.capitalize()))
                val itemView : NafDataItem = clazz.getConstructor(Context::class.java).newInstance(context) as NafDataItem
                itemView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
                // The view is added before bindData runs, so an error while binding leaves the
                // view in the layout.
                findViewById<LinearLayout>(ViewIds.layoutRoot).addView(itemView)
                itemView.bindData(itemMap, viewModel)
            } catch (ex: Exception) {
                // An error on one item is recorded and logged, and the loop goes on to the next
                // item.
                FirebaseCrashlytics.getInstance().recordException(ex)
                Timber.e(ex, "Could not build view for template type: $type")
            }
        }
        // support background color
        (pageData[BACKGROUND_COLOR_KEY] as? String)?.let {
            applyBackgroundColor(it)
        }
        // support background gradients
        val colorList = pageData[BACKGROUND_GRADIENT_COLOR_KEY]
        colorList?.let { hexList ->
            try {
                val parsedColors = parseColors(hexList as ArrayList<String>)
                // With fewer than two parsed colors the lambda returns early, and the background
                // set before is kept.
                if (parsedColors.size < 2) return@let
                val drawable = GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP,
                    parsedColors)
                drawable.gradientType = getGradientType(pageData)
                drawable.cornerRadius = 0f
                findViewById<LinearLayout>(ViewIds.layoutRoot).background = drawable
            } catch (e: Exception) {
                Timber.e(e, "Problem setting gradient background: $type")
            }
        }
    }
}
