/*
 * Renders a promo card from a page-data map: it sets padding, lets the base class bind, then
 * styles the heading, borders, delete button and warning icon. Afterwards it builds one child
 * component per entry in the "promos" list and adds each to the promo container. The private
 * helpers all read optional keys from the same map. A key that is missing or has the wrong type
 * mostly leaves the view as the layout defines it. Each child type is found by reflection from its
 * "type" string, so child views are built only at runtime.
 */
package com.mirodor.flagship.flow.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams

import app.factory.FlowViewModel

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirodor.flagship.atomic.atoms.setBackgroundColorWithBorderColor
import com.mirodor.flagship.atomic.atoms.setCustomBackgroundColor
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.mirodor.flagship.core.model.toNAFActionRef
import com.mirodor.flagship.core.util.dpToPx
import com.mirodor.flagship.core.util.dpToPxFloat
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.throttleViewClicks
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R

import timber.log.Timber

class PromoCard(context: Context) : NafDataItem(context) {

    override fun getLayout(): Int = R.layout.comp_promo_card

    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {

        // getPixels can return null, so each side falls back to its current padding. Padding is
        // set before super.bindData runs.
        setPadding(getPixels(16.0) ?: paddingLeft,
                getPixels(24.0) ?: paddingTop,
                getPixels(16.0) ?: paddingRight, getPixels(24.0) ?: paddingBottom)

        super.bindData(pageData, viewModel)

        // The heading is read as HTML. The callback passes what it receives to
        // viewModel.executeAction, together with this view's id.
        findViewById<TextView>(R.id.textViewTitle).setHtmlTextViewContent(
            pageData[HEADING_KEY] as? String
        ) {
            viewModel.executeAction(it, id)
        }
        // Styling runs after super.bindData, so these calls act on the views the base class has
        // already bound.
        setBackgroundColorBorderStroke(pageData)
        setStyle(pageData)
        setColor(pageData)
        isPromoDeletable(pageData)
        setWarningIconVisibility(pageData)

        (pageData[PROMO_KEY] as? List<Map<*, *>>)?.forEach {
            // Each promo map is bound on its own. A failure in one entry is caught inside
            // bindPromoItems, so it does not stop the entries after it.
            bindPromoItems(it, findViewById<LinearLayout>(R.id.rootPromo), viewModel)
        }

        invalidate()
    }

    // Builds the component class named by the item's "type" and adds it to the root
    @SuppressLint("DefaultLocale")
    private fun bindPromoItems(pageData: Map<*, *>, root: ViewGroup, viewModel: FlowViewModel) {
        // Declared outside the try so the log message can still name the type. If "type" is
        // missing or not a String, the cast throws and the message shows an empty type.
        var promoType = ""
        try {
            promoType = pageData["type"] as String
            // capitalize() only raises the first character, so type "promoItem" resolves to
            // PromoItem in this package. The class needs a public (Context) constructor.
            Class.forName("com.mirodor.flagship.flow.ui.components.${promoType.capitalize()}")
                .getConstructor(Context::class.java)
                .newInstance(root.context).apply {
                    // A class that is not a NafDataItem throws ClassCastException here. The catch
                    // below handles it, and the view is never added.
                    this as NafDataItem

                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                    bindData(pageData, viewModel)
                    root.addView(this)
                    // The container is shown only after at least one child has been added
                    // successfully.
                    root.showView()
                }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Timber.e(e, "Could not build view for template type: $promoType")
        }
    }

    /**
     * Nothing changes unless "isDeletable" is a Boolean. The click handler is attached even when
     * the button is hidden.
     */
    private fun isPromoDeletable(pageData: Map<*, *>) {
        (pageData[IS_DELETABLE_KEY] as? Boolean)?.let {
            if (it){
                findViewById<ImageView>(R.id.imageViewDeletePromo).showView()
            }else{
                findViewById<ImageView>(R.id.imageViewDeletePromo).hideView()
            }

            findViewById<ImageView>(R.id.imageViewDeletePromo).throttleViewClicks(schedulerProvider) {
                // Clicking runs the "action" map as an action, tagged with this view's id. Without
                // an "action" entry the click does nothing.
                pageData[ACTION_KEY]?.let { action ->
                    viewModel.executeAction((action as? Map<*, *>)?.toNAFActionRef()!!,
                        id)
                }
            }
        }
    }

    private fun setBackgroundColorBorderStroke(pageData: Map<*, *>) {
        // The outer card is always white with a border in "borderColor". The stroke argument comes
        // from the "cornerRadius" value, which becomes 0.0 when it is missing or not a Double (for
        // example an Int).
        findViewById<ConstraintLayout>(R.id.root).setBackgroundColorWithBorderColor(
            backGroundColor = WHITE_KEY,
            strokeColor = (pageData[BORDER_COLOR_KEY] as? String ?: ""),
            stroke = (pageData[STROKE_KEY] as? Double ?: 0.0)
        )

        // The heading area takes "backgroundColor" with a transparent stroke, so only the outer
        // card shows the border.
        findViewById<ConstraintLayout>(R.id.rootTitle).setBackgroundColorWithBorderColor(
            backGroundColor = (pageData[BACKGROUND_COLOR_KEY] as? String ?: ""),
            strokeColor = "transparent",
            stroke = (pageData[STROKE_KEY] as? Double ?: 0.0)
        )

        findViewById<View>(R.id.viewLineSeparator).setCustomBackgroundColor((pageData[BORDER_COLOR_KEY] as? String ?: ""))
    }

    private fun setColor(pageData: Map<*, *>) {
        pageData[HEADING_TEXT_COLOR]?.let {
            // A non-null value must be a String, or the cast throws.
            findViewById<TextView>(R.id.textViewTitle).setCustomTextColor(it as String)
        }
    }

    private fun setStyle(pageData: Map<*, *>) {
        pageData[HEADING_TEXT_STYLE]?.let {
            findViewById<TextView>(R.id.textViewTitle).setTextStyle(it as String)
        }
        // Adds 6dp of extra line spacing with a multiplier of 1, whether or not a style was given.
        findViewById<TextView>(R.id.textViewTitle).setLineSpacing(6.dpToPxFloat(), 1F)
    }

    private fun setWarningIconVisibility(pageData: Map<*, *>) {
        (pageData[IS_WARNING_KEY] as? Boolean)?.let { isWarning ->
            if(isWarning) {
                findViewById<ImageView>(R.id.imageWarning).populateImage(pageData[IMAGE_KEY] as? String ?: "")
                findViewById<ImageView>(R.id.imageWarning).showView()
            }else{
                findViewById<ImageView>(R.id.imageWarning).hideView()
                // With no icon, the title's start margin is cleared so the text lines up with the
                // start of the heading area.
                findViewById<TextView>(R.id.textViewTitle).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    marginStart = 0
                }
            }
        }
    }

    companion object {
        private const val PROMO_KEY = "promos"
        private const val IS_DELETABLE_KEY = "isDeletable"
        private const val IS_WARNING_KEY = "isWarning"
        private const val HEADING_KEY = "heading"
        private const val HEADING_TEXT_STYLE = "textStyle"
        private const val HEADING_TEXT_COLOR = "textColor"
        private const val BORDER_COLOR_KEY = "borderColor"
        private const val BACKGROUND_COLOR_KEY = "backgroundColor"
        private const val STROKE_KEY = "cornerRadius"
        private const val TITLE_KEY = "title"
        private const val IMAGE_KEY = "image"
        private const val ACTION_KEY = "action"
        private const val WHITE_KEY = "white"
    }
}
