/*
 * Renders a device product page from the response held in its arguments: it builds colour and list
 * selectors from the page's configure entries and limits each selector's options to the skus that
 * match the choices made above it. The sku those choices resolve to fills the price texts, enables
 * the CTA buttons and loads the front and back device images. When putLayoutArguments has stored
 * layout values before onViewReady reads them, it also plays an intro animation, and scrolling
 * then moves the device images at different speeds. CTA and info actions go to the shared
 * ShopFlowViewModel, and its uiAction states drive button loading, snackbars and navigation. The
 * selectors list, the optionsById map and the applyingFilters flag are shared by the selection
 * methods, and the flag stops selectOption from re-entering onSelectorChanged.
 */
package com.mirodor.flagship.shop.flow

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.core.math.MathUtils
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.atomic.atoms.AtomSelector
import com.mirodor.flagship.atomic.atoms.AtomSelectorFilterOption
import com.mirodor.flagship.atomic.atoms.SelectorColor
import com.mirodor.flagship.atomic.atoms.SelectorColorData
import com.mirodor.flagship.atomic.atoms.SelectorColorDataOption
import com.mirodor.flagship.atomic.atoms.SelectorList
import com.mirodor.flagship.atomic.atoms.SelectorListData
import com.mirodor.flagship.atomic.atoms.SelectorListDataOption
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFImage
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.loadImage
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.dpToPx
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.core.util.throttleClicks
import com.mirodor.flagship.shop.devicepdp.DevicePdpPage
import com.mirodor.flagship.shop.devicepdp.DevicePdpTabPagerAdapter
import com.yahoo.harmony.R
import app.cart.FlowUtils
import app.cart.ResponseToBlockMapper
import app.factory.BasePageFragment
import kotlinx.android.synthetic.main.template_motiondevicepdp.*
import kotlin.math.roundToInt

/**
 * Also registered as the scroll listener of scrollview in buildSelectors, and unregistered in
 * releaseViews.
 */
class MotionDevicePDPFragment : BasePageFragment<DevicePdpPage>(), ViewTreeObserver.OnScrollChangedListener {
    private val viewModelFactoryProvider by lazy { viewModelFactory }
    /**
     * Lazy, so the view model is only fetched on first use, and it is scoped to this fragment
     * through ViewModelProviders.of(this, ...).
     */
    private val viewModelDelegate by lazy {
        ViewModelProviders.of(this, viewModelFactoryProvider).get(ShopFlowViewModel::class.java)
    }
    private val viewModel: ShopFlowViewModel get() = viewModelDelegate

    /**
     * Id of the sku currently shown, or null when no sku matches; a CTA click sends this as
     * productSkuId.
     */
    private var selectedId: String? = null
    /**
     * True only while selectOption is pushing indices into the selectors, so change callbacks
     * fired during that time are ignored.
     */
    private var applyingFilters: Boolean = false
    /**
     * Gallery index of the images now shown; it starts as UNSET_INDEX, which equals no gallery
     * index and not NO_INDEX, so the first selectOption always loads or clears the images.
     */
    private var selectedIndex: Int = UNSET_INDEX
    /**
     * Null only when the fragment has no arguments bundle; Bundle.getInt returns 0 for a missing
     * key, so a missing value becomes 0, not null.
     */
    private var fullHeight: Int? = null
    private var topHeight: Int? = null
    private var deviceHeight: Int? = null
    private var animateIn: Boolean? = null
    /**
     * RGB colours for the gradient; any alpha bits are replaced when they are applied.
     */
    private var bgColor1: Int? = null
    private var bgColor2: Int? = null
    private var animator: ValueAnimator? = null
    /**
     * Pixel values used by onScrollChanged; these defaults only last until buildSelectors
     * recalculates them from the layout.
     */
    private var scrollRange: Int = 100
    private var frontTranslation: Int = 20
    private var backTranslation: Int = 10
    /**
     * Selectors in the order of page.configure; onSelectorChanged and selectOption depend on this
     * order, because each selector is filtered by the ones before it.
     */
    private val selectors = arrayListOf<AtomSelector>()
    /**
     * Lookup from sku id to sku, filled in buildSelectors and read by selectOption.
     */
    private val optionsById = mutableMapOf<String, DevicePdpPage.Sku>()

