package com.mirodor.flagship.shop.devicepdp

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.shared.base.ViewIds
import app.cart.FlowUtils
import app.cart.ResponseToBlockMapper
import app.factory.BasePageFragment
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.mirodor.flagship.atomic.atoms.AtomSelector
import com.mirodor.flagship.atomic.atoms.AtomSelectorFilterOption
import com.mirodor.flagship.atomic.atoms.Gallery1
import com.mirodor.flagship.atomic.atoms.Gallery1Data
import com.mirodor.flagship.atomic.atoms.GalleryItem
import com.mirodor.flagship.atomic.atoms.GalleryType
import com.mirodor.flagship.atomic.atoms.SelectorColor
import com.mirodor.flagship.atomic.atoms.SelectorColorData
import com.mirodor.flagship.atomic.atoms.SelectorColorDataOption
import com.mirodor.flagship.atomic.atoms.SelectorList
import com.mirodor.flagship.atomic.atoms.SelectorListData
import com.mirodor.flagship.atomic.atoms.SelectorListDataOption
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.loadImage
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.ClickableLinkSpan
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.dpToPx
import com.mirodor.flagship.core.util.dpToPxInt
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.setTextViewContent
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.core.util.throttleViewClicks
import com.yahoo.harmony.R
import app.logging.Logger

class DevicePDPFragment : BasePageFragment<DevicePdpPage>() {

