/*
 * Builds one call-to-action button from a page-data map. getLayout picks the button layout from
 * the "style" entry. bindData then fills in the title, optional icon, enabled state and click
 * action, applies optional width and height sizing, and hides the view when asked. updateEnabled
 * later recomputes the enabled flag and writes it back into pageData. bindData must run before
 * updateEnabled, because btnView is only assigned there.
 */
package com.mirodor.flagship.flow.ui.components

import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.factory.FlowViewModel
import com.mirodor.flagship.core.model.NAFCTAStyle
import com.mirodor.flagship.core.model.toNAFActionRef
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.util.dpToPx
import com.mirodor.flagship.core.util.hideView
import com.yahoo.harmony.R
import java.util.Locale

class Cta(context: Context) : NafDataItem(context) {

    /**
     * Assigned only in bindData. Calling updateEnabled earlier throws because the lateinit
     * property is not yet initialized.
     */
    private lateinit var btnView: LoadingButton

    companion object {
        private const val TITLE_KEY = "title"
        private const val ICON_KEY = "icon"
        private const val IMAGE_REF_KEY = "imageRef"
        private const val HEIGHT_KEY = "height"
        private const val WIDTH_KEY = "width"
    }

    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
        // Each side falls back to the current padding when getPixels yields null. This runs before
        // super.bindData.
        setPadding(
            getPixels(16.0) ?: paddingLeft,
            getPixels(16.0) ?: paddingTop,
            getPixels(16.0) ?: paddingRight,
            getPixels(24.0) ?: paddingBottom
        )

        super.bindData(pageData, viewModel)

        btnView = findViewById(R.id.cta)
        // A missing or non-String title shows as empty text.
        btnView.text = pageData[TITLE_KEY] as? String ?: ""
        btnView.isEnabled = enabledState

        if (pageData.containsKey(ICON_KEY)) {
            // If the icon entry exists, it must be a map holding a String imageRef, or the casts
            // throw. Lowercasing with Locale.ROOT keeps the drawable name the same under any
            // device locale. getIdentifier returns 0 when no drawable matches.
            val imageRef = (pageData[ICON_KEY] as Map<*, *>)[IMAGE_REF_KEY] as String
            btnView.setDrawable(resources.getIdentifier(imageRef.toLowerCase(Locale.ROOT), "drawable", context.packageName))
        }

        // The action map is read from the pageData argument captured here, at click time. If
        // toNAFActionRef gives null, the click does nothing. A missing paramIds list becomes
        // empty.
        btnView.throttleClicks(schedulerProvider) { _, _ ->
            @Suppress("UNCHECKED_CAST") val actionMap = pageData["action"] as? Map<String, Any?>
            actionMap.toNAFActionRef()?.run {
                val paramIds = actionMap?.get("paramIds") as? List<String> ?: emptyList()
                viewModel.executeAction(this, this@Cta.id, paramIds)
            }
        }

        (pageData[WIDTH_KEY] as? Double)?.let{
            val dpWidth = it.toDouble()
            // Runs only when width is a Double. The button and the outer view are switched to wrap
            // content, with no start margin and a 10dp end margin. The inner Button gets 16dp
            // horizontal padding, and the outer padding is cleared.
            val p = btnView.layoutParams as ViewGroup.MarginLayoutParams
            p.width = LinearLayout.LayoutParams.WRAP_CONTENT
            p.marginStart = 0
            p.marginEnd = 10.dpToPx()
            btnView.layoutParams = p
            val buttonView = btnView.findViewById<Button>(R.id.button)
            buttonView.setPadding(16.dpToPx(), buttonView.paddingTop, 16.dpToPx(), buttonView.paddingBottom)
            val param = view.layoutParams
            with (param) {
                width = LinearLayout.LayoutParams.WRAP_CONTENT
            }
            view.layoutParams = param
            view.setPadding(0, 0, 0, 0)
        }

        (pageData[HEIGHT_KEY] as? Double)?.let{
            val dpHeight = it.toDouble()
            val p = btnView.layoutParams as ViewGroup.MarginLayoutParams
            // The same dp height is applied to both the wrapper and the inner Button. For example,
            // 48.0 becomes 48.0.dpToPx() pixels on each. The inner params object is changed in
            // place.
            p.height = dpHeight.dpToPx()
            p.marginStart = 0
            p.marginEnd = 10.dpToPx()
            btnView.layoutParams = p
            val buttonView = btnView.findViewById<Button>(R.id.button)
            buttonView.setPadding(16.dpToPx(), buttonView.paddingTop, 16.dpToPx(), buttonView.paddingBottom)
            val buttonParams = buttonView.layoutParams as FrameLayout.LayoutParams
            buttonParams.height = dpHeight.dpToPx()
            val param = view.layoutParams
            with (param) {
                width = LinearLayout.LayoutParams.WRAP_CONTENT
            }
            view.layoutParams = param
            view.setPadding(0, 0, 0, 0)

        }


        // Only an exact Boolean true hides the view. A string "true" does not.
        if (pageData["isHidden"] as? Boolean == true) {
            this.hideView()
        }

    }

    override fun getLayout(): Int {
        // The style entry must be a String, or the cast throws. Any style without a layout listed
        // here throws IllegalArgumentException.
        return when (NAFCTAStyle.fromType(pageData["style"] as String)) {
            NAFCTAStyle.PRIMARY -> R.layout.gui_loadingbutton_primary
            NAFCTAStyle.PRIMARY_ROUNDED -> R.layout.gui_loadingbutton_primaryrounded
            NAFCTAStyle.SECONDARY -> R.layout.gui_loadingbutton_secondary
            NAFCTAStyle.SECONDARY_CANCEL -> R.layout.gui_loadingbutton_secondary_ice
            NAFCTAStyle.SECONDARY_OUTLINED -> R.layout.gui_loadingbutton_secondaryoutlined
            NAFCTAStyle.TERTIARY -> R.layout.gui_loadingbutton_tertiary
            NAFCTAStyle.TEXTLINK -> R.layout.gui_loadingbutton_tertiary_plain
            else -> throw IllegalArgumentException("Unknown style provided")
        }
    }

    /**
     * By default the button is enabled only if the view model has every id in enabledParamIds. A
     * caller may pass its own predicate instead.
     */
    fun updateEnabled(higherOrderFunc: () -> Boolean = {
        viewModel.hasAllParams(pageData["enabledParamIds"] as List<String>)
    }) {
        val isEnabled = higherOrderFunc()
        btnView.isEnabled = isEnabled
        // pageData is replaced with a mutable copy. Map.replace changes enabledState only if that
        // key already exists, so no key is added when it is absent.
        pageData = pageData.toMutableMap().apply {
            when (isEnabled) {
                true -> replace("enabledState", "enabled")
                else -> replace("enabledState", "disabled")
            }
        }
    }
}
