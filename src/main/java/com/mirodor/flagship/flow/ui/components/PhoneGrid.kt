/*
 * Builds a vertical list of selectable phone boxes from page data, one box per entry in "options".
 * bindData clears the root, inflates a box for each option and fills it through bindInnerData,
 * which creates child components by reflection from each item's "type" string. activatedPhone is
 * the state shared by every box's click listener, so only the last-tapped box stays activated, and
 * each tap sends that option's productId to the view model under the page's "paramName". Margins
 * and an optional background color are applied after the boxes are built.
 */
package com.mirodor.flagship.flow.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.factory.FlowViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.comp_phone_grid.view.*
import timber.log.Timber

/**
 * These are our phone grid components and our choice for the Phone Grid Items
 * in the flow solution.
 *
 */
class PhoneGrid(context: Context) : NafDataItem(context) {

    companion object {
        private const val ITEMS_KEY = "items"
        private const val OPTIONS_KEY = "options"
        private const val IMAGE_KEY = "image"
        private const val SELECTED_KEY = "isSelected"
        private const val BACKGROUND_COLOR_KEY = "backgroundColor"
        private const val PRODUCT_ID_KEY = "productId"
        private const val IMAGE_ID_KEY = "imageId"
    }
    override fun getLayout(): Int = R.layout.comp_phone_grid
    private var activatedPhone: View? = null
    var selectedItem = 0

    /**
     * Create the UI data for the content of a box
     * @param parentView
     * @param option
     */
    @SuppressLint("DefaultLocale")
    private fun bindInnerData(parentView: ViewGroup, option: Map<*,*>) {
        // A missing or non-list "items" entry fails here, outside the per-child try, so it stops
        // the whole option.
        val children = option[ITEMS_KEY] as List<Map<*,*>>
        children.forEach { child ->
            // Find the class of the item and add the data to it
            var componentType: String = ""
            try {
                // The capitalized type is the simple class name of the component in this package.
                componentType = child["type"] as String
                // Only the first letter is uppercased, so type "promo" resolves to the Promo class
                // in this package.
                val clazz = Class.forName("com.mirodor.flagship.flow.ui.components.${componentType.capitalize()}")
                // The class must have a public constructor that takes only a Context, and it must
                // extend NafDataItem, or the cast fails and the child is skipped.
                val component: NafDataItem = clazz.getConstructor(Context::class.java).newInstance(context) as NafDataItem
                component.apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                parentView.addView(component)
                component.bindData(child, viewModel)
            } catch (e:Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Timber.e(e, "Could not build view for template type: $componentType")
            }
        }
    }

    /**
     * Build and inflate the UI for the options list
     * @param pageData
     */
    override fun bindData(pageData: Map<*,*>, viewModel: FlowViewModel) {
        super.bindData(pageData, viewModel)

        // Remove the previous layout if one is present
        layoutRoot.removeAllViews()

        // Option order sets the on-screen order, and the index is used below to find the last box.
        val options = pageData[OPTIONS_KEY] as List<Map<*,*>>
        val numOptions = options.size
        options.forEachIndexed { index, option ->
            LayoutInflater.from(context).inflate(R.layout.comp_phone_grid_item, this, false).apply {
                elevation = 5f
                val outerBox = this as ViewGroup
                bindInnerData(outerBox, option)
                // The box is tagged with the same productId that a tap sends to the view model.
                this.tag = option[PRODUCT_ID_KEY]
                this.setOnClickListener {
                    // Deactivates the previous box before activating this one, so at most one box
                    // shows as activated.
                    activatedPhone?.isActivated = false
                    activatedPhone = this
                    activatedPhone?.isActivated = true
                    val paramName: String = pageData["paramName"] as String
                    val paramValue: String = option[PRODUCT_ID_KEY] as String
                    viewModel.setParam(paramName, paramValue)
                }
                // Left, right and top margins keep whatever the inflated layout gave the box; only
                // the bottom margin is computed.
                val params = this.layoutParams as? ViewGroup.MarginLayoutParams
                val latMargin: Int = params?.leftMargin ?: 0
                val rightMargin = params?.rightMargin ?: 0
                val topMargin = params?.topMargin ?: 0
                if (index == numOptions - 1)
                {
                    // No margin for the bottom
                    updateMargin(this, latMargin, rightMargin, topMargin, 0)
                }
                else
                {
                    val padding = option["padding"] as? Map<*,*>
                    // For example, padding {"bottom": 8.0} gives getPixels(8.0); without it the
                    // inflated bottom margin is kept, else 0.
                    val bottomMargin = getPixels(padding?.get("bottom") as? Double) ?: (this.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
                    updateMargin(this, latMargin, rightMargin, topMargin, bottomMargin)
                }
                layoutRoot.addView(this)
            }
        }
        // A missing or non-string color leaves the current background untouched.
        val backgroundColor : String? = pageData[BACKGROUND_COLOR_KEY] as? String
        if (backgroundColor != null) {
            this.applyBackgroundColor(backgroundColor)
        }
    }

    /**
     * Views whose layout params don't support margins are left unchanged.
     */
    private fun updateMargin(v: View, left: Int, right: Int, top: Int, bottom: Int) {
        val lp = v.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.setMargins(left, top, right, bottom)
            v.requestLayout()
        }
    }
}