    companion object FACTORY : ResponseToBlockMapper {

        /**
         * The response is stored in the arguments Bundle, which the framework keeps when the
         * fragment is recreated.
         */
        override fun toBlock(response: NAFResponse): BasePageFragment<*> =
            DevicePDPFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BaseFragment.argResponseKey, response)
                }
            }

        /**
         * -1 is the gallery index used when no valid variant is selected. -2 matches no gallery
         * index, so the first selectVariant after a render always binds the gallery.
         */
        private var defaultGalleryIndex = -1
        private var unsetGalleryIndex = -2
    }

    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(DeviceFlowViewModel::class.java)
    }

    private var selectedVariantId: String? = null
    private var applyingSelection = false
    private val selectors = ArrayList<AtomSelector>()
    private val variantsById = mutableMapOf<String, DevicePdpPage.Sku>()
    private var galleryIndex = unsetGalleryIndex

    override fun getLayoutResId() = R.layout.template_devicepdp

    override fun getScrollTargetId() = R.id.rootConstraintLayout

    override fun getScrollView(): View = requireView().findViewById<NestedScrollView>(ViewIds.scrollview)

    override fun initViews() {
        // Observe UI state changes from the ViewModel
        viewModel.uiActionModel.observe(this, Observer(::handleState))
    }

    override fun releaseViews() = Unit

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        // Set up the base page styling
        setToolbar(BackgroundStyle.WHITE, FlowUtils.helpers.backIconFor(page))
        // Set up the toolbar with the page title
        val heading = page?.pageTitle ?: ""
        setToolbarTitle(heading)

        renderPage(parentRootView.context)
    }

    /**
     * Configure the device product details view
     * @param context The context in which this page is displayed
     */
    private fun renderPage(context: Context) {

        if(selectors.isNotEmpty()){
            // clear any selectors from a previous render
            selectors.clear()
        }
        // Forces the next selectVariant to bind the gallery.
        galleryIndex = unsetGalleryIndex

        // Handle the promotion area (if present)
        val promo = page?.promo
        val promotionLayout = requireView().findViewById<ConstraintLayout>(ViewIds.promotion)
        if (promo != null && page != null) {
            requireView().findViewById<TextView>(ViewIds.promotionText).setTextViewContent(promo.text)
            val promotionImage = requireView().findViewById<ImageView>(ViewIds.promotionImage)
            // The promo icon is a key into page.images; a key without an image hides the icon.
            val image = page?.images?.get(promo.iconImage)
            if (image != null) {
                promotionImage.showView()
                // Tints the icon white whatever its own colours.
                promotionImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
                promotionImage.loadImage(image)
            } else {
                promotionImage.hideView()
            }
            promotionLayout.showView()
            // configured is true only when the promo action resolves against the page actions.
            // Otherwise the layout is made unclickable and any listener from an earlier render is
            // removed.
            var configured = promo.action?.toAction(page?.actions)?.apply {
                promotionLayout.isClickable = true
                promotionLayout.throttleViewClicks(schedulerProvider) {
                    response?.let { viewModel.performSimpleAction(this, it) }
                }
            } != null
            if (!configured) {
                promotionLayout.isClickable = false
                promotionLayout.setOnClickListener(null)
            }
        } else {
            promotionLayout.hideView()
            promotionLayout.isClickable = false
            promotionLayout.setOnClickListener(null)
        }

        // Finish configuring the page from the template file
        page?.skus?.forEach { sku -> sku.id?.let { id -> variantsById[id] = sku } }
        val selectionsLayout = requireView().findViewById<LinearLayout>(ViewIds.selections)
        // Selectors are added in configure order, which is the order onSelectionChanged and
        // selectVariant apply filters. Unknown types add no selector and take no part in
        // filtering.
        page?.configure?.forEach { config ->
            when (config.type) {
                "color" -> setupColorSelector(selectionsLayout, config, context)
                "list" -> setupListSelector(selectionsLayout, config, context)
                else -> Unit
            }
        }
        // If the default SKU is missing or doesn't fit the options, a simulated change on the
        // first selector picks the first shown and enabled option of each selector in turn.
        if (!selectVariant(page?.defaultSku) && selectors.size > 0) {
            onSelectionChanged(selectors[0], null)
        }

        // Set up the buttons, identified by their index in the view layout
        val layout = requireView().findViewById<LinearLayout>(ViewIds.ctas)
        page?.ctas?.forEachIndexed { index, nafcta ->
            val button = nafcta.createView(layout.context)
            if (button != null) {
                // Clicks do nothing until a variant is selected. The index comes back in the Cta
                // states, where it is used with getChildAt to find this button.
                button.throttleClicks { _, _ ->
                    selectedVariantId?.let { variant ->
                        nafcta.action?.toAction(page?.actions)?.apply {
                            params["productSkuId"] = variant
                            response?.let { viewModel.performAction(index, this, it) }
                        }
                    }
                }
                val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // 16dp gap below each button.
                layoutParams.setMargins(0, 0, 0, 16.dpToPxInt)
                button.layoutParams = layoutParams
                layout.addView(button)
            }
        }

        val tabs = page?.tabs
        // The tab views are shown only when there is at least one tab; a null list counts as none.
        if ((tabs?.size ?: 0) > 0) {
            val tabLayout = requireView().findViewById<TabLayout>(ViewIds.tabs)
            val separator = requireView().findViewById<View>(ViewIds.tabsSep)
            val pager = requireView().findViewById<DevicePDPTabViewPager>(ViewIds.tabContent)
            tabLayout.showView()
            separator.showView()
            pager.showView()
            val adapter = DevicePdpTabPagerAdapter(page?.tabs)
            pager.adapter = adapter
            tabLayout.setupWithViewPager(pager)
            // measure the ViewPager up front
            pager.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        } else {
            requireView().findViewById<TabLayout>(ViewIds.tabs).hideView()
            requireView().findViewById<View>(ViewIds.tabsSep).hideView()
            requireView().findViewById<DevicePDPTabViewPager>(ViewIds.tabContent).hideView()
        }
    }

    /**
     * Set up a color selector
     * @param selectionsLayout Parent Layout View
     * @param config Configuration (from the page)
     * @param context This context
     */
    private fun setupColorSelector(selectionsLayout: LinearLayout, config: DevicePdpPage.Configure, context: Context) {
        val selectorOptions = arrayListOf<SelectorColorDataOption>()
        page?.options?.get(config.variable)?.forEach { opt ->
            selectorOptions.add(SelectorColorDataOption(opt.name, opt.value))
        }
        val colorSelector = SelectorColor<NAFActionRef>(context)
        colorSelector.bindAndRender(SelectorColorData(
                config.variable, config.title,
                config.infoAction, { nafActionRef ->
            nafActionRef?.toAction(page?.actions)?.let { action ->
                response?.let { viewModel.performSimpleAction(action, it) }
            }
        }, selectorOptions))
        colorSelector.tag = config.variable
        colorSelector.setOnChangeCallback { selector, value -> onSelectionChanged(selector, value as? String) }
        selectionsLayout.addView(colorSelector)
        selectors.add(colorSelector)
    }

    /**
     * Set up a list selector
     * @param selectionsLayout Parent Layout View
     * @param config Configuration (from the page)
     * @param context This context
     */
    private fun setupListSelector(selectionsLayout: LinearLayout, config: DevicePdpPage.Configure, context: Context) {
        val selectorOptions = arrayListOf<SelectorListDataOption>()
        page?.options?.get(config.variable)?.forEach { opt ->
            selectorOptions.add(SelectorListDataOption(opt.name, opt.value))
        }
        val listSelector = SelectorList<NAFActionRef>(context)
        listSelector.bindAndRender(SelectorListData(
                config.variable, config.title,
                config.infoAction, { nafActionRef ->
            nafActionRef?.toAction(page?.actions)?.let { action ->
                response?.let { viewModel.performSimpleAction(action, it) }
            }
        }, selectorOptions))
        listSelector.tag = config.variable
        listSelector.setOnChangeCallback { selector, value -> onSelectionChanged(selector, value as? String) }
        selectionsLayout.addView(listSelector)
        selectors.add(listSelector)
    }

    /**
     * Class used internally to represent a single selector filter (the option index picked for an attribute)
     */
    private data class Filter(val attr: String, val index: Int)

    /**
     * Callback for changes in user selection
     */
    private fun onSelectionChanged(selector: AtomSelector, value: String?) {
        /**
         * selectVariant sets this flag while it pushes indexes into the selectors, so changes
         * raised during that work don't start another selection pass.
         */
        if (!applyingSelection) {
            val filters = arrayListOf<Filter>()
            var selectedSku: String? = null
            var selectorEncountered = false
            selectors.forEachIndexed { i, _selector ->
                // Determine what index was picked for all the selectors up to and including the
                // selector in which the picker changed
                // remember - this function needs to cause a new variant to be selected, and we
                // can do that either if the user picks a color, or if the user picks a size (and
                // if there is a selected color, a variant where (swatch and size) matches can be
                // found)
                var index = _selector.selectionIndex ?: 0
                val attr = _selector.variableKey ?: ""
                // Selectors before the changed one keep their picks as fixed filters. The changed
                // one and every later one are re-checked against the options still possible under
                // those filters.
                if (_selector == selector) {
                    selectorEncountered = true
                }
                if (selectorEncountered) {
                    // We've encountered the selector where change happened, so for this selector
                    // we need to filter the list of options so that the index is still valid for
                    // the filter set applied to it
                    val options = buildFilterOptions(attr, filters)
                    // if the option at the index is not present in the list or not enabled,
                    // identify the first valid option
                    val selectedOption = options.getOrNull(index)
                    // Also true when the index is beyond the option list, since getOrNull then
                    // gives null.
                    if (selectedOption?.show != true || selectedOption?.enabled != true) {
                        index = -1
                    }
                    if (index < 0) {
                        // The previously selected index is no longer valid so select the first
                        // enabled option
                        options.forEachIndexed { i, option ->
                            if (index < 0 && option.show && option.enabled) {
                                index = i
                            }
                        }
                    }
                    // If no option is shown and enabled, this selector adds no filter, and later
                    // selectors are filtered without it. If that happens on the last selector,
                    // selectedSku stays null and selectVariant resets the display.
                    if (index >= 0) {
                        // we have a selected option, so add the filter
                        filters.add(Filter(attr, index))
                        if (i == selectors.size - 1) {
                            // this is the last selector, so try to find the SKU matching this
                            // configuration
                            selectedSku = page?.skus?.firstOrNull { s ->
                                filters.all { f -> s.attributes?.get(f.attr) == f.index }
                            }?.id
                        }
                    }
                } else {
                    // before we got to the selector that changed so just track the filter
                    filters.add(Filter(attr, index))
                }
            }
            selectVariant(selectedSku)
        }
    }

    /**
     * Setup the filter options (options available given any previously selected options)
     * @param attr  The variable key
     * @param filters List of filters to apply (list of selected options from previous selectors)
     * @return List of option descriptors, each of which tells the caller whether they should show
     * or be enabled
     */
    private fun buildFilterOptions(attr: String?, filters: List<Filter>): List<AtomSelectorFilterOption> {
        // Options start hidden and disabled, in the same order as page.options[attr], so a
        // position here is the option index that a SKU attribute refers to.
        val options = arrayListOf<AtomSelectorFilterOption>()
        // build options from the template data
        page?.options?.get(attr)?.let { opts ->
            for (opt in opts) {
                options.add(AtomSelectorFilterOption(opt.value, false, false))
            }
        }
        // filter options using the already selected data
        page?.skus?.forEach { sku ->
            var selectedValuesMatch = true
            filters.forEach { f ->
                val skuValue = sku.attributes?.get(f.attr)
                if (skuValue != f.index) {
                    selectedValuesMatch = false
                }
            }
            // With empty filters every SKU counts. An option is shown if any matching SKU uses it,
            // and enabled if at least one of those SKUs has available == true. An attribute index
            // outside the option list is ignored.
            if (selectedValuesMatch) {
                // this option should be considered, so identify the attribute for the current
                // selector
                sku.attributes?.get(attr)?.let { option ->
                    options.getOrNull(option)?.let { atomSelectorFilterOption ->
                        // show this option - enable it only if the SKU is available
                        atomSelectorFilterOption.show = true
                        if (sku.available == true) {
                            atomSelectorFilterOption.enabled = true
                        }
                    }
                }
            }
        }
        return options
    }

    /**
     * Based on the selected SKU, update the Gallery, Retail and Monthly pricing blocks, and CTAs
     */
    private fun selectVariant(sku: String?): Boolean {
        // Null for a null id or for an id not in variantsById.
        val variant = sku?.let { variantsById[sku] }
        val filters = arrayListOf<Filter>()
        applyingSelection = true
        var valid = true
        // Filters grow selector by selector, so each selector's options are limited by this
        // variant's values for the selectors before it. With no selectors the loop is skipped and
        // any known variant is valid.
        variant?.let { variant ->
            // try to select options for this variant for each selector in turn
            selectors.forEach { selector ->
                val attr = selector.variableKey
                val option = variant.attributes?.get(attr)
                if (option != null) {
                    // well, this variant has an attribute given the current selection of options,
                    // so update the options for this selector and try to select an index and then
                    // save that as one of our filters. If that's successful, the variant is
                    // valid to be displayed given the constraints of the current options
                    selector.applyFilterOptions(buildFilterOptions(attr, filters))
                    // A null result means the index was not accepted and makes the whole variant
                    // invalid; a missing attribute does the same.
                    if (selector.setSelectionIndex(option) != null) {
                        filters.add(Filter(attr ?: "", option))
                    } else {
                        valid = false
                    }
                } else {
                    valid = false
                }
            }
        }
        // Cleared once every selector has been updated, so user changes are handled again.
        applyingSelection = false
        if (variant != null && valid) {
            // save the selected sku (so that when the CTA is clicked, we send the right value for
            // this request parameter)
            selectedVariantId = sku

            // format and show the retail pricing
            val retail = requireView().findViewById<TextView>(ViewIds.retail)
            applyMarkup(retail, variant.retail)
            val retailDesc = requireView().findViewById<TextView>(ViewIds.retailDesc)
            applyMarkup(retailDesc, variant.retailDesc)
            val orLabel = requireView().findViewById<TextView>(ViewIds.or)
            applyMarkup(orLabel, variant.or)

            // format and show the monthly pricing
            val monthly = requireView().findViewById<TextView>(ViewIds.monthly)
            applyMarkup(monthly, variant.monthly)
            val image = requireView().findViewById<ImageView>(ViewIds.monthlyImage)
            val monthlyImg = page?.images?.get(variant.monthlyLogo)
            if (monthlyImg != null) {
                image.showView()
                image.loadImage(monthlyImg)
            } else {
                image.hideView()
            }
            val monthlyPrequalify = requireView().findViewById<TextView>(ViewIds.monthlyPrequalify)
            applyMarkup(monthlyPrequalify, variant.monthlyPrequalify)
            val monthlyDesc = requireView().findViewById<TextView>(ViewIds.monthlyDesc)
            applyMarkup(monthlyDesc, variant.monthlyDesc)

            // enable the CTAs
            val ctaLayout = requireView().findViewById<LinearLayout>(ViewIds.ctas)
            for (i in 0 until ctaLayout.childCount) {
                (ctaLayout.getChildAt(i) as? LoadingButton)?.enable()
            }

            // update the gallery if needed
            val index = variant.gallery ?: defaultGalleryIndex
            // The gallery is rebound only when the gallery index changes, so switching between
            // SKUs that share a gallery leaves it untouched.
            if (galleryIndex != index) {
                galleryIndex = index
                val gallery = requireView().findViewById<Gallery1>(ViewIds.gallery)
                gallery.bindAndRender(Gallery1Data(
                        page?.heading,
                        buildGalleryItems(variant)
                ))
            }

            return true
        } else {
            // the selection was invalid, or no selection was made - just reset the display
            selectedVariantId = null
            // Clearing every selector means a failed selection leaves nothing picked rather than a
            // partial match.
            selectors.forEach { it.clearSelection() }
            requireView().findViewById<View>(ViewIds.retail).hideView()
            requireView().findViewById<View>(ViewIds.retailDesc).hideView()
            requireView().findViewById<View>(ViewIds.or).hideView()
            requireView().findViewById<View>(ViewIds.monthly).hideView()
            requireView().findViewById<View>(ViewIds.monthlyImage).hideView()
            requireView().findViewById<View>(ViewIds.monthlyPrequalify).hideView()
            requireView().findViewById<View>(ViewIds.monthlyDesc).hideView()
            val ctaLayout = requireView().findViewById<LinearLayout>(ViewIds.ctas)
            for (i in 0 until ctaLayout.childCount) {
                (ctaLayout.getChildAt(i) as? LoadingButton)?.disable()
            }
            // update the gallery if needed
            if (galleryIndex != defaultGalleryIndex) {
                galleryIndex = defaultGalleryIndex
                val gallery = requireView().findViewById<Gallery1>(ViewIds.gallery)
                gallery.bindAndRender(Gallery1Data(
                        page?.heading,
                        listOf()
                ))
            }
            return false
        }
    }

    /**
     * Construct a set of Gallery items
     * @param sKu The Variant to be presented
     * @return A list of gallery items, one for each image
     */
    private fun buildGalleryItems(sKu: DevicePdpPage.Sku): List<GalleryItem> = page?.let { page ->
        val items = arrayListOf<GalleryItem>()
        // A SKU with no gallery index looks up -1, which getOrNull turns into an empty list.
        page.galleries?.getOrNull(sKu.gallery ?: -1)?.forEach { galleryItem ->
            // each gallery entry references one of the page images
            val imageId = (galleryItem as Map<*, *>)["imageReference"]
            page.images?.get(imageId)?.apply {
                items.add(GalleryItem(GalleryType.IMAGE, src, alt))
            }
        }
        items
    } ?: listOf()

    /**
     * Represents markup segments for rendering
     */
    private enum class SpanType {
        BOLD, SIZE, LINK
    }

    /**
     * Defines a chunk of markup found within the formatted text.
     * @param type Describes the markup
     * @param start The start position in the final string for the markup
     * @param end The end position in the final string for the markup
     */
    private data class SpanObject(val type: SpanType, val start: Int, val end: Int)


    /**
     * Process the passed formatted text and apply to the text view
     * @param view TextView that receives the formatted text
     * @param content String with a very light markup (bracketed portion has larger, bolder text,
     * {{ }} is a link)
     */
    private fun applyMarkup(view: TextView, content: CharSequence?) {
        content?.let { _content ->
            val modified = StringBuilder()
            val spans = ArrayList<SpanObject>()
            var start = 0
            // position in the source from which plain text is still to be copied
            var copyStart = 0
            // Each pass finds whichever marker comes first, "[" or "{{", copies the plain text
            // before it, then copies the marked text without its delimiters and records a span
            // over it. Example: "[$10]/mo" becomes "$10/mo" with bold and size spans over 0..3.
            // When neither marker remains, the rest of the source is copied and start goes
            // negative.
            while(start >= 0) {
                // this is a really limited markup handler that expects well formed markup
                val bri = _content.indexOf("[", start)
                val res = _content.indexOf("{{", start)
                val searchString: String
                val nxt: Int
                when {
                    bri >= 0 && res < 0 -> {
                        searchString = "]"
                        nxt = bri
                    }
                    bri >= 0 && res >= 0 && bri < res -> {
                        searchString = "]"
                        nxt = bri
                    }
                    else -> {
                        searchString = "}}"
                        nxt = res
                    }
                }
                start = nxt
                if (start >= 0) {
                    val end = _content.indexOf(searchString, nxt)
                    if (end >= nxt) {
                        modified.append(_content.subSequence(copyStart, nxt).toString())
                        // The span length subtracts the closing delimiter's length for the opening
                        // one too. This holds because "[" and "]" are both one character and "{{"
                        // and "}}" are both two. For "{{ab}}", end is 4, so the span covers 0..2,
                        // which is "ab".
                        spans.add(SpanObject(type = if (searchString == "]") SpanType.BOLD else SpanType.LINK,
                                start = modified.length,
                                end = modified.length + (end - nxt) - searchString.length))
                        // Bracketed text gets both bold and a larger size; link text gets only the
                        // link span.
                        if (searchString == "]") {
                            spans.add(SpanObject(type = SpanType.SIZE,
                                    start = modified.length,
                                    end = modified.length + (end - nxt) - searchString.length))
                        }
                        modified.append(_content.subSequence(nxt + searchString.length, end).toString())
                        copyStart = end + searchString.length
                        start = copyStart
                    } else {
                        // With no closing delimiter, the search resumes one past the opening
                        // marker and copyStart stays put, so the unmatched marker is later copied
                        // as plain text.
                        start = nxt + 1
                    }
                } else {
                    modified.append(_content.subSequence(copyStart, _content.length).toString())
                }
            }

            val stringedContent = SpannableString(modified.toString())
            spans.forEach { span ->
                if (span.start < span.end) {
                    when (span.type) {
                        SpanType.BOLD -> stringedContent.setSpan(StyleSpan(Typeface.BOLD),
                                span.start, span.end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        // AbsoluteSizeSpan with one argument takes pixels, hence the conversion of
                        // 22dp.
                        SpanType.SIZE -> stringedContent.setSpan(AbsoluteSizeSpan(22.dpToPx()),
                                span.start, span.end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        SpanType.LINK -> {
                            stringedContent.setSpan(object : ClickableLinkSpan(
                                    context?.getColor(R.color.colorPrimary) ?: 0, false) {
                                override fun onClick(widget: View) {
                                    Logger.log("Clicked Link")
                                }
                            }, span.start, span.end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                            // A ClickableSpan only receives taps when the TextView uses
                            // LinkMovementMethod. The transparent highlight stops the tapped link
                            // from being tinted.
                            view.movementMethod = LinkMovementMethod.getInstance()
                            view.setHighlightColor(Color.TRANSPARENT)
                        }
                    }
                }
            }
            view.setTextViewContent(stringedContent)
        } ?: view.setTextViewContent(null)

    }

    /**
     * Process a UI state emission from the ViewModel
     * @param state The action state
     */
    private fun handleState(state: DevicePdpUiState) {
        when (state) {
        is DevicePdpUiState.LoadingState -> {
            (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
        }
        is DevicePdpUiState.InfoSuccess -> {
            // A state that has already been delivered is not acted on again, so a response is
            // dispatched, or an error shown, only once.
            if (!state.isRedelivered) {
                (activity as? LoadingHost)?.detachContent()
                viewModel.dispatchResponse(this, state.response)
            }
        }
        is DevicePdpUiState.InfoError -> {
            if (!state.isRedelivered) {
                (activity as? LoadingHost)?.detachContent()
                // Falls back to the generic error message, then to an empty string.
                showErrorMessage(state.error.message
                        ?: GeneralError().message ?: "")
            }
        }
        is DevicePdpUiState.CtaSuccess -> {
            if (!state.isRedelivered) {
                // getChildAt gives null for an index with no child, and the safe cast then skips
                // the update.
                requireView().findViewById<LinearLayout>(ViewIds.ctas).getChildAt(state.index).let { button ->
                    (button as? LoadingButton)?.let { loadingButton ->
                        loadingButton.setLoading(false)
                        (activity as? LoadingHost)?.detachContent()
                        viewModel.dispatchResponse(this, state.response)
                    }
                }
            }
        }
        is DevicePdpUiState.CtaError -> {
            if (!state.isRedelivered) {
                requireView().findViewById<LinearLayout>(ViewIds.ctas).getChildAt(state.index).let { button ->
                    (button as? LoadingButton)?.let { loadingButton ->
                        loadingButton.setLoading(false)
                        (activity as? LoadingHost)?.detachContent()
                        showErrorMessage(state.error.message
                                ?: GeneralError().message ?: "")
                    }
                }
            }
        }
        is DevicePdpUiState.CtaLoading -> {
            requireView().findViewById<LinearLayout>(ViewIds.ctas).getChildAt(state.index).let { button ->
                (button as? LoadingButton)?.let { loadingButton ->
                    loadingButton.setLoading(true)
                    (activity as? LoadingHost)?.setLoading(false, LoaderStyle.BLANK)
                }
            }
        }
    }
    }
}
