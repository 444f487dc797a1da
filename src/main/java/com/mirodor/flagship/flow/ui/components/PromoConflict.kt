/*
 * Renders a dismissible conflict warning from a page-data map: padding, base binding, title text,
 * style, colour, icon, border, close button and tracking, then an optional row of CTA components.
 * The CTA children are built by reflection from each entry's "type", the same way promo items are.
 * Tracking maps are sent to the view model once when binding and again when the close button is
 * clicked. Setting "isHidden" to true hides the whole component after everything is bound.
 */
package com.mirodor.flagship.flow.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams

import app.factory.FlowViewModel

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirodor.flagship.atomic.atoms.setBackgroundColorWithBorderColor
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.mirodor.flagship.core.util.dpToPx
import com.mirodor.flagship.core.util.dpToPxFloat
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.throttleViewClicks
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R

import timber.log.Timber

class PromoConflict(context: Context) : NafDataItem(context) {

    override fun getLayout(): Int = R.layout.comp_promo_conflict

    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
        // Falls back to the current padding on each side when getPixels returns null.
        setPadding(getPixels(16.0) ?: paddingLeft,
            getPixels(24.0) ?: paddingTop,
            getPixels(16.0) ?: paddingRight, getPixels(24.0) ?: paddingBottom)

        super.bindData(pageData, viewModel)

        findViewById<TextView>(R.id.textWarningConflict).setHtmlTextViewContent(
            pageData[TITLE_KEY] as? String
        ) {
            viewModel.executeAction(it, id)
        }
        setStyle(pageData)
        setColor(pageData)
        // The icon image is loaded every time, falling back to an empty string when "image" is
        // absent. Whether the icon is shown is decided later by showHideWarningIcon.
        findViewById<ImageView>(R.id.imageWarningConflict).populateImage(pageData[IMAGE_KEY] as? String ?: "")
        setBackgroundColorBorderStroke(pageData)
        isPromoDeletable(pageData)
        // Sends the "tracking" map to the view model each time bindData runs.
        setUserSeesBannerTealiumTags(pageData)
        showHideWarningIcon(pageData)

        (pageData[CTAS_KEY] as? List<Map<*,*>>)?.let {
          // The button row is shown as soon as "ctas" is a list, even an empty one.
          findViewById<LinearLayout>(R.id.rootButtons).showView()
            it.forEach{ cta -> bindButtonItems(cta, findViewById<LinearLayout>(R.id.rootButtons), viewModel) }
        }

        (pageData[IS_HIDDEN] as? Boolean)?.let {
            // Only a true value hides the component. False or a missing value leaves its
            // visibility as it was.
            if(it){
                hideView()
            }
        }

        invalidate()
    }

    // Builds the component class named by the item's "type" and adds it to the root
    @SuppressLint("DefaultLocale")
    private fun bindButtonItems(pageData: Map<*, *>, root: ViewGroup, viewModel: FlowViewModel) {
        var ctasType = ""
        try {
            ctasType = pageData["type"] as String
            // Type "primaryButton", for example, resolves to PrimaryButton in this package. Any
            // failure is logged and that CTA is skipped.
            Class.forName("com.mirodor.flagship.flow.ui.components.${ctasType.capitalize()}")
                .getConstructor(Context::class.java)
                .newInstance(root.context).apply {
                    this as NafDataItem

                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                    bindData(pageData, viewModel)
                    root.addView(this)
                    root.showView()
                }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Timber.e(e, "Could not build view for template type: $ctasType")
        }
    }

    /**
     * Nothing changes unless "isDeletable" is a Boolean.
     */
    private fun isPromoDeletable(pageData: Map<*, *>) {
        (pageData[IS_DELETABLE_KEY] as? Boolean)?.let {
            if (it){
                findViewById<ImageView>(R.id.imageViewCancel).showView()
            }else{
                findViewById<ImageView>(R.id.imageViewCancel).hideView()
            }

            // On click, the close tracking is reported first and then the view held in `view` is
            // hidden.
            findViewById<ImageView>(R.id.imageViewCancel).throttleViewClicks(schedulerProvider) {
                setCloseButtonClickTealiumTags(pageData)
                view.hideView()
            }
        }
    }

    private fun setBackgroundColorBorderStroke(pageData: Map<*, *>) {
        // Unlike PromoCard, the background colour comes from the data rather than being fixed to
        // white. The "cornerRadius" value feeds the stroke argument.
        findViewById<ConstraintLayout>(R.id.root).setBackgroundColorWithBorderColor(
            backGroundColor = (pageData[BACKGROUND_COLOR_KEY] as? String ?: ""),
            strokeColor = (pageData[BORDER_COLOR_KEY] as? String ?: ""),
            stroke = (pageData[STROKE_KEY] as? Double ?: 0.0)
        )
    }

    private fun setColor(pageData: Map<*, *>) {
        pageData[TITLE_TEXT_COLOR]?.let {
            findViewById<TextView>(R.id.textWarningConflict).setCustomTextColor(it as String)
        }
    }

    private fun setStyle(pageData: Map<*, *>) {
        pageData[TITLE_TEXT_STYLE]?.let {
            findViewById<TextView>(R.id.textWarningConflict).setTextStyle(it as String)
        }
        // Adds 8dp of extra line spacing, compared with 6dp in PromoCard.
        findViewById<TextView>(R.id.textWarningConflict).setLineSpacing(8.dpToPxFloat(), 1F)
    }

    private fun showHideWarningIcon(pageData: Map<*, *>) {
        (pageData[IS_WARNING_KEY] as? Boolean)?.let {
            if(it) {
                findViewById<ImageView>(R.id.imageWarningConflict).showView()
            }else{
                findViewById<ImageView>(R.id.imageWarningConflict).hideView()
                // With no icon, the text's start margin is cleared so it begins at the start of
                // the card.
                findViewById<TextView>(R.id.textWarningConflict).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    marginStart = 0
                }
            }
        }
    }

    private fun setUserSeesBannerTealiumTags(pageData: Map<*, *>) {
        (pageData[TRACKING_KEY] as? Map<*, *>)?.let {
            // Runs only when "tracking" is a map. Other types are ignored.
            viewModel.updateTracking(it)
        }
    }

    private fun setCloseButtonClickTealiumTags(pageData: Map<*, *>) {
        (pageData[CLOSE_TRACKING_KEY] as? Map<*, *>)?.let {
            // Runs only when "closeTracking" is a map.
            viewModel.updateTracking(it)
        }
    }

    companion object {
        private const val CTAS_KEY = "ctas"
        private const val TRACKING_KEY = "tracking"
        private const val CLOSE_TRACKING_KEY = "closeTracking"
        private const val IS_DELETABLE_KEY = "isDeletable"
        private const val IS_HIDDEN = "isHidden"
        private const val IS_WARNING_KEY = "isWarning"
        private const val TITLE_TEXT_STYLE = "textStyle"
        private const val TITLE_TEXT_COLOR = "textColor"
        private const val BORDER_COLOR_KEY = "borderColor"
        private const val BACKGROUND_COLOR_KEY = "backgroundColor"
        private const val STROKE_KEY = "cornerRadius"
        private const val TITLE_KEY = "title"
        private const val IMAGE_KEY = "image"
    }
}
