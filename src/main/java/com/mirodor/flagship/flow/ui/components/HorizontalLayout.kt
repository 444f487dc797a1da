/*
 * Builds a row of child components from the "items" list. Each entry's "type" is resolved by
 * reflection to a class in this package and added with equal weight, then bound with its own map.
 * A child that fails to resolve, construct or bind is reported to Crashlytics and logged, and the
 * loop goes on to the next entry. After the children, the code applies an optional solid
 * background colour and then an optional two-colour gradient. parseColors reads the alpha list
 * from the class's pageData property, not from a parameter.
 */
package com.mirodor.flagship.flow.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.LinearLayout
import app.resources.ui.ViewIds
import app.factory.FlowViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.yahoo.harmony.R
import timber.log.Timber

/**
 * This is a container generic component that can hold child components.
 * This component is unique in the regard that the child components are displayed sequential
 * in equal space rather than stacked vertically like most other components.
 *
 * [pageData] input 'items' :
 *          list of all child component datas in this group.
 *          list format is the same as the 'data' parameter for the top level template
 *
 * template JSON:
 *
 *  {
 *      "data": {
 *          "items": [{
 *              ... // component data here
 *          },{
 *              ... // component data here
 *          }]
 *      }
 *  }
 */
class HorizontalLayout(context: Context) : NafDataItem(context) {

    override fun getLayout(): Int = R.layout.comp_horizontal_layout

    @SuppressLint("DefaultLocale")
    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
        super.bindData(pageData, viewModel)

        // This cast sits outside every try, so a missing or non-list "items" entry throws before
        // any child is built.
        val items = pageData[ITEMS_KEY] as List<Map<*, *>>
        // Clearing first means that binding again replaces the children instead of appending more.
        findViewById<LinearLayout>(ViewIds.layoutRoot).removeAllViews()

        for (item in items) {
            var type = ""
            try {
                type = item["type"] as String
                // capitalize upper-cases only the first character, so type "image" resolves to the
                // Image class in this package. The class must have a single-Context constructor
                // and must extend NafDataItem, or the cast below throws into the catch.
                val clazz = Class.forName("com.mirodor.flagship.flow.ui.components." + type.capitalize())
                val const = clazz.getConstructor(Context::class.java)
                val view = const.newInstance(context) as NafDataItem
                // A width of 0 with weight 1.0 gives each child an equal share of the row; three
                // children each get a third.
                view.layoutParams = LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f
                )
                findViewById<LinearLayout>(ViewIds.layoutRoot).addView(view)
                view.bindData(item, viewModel)

                // If the child view has no first child, or that child's params are not
                // LinearLayout params, this cast throws. The child has already been added and
                // bound, so it stays in the row and only the margin reset is skipped.
                val param = view.getChildAt(0)?.layoutParams as LinearLayout.LayoutParams
                param.marginEnd = 0
                param.marginStart = 0
                // The params are assigned back so the layout picks up the zeroed side margins,
                // which would otherwise eat into the child's equal share.
                view.getChildAt(0)?.layoutParams = param

            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Timber.e(e, "Could not build view for template type: $type")
            }
        }

        // A missing or non-string background colour is ignored by the safe cast.
        val backgroundColor = pageData[BACKGROUND_COLOR_KEY] as? String
        backgroundColor?.let { applyBackgroundColor(it) }

        // Dynamically set our gradient into the background for this component.
        pageData[BACKGROUND_GRADIENT_COLOR_KEY]?.let { colors ->
            try {
                // The value must be an ArrayList of strings. Any other type throws, and the catch
                // below logs it.
                val parsedColors = parseColors(colors as ArrayList<String>)
                // parseColors returns an empty array unless at least two colours are given, so
                // this exits only the let and leaves no gradient.
                if (parsedColors.size < 2) return@let
                val gradientDrawable =
                    GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, parsedColors)
                gradientDrawable.gradientType = getGradientType(pageData)
                gradientDrawable.cornerRadius = 0f
                findViewById<LinearLayout>(ViewIds.layoutRoot).background = gradientDrawable
            } catch (e: Exception) {
                Timber.e(e, "Problem setting gradient background: $type")
            }
        }
    }

    /**
     * "radial" maps to a radial gradient, and any other string or a missing key maps to linear. A
     * non-string value throws into the caller's catch.
     */
    private fun getGradientType(pageData: Map<*, *>): Int {
        val gradientTypeString =
            if (pageData.containsKey(BACKGROUND_GRADIENT_TYPE_KEY)) pageData[BACKGROUND_GRADIENT_TYPE_KEY] as String else ""
        return when (gradientTypeString) {
            "radial" -> GradientDrawable.RADIAL_GRADIENT
            else -> GradientDrawable.LINEAR_GRADIENT
        }
    }

    /**
     * Only the first two colours are used. With at least two alpha entries, each alpha is
     * prepended to its colour: ["#FF0000","#0000FF"] with ["80","FF"] becomes "#80FF0000" and
     * "#FF0000FF". A colour that already has eight hex digits then gets ten, and Color.parseColor
     * throws.
     */
    private fun parseColors(colorList: List<String>): IntArray {
        var color = IntArray(0)
        if (colorList.size > 1) {
            var firstColor = colorList[0]
            var secondColor = colorList[1]

            if (pageData.containsKey(BACKGROUND_GRADIENT_ALPHA_KEY)) {
                val alphaList: ArrayList<String> =
                    pageData[BACKGROUND_GRADIENT_ALPHA_KEY] as ArrayList<String>
                if (alphaList.size > 1) {
                    firstColor = "#" + alphaList.get(0) + firstColor.replace("#", "")
                    secondColor = "#" + alphaList.get(1) + secondColor.replace("#", "")
                }
            }

            // Convert Strings to Integers...
            color = intArrayOf(Color.parseColor(firstColor), Color.parseColor(secondColor))
        }
        return color
    }

    companion object {
        private const val BACKGROUND_COLOR_KEY = "backgroundColor"
        private const val ITEMS_KEY = "items"
        private const val SELECTED_KEY = "isSelected"
        private const val IMAGE_ID_KEY = "imageId"
        private const val IMAGE_KEY = "image"
        /**
         * The gradient needs its colours list, while its type and alpha lists are optional.
         */
        private const val BACKGROUND_GRADIENT_COLOR_KEY = "backgroundGradientColors"
        private const val BACKGROUND_GRADIENT_TYPE_KEY = "backgroundGradientType"
        private const val BACKGROUND_GRADIENT_ALPHA_KEY = "backgroundGradientAlpha"
    }

    var selectedItem: Int = 0
}