    companion object FACTORY: ResponseToBlockMapper {
        // Stores the response as a serializable argument, so every instance made here has an
        // arguments bundle that putLayoutArguments can add to.
        override fun toBlock(response: NAFResponse): BasePageFragment<*> {
            return MotionDevicePDPFragment().apply {
                arguments = Bundle().apply { 
                    putSerializable(BaseFragment.argResponseKey, response)
                }
            }
        }

        // Both values are negative, so they can never match a real gallery index.
        private const val NO_INDEX = -1
        private const val UNSET_INDEX = -2

        private const val animateInKey = "ANIMATE_IN"
        private const val fullHeightKey = "FULL_HEIGHT"
        private const val topHeightKey = "TOP_HEIGHT"
        private const val deviceHeightKey = "DEVICE_HEIGHT"
        private const val bgColor1Key = "BGCOLOR1"
        private const val bgColor2Key = "BGCOLOR2"
    }

    /**
     * Resolves the ref against the page actions and submits it as an info action; nothing happens
     * if the action or the response is missing.
     */
    private fun executeActionRefToInfo(ref: NAFActionRef) {
        ref.toAction(page?.actions)?.let {
            response?.let { event -> 
                viewModel.submitInfoAction(it, event)
            }
        }
    }

    /**
     * One chosen attribute: the selector's variable key and the option index that skus must carry
     * for that key.
     */
    private class Filter(val attr: String, val index: Int) {
        override fun toString(): String {
            return "Filter(attr=$attr, index=$index)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Filter) return false
            return attr == other.attr && index == other.index
        }

        /**
         * Example: attr "a" with index 2 gives 31 * "a".hashCode() + 2, so equal filters get equal
         * hashes.
         */
        override fun hashCode(): Int {
            return 31 * attr.hashCode() + index
        }
    }

    /**
     * Builds the option states for one selector key; an option is shown if some sku that matches
     * every filter maps to its index, and it is enabled only when such a sku is also available.
     */
    private fun buildFilterOptions(key: String, filters: List<Filter>): List<AtomSelectorFilterOption>  {
        val filterOptions = arrayListOf<AtomSelectorFilterOption>()
        // One entry per option of the key, in the same order, so a sku's attribute value can be
        // used directly as a list index.
        page?.options?.get(key)?.forEach { filterOptions.add(AtomSelectorFilterOption(it.value, false, false)) }

        // Example: filters [storage=0], sku A {storage=0, color=1, available=true}, sku B
        // {storage=1, color=2}: for key color only option 1 is shown and enabled, and option 2
        // stays hidden because B fails the filter.
        page?.skus?.forEach { next ->
            var found = true
            filters.forEach { filter ->
                if (next.attributes?.get(filter.attr) != filter.index) {
                    found = false
                }
            }

            // With an empty filter list every sku matches, so the first selector shows every
            // option that some sku uses.
            if (found) {
                val index = next.attributes?.get(key)
                if (index != null) {
                    // getOrNull skips attribute values that fall outside the option list instead
                    // of throwing.
                    val filterOption = filterOptions.getOrNull(index)
                    filterOption?.let {
                        it.show = true
                        if (next.available == true) it.enabled = true
                    }
                }
            }
        }

        return filterOptions
    }

