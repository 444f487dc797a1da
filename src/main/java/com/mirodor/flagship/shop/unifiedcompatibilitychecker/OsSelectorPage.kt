/*
 * Builds a screen from a page-data map on which the user picks iOS or Android, and restyles the
 * two option tiles to show the choice. createView inflates the layout, wires throttled tile
 * clicks, fills tile titles from the "options" list and adds the view to the container. bindTitle
 * stores each option's map in its tile's tag, and applySelectionState later reads that map's
 * "selected" and "nonSelected" sub-maps. A selection can come from a tap or from
 * setSelectedPlatform, and both need createView to have run first because the tiles and view model
 * are lateinit.
 */
package com.mirodor.flagship.shop.unifiedcompatibilitychecker

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.mirodor.flagship.core.util.throttleViewClicks
import com.mirodor.flagship.servicesignup.general.model.DevicePlatform
import com.yahoo.harmony.R
import java.util.Locale

class OsSelectorPage<T : Map<*, *>>(
    context: Context,
    pageData: T,
    private val container: ViewGroup,
    noPadding: Boolean = false
) : BasePage<T>(context, pageData, noPadding) {


    override fun mainParentView(): ViewGroup = container
    override fun getLayoutId(): Int = R.layout.templatepage_phone_os

    /**
     * Set only in createView; bindOptionView uses it to resolve image keys, so restyling before
     * createView throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: DeviceFlowViewModel
    private lateinit var iOSLayout : View
    private lateinit var androidLayout : View

    companion object {}

    fun createView(viewModel: DeviceFlowViewModel): View {
        this.viewModel = viewModel
        val v = inflateLayout()

        iOSLayout = v.findViewById(R.id.layoutIOS)
        androidLayout = v.findViewById(R.id.layoutAndroid)

        val selectedIOS = v.findViewById<TextView>(R.id.textViewIOS)
        val selectedAndroid = v.findViewById<TextView>(R.id.textViewAndroid)

        // The click's view is the iOS tile itself; the view model is told first, then the tiles
        // are restyled with Android as the deselected one.
        iOSLayout.throttleViewClicks(schedulerProvider) {
            viewModel.selectPlatform(DevicePlatform.iOS)
            applySelectionState(it, androidLayout)
        }
        androidLayout.throttleViewClicks(schedulerProvider) {
            viewModel.selectPlatform(DevicePlatform.Android)
            applySelectionState(it, iOSLayout)
        }

        // Titles must be bound before any selection, because bindTitle sets the tag that
        // applySelectionState reads; a tile whose option is absent keeps a null tag and is never
        // restyled.
        bindOptions(pageData, selectedIOS, selectedAndroid, iOSLayout, androidLayout)

        applyHiddenState(pageData, v)

        container.addView(v)
        return v
    }

    /**
     * Restores a choice made elsewhere; any platform other than these two leaves both tiles as
     * they are.
     */
    fun setSelectedPlatform(platform: DevicePlatform) {
        when (platform) {
            DevicePlatform.Android -> applySelectionState(androidLayout, iOSLayout)
            DevicePlatform.iOS -> applySelectionState(iOSLayout, androidLayout)
            else -> {}
        }
    }

    /**
     * Each side is handled on its own: a tile without a map tag is skipped and keeps its
     * background. Tapping iOS gives the iOS tile its tag's "selected" colour and image plus the
     * selected background, and gives the Android tile its "nonSelected" ones.
     */
    private fun applySelectionState(selectedView: View, deselectedView: View) {
        (selectedView.tag as? Map<*, *>)?.let { tagData ->
            bindOptionView(selectedView, tagData["selected"] as? Map<*, *>)
            selectedView.background = selectedView.context.getDrawable(R.drawable.btn_os_selected_bg)
        }
        (deselectedView.tag as? Map<*, *>)?.let { tagData ->
            bindOptionView(deselectedView, tagData["nonSelected"] as? Map<*, *>)
            deselectedView.background = deselectedView.context.getDrawable(R.drawable.btn_os_unselected_bg)
        }
    }

    /**
     * The tile's own id picks which text and image views to change; any other id, a null state, or
     * a missing or non-string key changes nothing.
     */
    private fun bindOptionView(view: View, state: Map<*, *>?) {
        when (view.id) {
            R.id.layoutAndroid -> {
                state?.get("titleTextColor")?.let { color ->
                    (color as? String)?.let { view.findViewById<TextView>(R.id.textViewAndroid).setCustomTextColor(it) }
                }
                // The key is resolved through the view model, and only the found image's src is
                // lowercased; an unknown key passes null to getDrawableId.
                state?.get("image")?.let { key ->
                    (key as? String)?.let { imageKey ->
                        val img = viewModel.getImage(imageKey)
                        // The image src is lowercased with the root locale before the drawable
                        // lookup.
                        view.findViewById<ImageView>(R.id.imageViewAndroid).setImageResource(getDrawableId(context, img?.src?.lowercase(Locale.ROOT)))
                    }
                }
            }
            R.id.layoutIOS -> {
                state?.get("titleTextColor")?.let { color ->
                    (color as? String)?.let { view.findViewById<TextView>(R.id.textViewIOS).setCustomTextColor(it) }
                }
                state?.get("image")?.let { key ->
                    (key as? String)?.let { imageKey ->
                        val img = viewModel.getImage(imageKey)
                        view.findViewById<ImageView>(R.id.imageViewIOS).setImageResource(getDrawableId(context, img?.src?.lowercase(Locale.ROOT)))
                    }
                }
            }
        }
    }

    /**
     * Reads "title" as HTML plus optional "titleTextStyle" and "titleTextColor"; values that are
     * not strings are ignored.
     */
    private fun <T: Map<*, *>> bindTitle(
        data: T,
        textView: TextView,
        layoutView: View
    ) {
        data.let {
            (it["title"] as? String)?.let { title ->
                setHtmlTextViewContent(textView, title)
            }
            (it["titleTextStyle"] as? String)?.let { style ->
                textView.setTextStyle(style)
            }
            it["titleTextColor"]?.let { color ->
                (color as? String)?.let { textView.setCustomTextColor(it) }
            }
        }
        // Keep the option data so the selection state can be applied later
        layoutView.tag = data
    }

    /**
     * Only the ids "iOSOption" and "androidOption" are bound and others are skipped; if an id
     * repeats, the later option overwrites both text and tag.
     */
    private fun <T: Map<*, *>> bindOptions(
        data: T,
        ios: TextView, android: TextView,
        iosView: View,
        androidView: View
    ) {
        data.let {
            // Without an "options" list, both titles stay as inflated and neither tile gets a tag.
            it["options"]?.let { it ->
                (it as? List<Map<*, *>>)?.forEach { option ->
                    (option["id"] as String?)?.let { id ->
                        when(id) {
                            "iOSOption" -> bindTitle(option, ios, iosView)
                            "androidOption" -> bindTitle(option, android, androidView)
                        }
                    }
                }
            }

        }
    }
}