    /**
     * Builds the whole screen from page: selectors, default selection, CTAs, tabs, the optional
     * intro animation, the promo, and the scroll values used later by onScrollChanged.
     */
    private fun buildSelectors(context: Context) {
        if (selectors.size > 0 ) selectors.clear()

        // forcing the device images to update on next selection
        selectedIndex = UNSET_INDEX

        // this is to handle configuring the parallax scroll
        scrollview?.viewTreeObserver?.addOnScrollChangedListener(this)

        // map the skus by id to make lookups faster
        page?.skus?.forEach { sku -> sku.id?.let { optionsById.put(it, sku) } }

        // build the selectors for the screen
        page?.configure?.forEach {
            // Only "color" and "list" entries create a selector; other types add nothing to
            // selections.
            when (it.type) {
                "color" -> {
                    val dataOptions = arrayListOf<SelectorColorDataOption>()
                    page?.options?.get(it.variable)?.forEach { option -> dataOptions.add(SelectorColorDataOption(option.name, option.value)) }
                    SelectorColor<NAFActionRef>(context).apply {
                        // The tag is set to the variable key so the view can be matched to its
                        // configure entry, and info refs from the selector go through
                        // executeActionRefToInfo.
                        bindAndRender(SelectorColorData(it.variable, it.title, it.infoAction, { ref -> ref?.let { executeActionRefToInfo(it) } }, dataOptions))
                        tag = it.variable
                        setOnChangeCallback { selector: AtomSelector, value: Any? ->
                            onSelectorChanged(selector, value as? String)
                        }
                        selections.addView(this)
                        selectors.add(this)
                    }
                }
                "list" -> {
                    val dataOptions = arrayListOf<SelectorListDataOption>()
                    page?.options?.get(it.variable)?.forEach { option -> dataOptions.add(SelectorListDataOption(option.name, option.value)) }
                    SelectorList<NAFActionRef>(context).apply {
                        bindAndRender(SelectorListData(it.variable, it.title, it.infoAction, { ref -> ref?.let { executeActionRefToInfo(it) } }, dataOptions))
                        tag = it.variable
                        setOnChangeCallback { selector: AtomSelector, value: Any? ->
                            onSelectorChanged(selector, value as? String)
                        }
                        selections.addView(this)
                        selectors.add(this)
                    }
                }
                else -> {
                    // do nothing
                }
            }
        }

        // set the default selection
        if (!selectOption(page?.defaultSku) && selectors.size > 0) {
            // Runs only when defaultSku is missing or cannot be applied: a change on the first
            // selector recomputes every selector and picks a valid sku.
            onSelectorChanged(selectors[0], null)
        }

        // add ctas
        page?.ctas?.forEachIndexed { index, cta ->
            cta.createView(ctas.context)?.let { v ->
                v.throttleClicks { _, _ ->
                    selectedId?.let {
                        // The sku id is written into the action params on each click, so the
                        // action always carries the current selection; with no selection the click
                        // does nothing.
                        cta.action?.toAction(page?.actions)?.let { action ->
                            action.params["productSkuId"] = it
                            response?.let { event ->
                                viewModel.submitCtaAction(index, action, event)
                            }
                        }
                    }
                }

                // Each CTA fills the width with 16dp of space below it, and its child index in
                // ctas is the index later given in CtaLoading, CtaError and CtaSuccess states.
                v.layoutParams =  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    .apply { setMargins(0, 0, 0, 16.dpToPx()) }

                ctas.addView(v)
            }
        }

        // Missing toolbar host values count as 0, so the header padding falls back to the fixed dp
        // offsets alone.
        val toolbarHeight = toolbarHost?.toolbarHeight ?: 0
        val headerHeight = (toolbarHost?.statusBarHeight ?: 0) + toolbarHeight
        val toolbarSpacing = 20.dpToPx()

        title.text = page?.heading ?: ""
        val tabText = page?.tabs?.size ?: 0

        if (tabText > 0) {
            // set up tabs
            tabs.showView()
            tabsSep.showView()
            tabContent.showView()
            tabContent.adapter = DevicePdpTabPagerAdapter(page?.tabs)
            tabs.setupWithViewPager(tabContent)
            tabContent.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            // hide tabs
            tabs.hideView()
            tabsSep.hideView()
            tabContent.hideView()
        }

        // Example at density 1 with a 24px status bar and a 56px toolbar: padFrom = 110 and padTo
        // = 66.
        val padFrom = headerHeight + 30.dpToPx()       // padding + 30dp spacing
        val padTo = toolbarHeight + 10.dpToPx()        // toolbar height plus toolbar buffer
        val topFrom = topHeight ?: 0
        // The top background shrinks by the same amount as the pad view; continuing the example
        // with topHeight 400: topTo = 400 - (110 - 66) = 356.
        val topTo = topFrom - (padFrom - padTo)

        // initial state
        if (animateIn == true) {
            // Without layout arguments animateIn is false or null, so the views keep their layout
            // sizes and no animation runs.
            topBackground.layoutParams =
                (topBackground.layoutParams as ViewGroup.LayoutParams).apply {
                    height = topHeight ?: 0
                }
            bottomBackground.layoutParams =
                (bottomBackground.layoutParams as ViewGroup.LayoutParams).apply {
                }
            padView.layoutParams =
                (padView.layoutParams as ViewGroup.LayoutParams).apply {
                    height = padFrom
                }
            deviceFront.layoutParams =
                (deviceFront.layoutParams as ViewGroup.LayoutParams).apply {
                    height = deviceHeight ?: 0
                }

            // set coloring for gradient
            (topBackground.background.mutate() as? LayerDrawable)?.let {
                // Only used when bgColor1 or bgColor2 is null; each colour is then forced opaque
                // before it is applied.
                val hex1 = bgColor1 ?: 0xFFFFFF
                val hex2 = bgColor2 ?: 0xFFFFFF

                (it.getDrawable(0) as? GradientDrawable)?.let { gd ->
                    val colors = gd.colors
                    // OR-ing in 0xFF000000 makes the colour fully opaque, and the array is
                    // assigned back so the drawable uses the new colours; mutate() above keeps the
                    // change from reaching other drawables built from the same resource.
                    colors?.set(0, hex1.or(0xFF000000.toInt()))
                    colors?.set(1, hex2.or(0xFF000000.toInt()))
                    gd.colors = colors
                }

                (it.getDrawable(1) as? GradientDrawable)?.let { gd ->
                    val colors = gd.colors

                    // first color fading from opaque to fully transparent
                    colors?.set(0, hex1.and(0xFFFFFF).or(0xFF000000.toInt()))
                    // Example with bgColor1 0x336699: the three stops become 0xFF336699,
                    // 0xAF336699 and 0x00336699, the same hue fading to transparent.
                    colors?.set(1, hex1.and(0xFFFFFF).or(0xAF000000.toInt()))
                    colors?.set(2, hex1.and(0xFFFFFF))
                    gd.colors = colors
                }
            }

            // Timings are in milliseconds, and the starts and speeds are fractions of the 400ms
            // run, so each part fades in over its own window of the animator value.
            val animDuration = 400f
            val padDuration = 200f
            // animScale is 2, so the pad and top-background resize finishes when the animator
            // value reaches 0.5.
            val animScale = animDuration / padDuration
            val slideOffset = 9.dpToPx()
            // Fade windows by animator value: title 0.25 to 0.75, selections 0.375 to 0.975,
            // description 0.5 to 0.875, tabs 0.625 to 1.0.
            val titleStart = 100f / animDuration
            val fadeDuration = 150f
            val titleSpeed = 300f / fadeDuration
            val selectStart = fadeDuration / animDuration
            val selectDuration = 250f
            val selectSpeed = selectDuration / fadeDuration
            val descStart = padDuration / animDuration
            val descSpeed = animDuration / fadeDuration
            val tabsStart = selectDuration / animDuration
            val tabsSpeed = animDuration / fadeDuration

            val interpolator = LinearOutSlowInInterpolator()
            animator?.cancel()
            // Any earlier animator is cancelled first so two runs never write the same layout
            // params; the linear timing means each part applies its own easing to the raw value.
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 400L
                setInterpolator(LinearInterpolator())
                addUpdateListener { animation ->
                    val value = animation.animatedValue as? Float ?: return@addUpdateListener
                    // Clamping to 1 holds the resize at its end for the second half of the run.
                    val v = animScale * value
                    val a = interpolator.getInterpolation(MathUtils.clamp(v, 0f, 1f))

                    padView?.let {
                        val p = it.layoutParams as ViewGroup.LayoutParams
                        // Assigning layoutParams again makes the view lay itself out with the new
                        // height on each frame.
                        p.height = padFrom + (a * (padTo - padFrom)).roundToInt()
                        it.layoutParams = p
                    }

                    topBackground?.let {
                        val p = it.layoutParams as ViewGroup.LayoutParams
                        p.height = topFrom + (a * (topTo - topFrom)).roundToInt()
                        it.layoutParams = p
                    }

                    // play with alpha
                    val titleAlpha = interpolator.getInterpolation(MathUtils.clamp((value - titleStart) * titleSpeed, 0f, 1f))
                    title?.alpha = titleAlpha
                    title?.translationY = (1 - titleAlpha) * slideOffset

                    val selectAlpha = interpolator.getInterpolation(MathUtils.clamp((value - selectStart) * selectSpeed, 0f, 1f))
                    selections?.alpha = selectAlpha
                    selections?.translationY = (1 - selectAlpha) * slideOffset

                    val descAlpha = interpolator.getInterpolation(MathUtils.clamp(((value - descStart) * descSpeed), 0f, 1f))
                    descArea?.alpha = descAlpha
                    descArea?.translationY = (1 - descAlpha) * slideOffset

                    // Tabs, separator and tab content share one alpha and offset so they move as a
                    // single block.
                    val tabsAlpha = interpolator.getInterpolation(MathUtils.clamp(((value - tabsStart) * tabsSpeed), 0f, 1f))
                    tabs?.alpha = tabsAlpha
                    tabsSep?.alpha = tabsAlpha
                    tabContent?.alpha = tabsAlpha
                    tabs?.translationY = (1 - tabsAlpha) * slideOffset
                    tabsSep?.translationY = tabs?.translationY ?: 0f
                    tabContent?.translationY = tabs?.translationY ?: 0f
                }
                start()
            }
        }

        // With a promo the second description line is hidden; without one the promo is hidden, its
        // click listener removed and the line shown.
        page?.promo?.let { promo ->
            // show promo, ensure second description line is hidden
            promotion.showView()

            // show and load the promo image if present
            page?.images?.get(promo.iconImage)?.let {
                promotionImage.showView()
                promotionImage.loadImage(it)
            } ?: promotionImage.hideView()

            // set text and setup action
            promotionText.setHtmlTextViewContent(promo.text) { ref->
                executeActionRefToInfo(ref)
            }

            // The promo is only clickable when its action resolves against page.actions; otherwise
            // any earlier listener is cleared.
            promo.action?.toAction(page?.actions)?.let { action ->
                promotion.isClickable = true
                promotion.throttleClicks {
                    response?.let { response ->
                        viewModel.submitInfoAction(action, response)
                    }
                }
            } ?: run {
                promotion.isClickable = false
                promotion.setOnClickListener(null)
            }

            descLine.also { it.hideView() }
        } ?: run {
            // hide promo, ensure second description line is shown
            promotion.hideView()
            promotion.isClickable = false
            promotion.setOnClickListener(null)
            descLine.showView()
        }

        // Scrolling through topTo pixels moves the device images their full distance.
        setScrollOffsetTag(topTo)
        scrollRange = topTo
        // Example: padTo 66, deviceHeight 300 and topTo 356 give frontTranslation 10 and
        // backTranslation 10px - 10dp, so the back image moves less than the front one.
        frontTranslation = padTo + (deviceHeight ?: 0) - topTo
        backTranslation = frontTranslation - 10.dpToPx()
    }

    /**
     * Recomputes the selection after a user change: selectors above the changed one keep their
     * index, and from the changed one down each keeps its index only if still shown and enabled,
     * else takes a valid option; the sku that results is then applied through selectOption.
     */
    private fun onSelectorChanged(selector: AtomSelector, value: String?) {
        // Set while selectOption writes indices, so selection changes made by code do not start
        // another pass.
        if (applyingFilters) return
        val filters = arrayListOf<Filter>()
        var lastId: String? = null
        var found = false
        selectors.forEachIndexed { index, next ->
            val nextIndex = next.selectionIndex ?: 0
            val nextKey = next.variableKey ?: ""
            // found stays true once set, so every selector after the changed one is also
            // recomputed.
            if (next == selector) found = true
            if (found) {
                val options = buildFilterOptions(nextKey, filters)
                // A current index that is out of range, hidden or disabled becomes -1.
                var chosenIndex = options.getOrNull(nextIndex)?.let { option ->
                    if (option.show && option.enabled) nextIndex else -1
                } ?: -1

                // choose a default if required
                if (chosenIndex < 0) {
                    // This keeps the last valid option, not the first: with options 0 and 2 valid,
                    // 2 is chosen.
                    options.forEachIndexed { optionIndex,  option ->
                        if (option.show && option.enabled) chosenIndex = optionIndex
                    }
                }

                // If no option is valid, this selector adds no filter and the ones below are
                // filtered without it.
                if (chosenIndex >= 0) {
                    filters.add(Filter(nextKey, chosenIndex))

                    // on last iteration find the first matching sku
                    if (index == (selectors.size -1)) {
                        // The sku is looked up only when the last selector has a valid choice;
                        // otherwise lastId stays null and selectOption clears the screen.
                        lastId = page?.skus?.firstOrNull { sku ->
                            filters.all { sku.attributes?.get(it.attr) == it.index }
                        }?.id
                    }
                }
            }else{
                // Selectors above the changed one add their current index unchanged, even if that
                // option is not available.
                filters.add(Filter(nextKey, nextIndex))
            }
        }

        // The option lists built here are not put on the selectors; selectOption rebuilds and
        // applies them while it sets each index.
        selectOption(lastId)
    }

    /**
     * Maps view-model states onto the screen: info states touch only the activity loader, and CTA
     * states also update the button at state.index. Error and success states that are flagged as
     * redelivered are skipped.
     */
    private fun setToolbar(state: ShopState) {
        if (state is ShopState.InfoLoading) {
            (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
        } else if (state is ShopState.InfoError) {
            // Without this check a redelivered state would show the snackbar or open the response
            // again.
            if (state.isRedelivered) return

            (activity as? LoadingHost)?.detachContent()
            showSnackbarText(state.error.message ?: GeneralError().message ?: "")
        } else if (state is ShopState.InfoSuccess) {
            if (state.isRedelivered) return

            (activity as? LoadingHost)?.detachContent()
            viewModel.openFlowResponse(this, state.response)
        } else if (state is ShopState.CtaLoading) {
            (ctas.getChildAt(state.index) as? LoadingButton)?.let {
                // Sets the button's own loading state; the activity loader gets BLANK style,
                // unlike the blue style used for info loading.
                it.setLoading(true)
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.BLANK)
            }
        } else if (state is ShopState.CtaError) {
            if (state.isRedelivered) return

            (ctas.getChildAt(state.index) as? LoadingButton)?.let {
                it.setLoading(false)
                (activity as? LoadingHost)?.detachContent()
                showSnackbarText(state.error.message ?: GeneralError().message ?: "")
            }
        } else if (state is ShopState.CtaSuccess) {
            if (state.isRedelivered) return

            (ctas.getChildAt(state.index) as? LoadingButton)?.let {
                it.setLoading(false)
                (activity as? LoadingHost)?.detachContent()
                viewModel.openFlowResponse(this, state.response)
            }
        }
    }

    /**
     * Loads the front and back images of the sku's gallery entry; a null sku, a missing gallery or
     * an index out of range clears both images.
     */
    private fun loadDeviceImages(sku: DevicePdpPage.Sku?) {
        // NO_INDEX is negative, so getOrNull returns null and both images are cleared.
        val imageIndex = sku?.gallery ?: NO_INDEX
        val entry = page?.galleries?.getOrNull(imageIndex)
        var frontImg: NAFImage? = null
        var backImg: NAFImage? = null
        entry?.let {
            // The entry is read at positions 0 and 2, and each image is found through the entry's
            // imageReference key in page.images.
            val front = it[0] as Map<*, *>
            val back = it[2] as Map<*, *>

            frontImg = front["imageReference"]?.let { key -> page?.images?.get(key as? String) }
            backImg = back["imageReference"]?.let { key -> page?.images?.get(key as? String) }
        }

        frontImg?.let {
            deviceFront?.loadImage(it)
        } ?: deviceFront?.setImageDrawable(null)

        backImg?.let {
            deviceBack?.loadImage(it)
        } ?: deviceBack?.setImageDrawable(null)
    }

    /**
     * Applies the sku with this id to every selector in order, filtering each by the choices above
     * it; on success it fills the price and monthly views, enables the CTAs and updates the
     * images, otherwise it clears everything. Returns true only when every selector accepted its
     * index.
     */
    private fun selectOption(id: String?): Boolean {
        // find the sku by id
        val sku = id?.let { optionsById[it] }

        // select the attributes and build the filters so the selector know how to update
        val filters = arrayListOf<Filter>()
        // success is only read when sku is non-null, so a null or unknown id always takes the
        // clearing branch.
        var success = true
        // setSelectionIndex may fire change callbacks; the flag makes onSelectorChanged ignore
        // them until it is reset below.
        applyingFilters = true
        if (sku != null) {
            selectors.forEach { selector ->
                val attr = selector.variableKey ?: ""
                val index = sku.attributes?.get(attr)

                var found = false
                if (index != null) {
                    // apply the current filter options, then update the selection index
                    selector.applyFilterOptions(buildFilterOptions(attr, filters))
                    // A null result counts as a failure, and that selector adds no filter for the
                    // ones after it.
                    if (selector.setSelectionIndex(index) != null) {
                        filters.add(Filter(attr, index))
                        found = true
                    }
                }

                // A selector whose key is missing from the sku attributes also fails the whole
                // selection.
                if (!found) success = false
            }
        }
        // Reset before any view updates so later user changes are handled again.
        applyingFilters = false

        // succeeded, set id, set text and allow cta
        if (sku != null && success) {
            selectedId = id

            retail.setHtmlTextViewContent(sku.retail) { ref ->
                executeActionRefToInfo(ref)
            }

            retailDesc.setHtmlTextViewContent(sku.retailDesc) { ref ->
                executeActionRefToInfo(ref)
            }

            or.setHtmlTextViewContent(sku.or) { ref ->
                executeActionRefToInfo(ref)
            }

            monthly.setHtmlTextViewContent(sku.monthly) { ref ->
                executeActionRefToInfo(ref)
            }

            page?.images?.get(sku.monthlyLogo)?.let {
                monthlyImage.showView()
                monthlyImage.loadImage(it)
            } ?: monthlyImage.hideView()

            monthlyPrequalify.setHtmlTextViewContent(sku.monthlyPrequalify) { ref ->
                executeActionRefToInfo(ref)
            }

            monthlyDesc.setHtmlTextViewContent(sku.monthlyDesc) { ref ->
                executeActionRefToInfo(ref)
            }

            // The CTAs start enabled or disabled only through this method, so the first
            // selectOption call in buildSelectors sets their state.
            ctas.apply {
                for (i in 0 until childCount) {
                    (getChildAt(i) as? LoadingButton)?.let { it.enable() }
                }
            }

            // set the image if required
            val index = sku.gallery ?: NO_INDEX
            // Images reload only when the gallery index changes, so skus that share a gallery keep
            // the images already loaded.
            if (selectedIndex != index) {
                selectedIndex = index
                loadDeviceImages(sku)
            }

            return true

        } else {
            // Clearing the selectors and selectedId leaves the CTA click handlers with no id to
            // send.
            selectedId = null
            selectors.forEach { it.clearSelection() }
            retail.hideView()
            retailDesc.hideView()
            or.hideView()
            monthly.hideView()
            monthlyImage.hideView()
            monthlyPrequalify.hideView()
            monthlyDesc.hideView()
            ctas.apply {
                for (i in 0 until childCount) {
                    (getChildAt(i) as? LoadingButton)?.let { it.disable() }
                }
            }

            // clear the image
            if (selectedIndex != NO_INDEX) {
                // NO_INDEX is stored so repeated failed selections do not clear the images again.
                selectedIndex = NO_INDEX
                loadDeviceImages(null)
            }

            return false
        }
    }

    /**
     * Must be called before onViewReady reads the arguments; it writes nothing if the fragment has
     * no arguments bundle, and it always turns the intro animation on.
     */
    fun putLayoutArguments(topHeight: Int, fullHeight: Int, deviceHeight: Int, bgColor1: Int, bgColor2: Int) {
        arguments.also {
            it?.putBoolean(animateInKey, true)
            it?.putInt(fullHeightKey, fullHeight)
            it?.putInt(topHeightKey, topHeight)
            it?.putInt(deviceHeightKey, deviceHeight)
            it?.putInt(bgColor1Key, bgColor1)
            it?.putInt(bgColor2Key, bgColor2)
        }
    }

    /**
     * Reads the layout arguments before buildSelectors, which uses them for the animation and the
     * scroll values.
     */
    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        // getBoolean gives false for a missing key, so the animation runs only after
        // putLayoutArguments.
        animateIn = arguments?.getBoolean(animateInKey)
        fullHeight = arguments?.getInt(fullHeightKey)
        topHeight = arguments?.getInt(topHeightKey)
        deviceHeight = arguments?.getInt(deviceHeightKey)
        bgColor1 = arguments?.getInt(bgColor1Key)
        bgColor2 = arguments?.getInt(bgColor2Key)

        buildSelectors(parentRootView.context)

        val data = FlowUtils.helpers.backIconFor(page)
        configureToolbar(BackgroundStyle.TRANSPARENT_TO_WHITE_INSTANT, data)
        setToolbarTitle("")
    }

    /**
     * Moves the device images up in proportion to scroll: example with scrollRange 200, scrollY 50
     * and frontTranslation 300: offset 0.25, so the front image sits at -75px.
     */
    override fun onScrollChanged() {
        val value = scrollview?.scrollY ?: 0
        // Scrolling past scrollRange, or a scrollRange of 0 or less, uses the full offset of 1.
        val offset = if (value <= scrollRange && scrollRange > 0) {
            value.toFloat() / scrollRange
        } else 1f

        deviceFront?.let {
            val t = -1 * offset * frontTranslation
            it.translationY = t
        }

        deviceBack?.let {
            val t = -1 * offset * backTranslation
            it.translationY = t
        }
    }

    /**
     * Undoes the scroll listener added in buildSelectors and the observer added in initViews.
     */
    override fun releaseViews() {
        scrollview?.viewTreeObserver?.removeOnScrollChangedListener(this)
        viewModel.uiAction.removeObservers(this)
    }

    override fun getScrollView(): View? {
        return scrollview
    }

    /**
     * Every emitted state is passed to setToolbar; the !! throws if the live data emits null.
     */
    override fun initViews() {
        viewModel.uiAction.observe(this, Observer { state ->
            setToolbar(state!!)
        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.template_motiondevicepdp
    }

}
