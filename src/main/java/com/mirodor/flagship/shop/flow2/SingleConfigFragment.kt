/*
 * Builds a single-product device page from a DevicePdpPage. It sets up the colour and list
 * selectors, the pay-now or monthly choice, the insurance choice, promos, tabs and CTAs. A
 * selector change flows through onSelectorChanged: each selector's options are narrowed by the
 * picks before it, and the result resolves to one SKU id. selectVariantById then sets every
 * selector, shows that SKU's prices and image, and enables or disables the CTAs. The selectors
 * list, skusById, selectedId and selectedIndex are shared by these steps. The applyingFilters flag
 * stops selectVariantById's own selector updates from re-entering onSelectorChanged. CTA results
 * come back through FlowViewModel's uiActions and are handled in handleState.
 */
package com.mirodor.flagship.shop.flow2

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.Observer
import app.cart.FlowUtils
import app.cart.ResponseToBlockMapper
import app.factory.BasePageFragment
import com.google.android.material.tabs.TabLayout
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
import com.mirodor.flagship.shop.choice.InsuranceFlowViewModel
import com.mirodor.flagship.shop.devicepdp.DevicePDPTabViewPager
import com.mirodor.flagship.shop.devicepdp.DevicePdpPage
import com.mirodor.flagship.shop.devicepdp.DevicePdpTabPagerAdapter
import com.yahoo.harmony.R
import kotlin.jvm.internal.Ref

/**
 * The "singleConfig" device page: one product's selectors, a pay-now or monthly choice, the
 * insurance choice, promos and CTAs. It enters with the geometry of the screen it came from
 * (saveLayoutArgs) and keeps it for the cart (layoutArgs).
 */
class SingleConfigFragment : BasePageFragment<DevicePdpPage>() {

    /**
     * toBlock puts the whole NAFResponse into a new fragment's arguments under
     * BaseFragment.argResponseKey.
     */
    companion object FACTORY : ResponseToBlockMapper {
        override fun toBlock(response: NAFResponse): BasePageFragment<*> =
            SingleConfigFragment().apply {
                arguments = Bundle().apply { putSerializable(BaseFragment.argResponseKey, response) }
            }

        // NO_INDEX: no gallery shown. UNSET_INDEX: images not loaded since the selectors were built.
        private const val NO_INDEX = -1
        /**
         * UNSET_INDEX differs from NO_INDEX, so after buildPage even a failed first selection
         * passes the selectedIndex check and clears the device image.
         */
        private const val UNSET_INDEX = -2

        /**
         * saveLayoutArgs writes these argument keys and animateIn reads them. ANIMATE_IN marks
         * that the other five have been filled.
         */
        private const val animateInKey = "ANIMATE_IN"
        private const val fullHeightKey = "FULL_HEIGHT"
        private const val topHeightKey = "TOP_HEIGHT"
        private const val deviceHeightKey = "DEVICE_HEIGHT"
        private const val bgColor1Key = "BGCOLOR1"
        private const val bgColor2Key = "BGCOLOR2"

        // The geometry the last single config page entered with; the cart hands it on to the next
        // single config page it opens.
        private val lastLayoutArgs = Bundle()

        /**
         * Returns a shallow copy, so adding to the returned bundle leaves the shared one
         * unchanged. The shared bundle stays empty until some page has entered with ANIMATE_IN.
         */
        fun layoutArgs(): Bundle = Bundle(lastLayoutArgs)
    }

    /**
     * The factory is read only when one of the view models below is first accessed, not when the
     * fragment is created.
     */
    private val factoryLazy = lazy { viewModelFactory }
    /**
     * Each view model is created on first access and cast to the expected type. A lazy that
     * returns a different type throws ClassCastException.
     */
    val viewModel: FlowViewModel by lazy { FlowViewModelLazy(this, factoryLazy).invoke() as FlowViewModel }
    internal val insuranceViewModel: InsuranceFlowViewModel by lazy {
        ShopViewModelLazy(this, factoryLazy).invoke() as InsuranceFlowViewModel
    }

    /** null until the customer picks yes or no in the insurance choice. */
    var insuranceChoice: Boolean? = null
    /**
     * true shows the retail price views and false shows the monthly ones. onViewReady resets it
     * from financeFirst before the page is built.
     */
    private var payNowSelected = true
    /**
     * The id of the SKU that every selector currently matches, or null after a failed selection.
     */
    private var selectedId: String? = null
    /**
     * The gallery index last loaded into deviceFront. It is compared so the image is reloaded only
     * when the gallery changes.
     */
    private var selectedIndex = UNSET_INDEX
    /**
     * true only while selectVariantById is setting the selectors. onSelectorChanged returns
     * immediately while it is set.
     */
    private var applyingFilters = false
    /**
     * Kept in page.configure order. onSelectorChanged and selectVariantById filter each selector
     * by the picks of the ones before it.
     */
    private val selectors = arrayListOf<AtomSelector>()
    /**
     * Filled in buildPage from page.skus. SKUs without an id are left out, and when two share an
     * id the later one wins.
     */
    private val skusById = mutableMapOf<String, DevicePdpPage.Sku>()
    /**
     * Gathers selector tracking across changes. A later value for the same key replaces the
     * earlier one.
     */
    private val trackingParams = mutableMapOf<String, String>()
    /**
     * Holds only non-null lookups, so an id that is missing from the layout is searched again on
     * every call. Cleared in releaseViews so views from a destroyed layout are not returned.
     */
    private val viewCache = HashMap<Int, View?>()
    private var animator: ValueAnimator? = null

    /**
     * A SKU matches a Filter when its attributes map holds index under attr.
     */
    private class Filter(val attr: String, val index: Int)

    override fun getLayoutResId() = R.layout.template_singleconfig

    override fun getScrollView(): View? = getCachedView(R.id.scrollview)

    /**
     * Observes with the fragment as lifecycle owner. releaseViews removes the observer.
     */
    override fun initViews() {
        viewModel.uiActions.observe(this, Observer { handleState(it) })
    }

    /**
     * The animator is cancelled before the cache is cleared, so its listener does not keep driving
     * the released views.
     */
    override fun releaseViews() {
        animator?.cancel()
        viewModel.uiActions.removeObservers(this)
        viewCache.clear()
    }

    /** The view under id in this fragment's layout, looked up once per view. */
    fun getCachedView(id: Int): View? =
        viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    fun getSelectedProductId(): String? = selectedId

    fun getCurrentResponse(): NAFResponse? = response

    /**
     * Returns the live map rather than a copy, so later selector changes show through.
     */
    fun getTrackingParams(): Map<String, String> = trackingParams

    /** The selected product's tracking entries the action's own tracking does not hold. */
    fun mergeTracking(tracking: Map<String, String>): Map<String, String>? =
        selectedId?.let { skusById[it] }?.tracking?.filterKeys { it !in tracking }

    /**
     * Only records the choice. The price views follow it the next time selectVariantById runs.
     */
    fun setPayNowSelected(payNow: Boolean) {
        payNowSelected = payNow
    }

    /**
     * Does nothing when the layout has no paymentDisplay view.
     */
    fun setPaymentLabel(label: String) {
        (getCachedView(R.id.paymentDisplay) as TextView?)?.text = label
    }

    /**
     * Nothing is sent unless the map holds "tealium_event". That entry's value is the event name,
     * and the whole map is sent with it.
     */
    fun sendInsuranceTracking(tracking: Map<String, String>?) {
        tracking?.get("tealium_event")?.let { analyticsManagerProvider.get().trackEvent(it, tracking) }
    }

    /** Records the selector's tracking for the next CTA, then applies the change. */
    fun applySelectorChange(selector: AtomSelector, value: String?, tracking: Map<String, String>?) {
        tracking?.let { trackingParams.putAll(it) }
        onSelectorChanged(selector, value)
    }

    /**
     * Writes into the existing arguments and does nothing when there are none. It must run before
     * onViewReady, which is where ANIMATE_IN is checked.
     */
    fun saveLayoutArgs(topHeight: Int, fullHeight: Int, deviceHeight: Int, bgColor1: Int, bgColor2: Int) {
        arguments?.apply {
            putBoolean(animateInKey, true)
            putInt(topHeightKey, topHeight)
            putInt(fullHeightKey, fullHeight)
            putInt(deviceHeightKey, deviceHeight)
            putInt(bgColor1Key, bgColor1)
            putInt(bgColor2Key, bgColor2)
        }
    }

    /**
     * payNowSelected is set before buildPage because buildPaymentChoice and selectVariantById read
     * it.
     */
    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        configureToolbar(BackgroundStyle.TRANSPARENT_TO_WHITE_INSTANT, FlowUtils.helpers.backIconFor(page))
        setToolbarTitle("")
        // Finance-first pages open on the monthly price.
        payNowSelected = page?.financeFirst != true
        buildPage(parentRootView.context)
        // All six keys are written together by saveLayoutArgs, so putAll replaces every geometry
        // value the previous page stored.
        arguments?.takeIf { it.getBoolean(animateInKey) }?.let { args ->
            lastLayoutArgs.putAll(args)
            // Keeps the shared bundle from holding this page's NAFResponse and handing it to the
            // next page.
            lastLayoutArgs.remove(BaseFragment.argResponseKey)
            animateIn(args)
        }
    }

    private fun executeActionRefToInfo(ref: NAFActionRef) {
        // Nothing is submitted unless the ref resolves to one of page.actions and a response is
        // present.
        ref.toAction(page?.actions)?.let { action -> response?.let { viewModel.submitAction(action, it) } }
    }

    private fun buildPage(context: Context) {
        selectors.clear()
        selectedIndex = UNSET_INDEX
        // skusById must be filled before the selectors are built, because selectVariantById looks
        // SKUs up in it.
        page?.skus?.forEach { sku -> sku.id?.let { skusById[it] = sku } }
        (getCachedView(R.id.title) as TextView?)?.text = page?.heading ?: ""

        // A non-null cast: the layout has to contain the selections container.
        val selections = getCachedView(R.id.selections) as LinearLayout
        // Colour and list configs each add a selector view and join selectors in configure order.
        // Payment and deviceInsurance fill fixed views, and any other type is ignored.
        page?.configure?.forEach { config ->
            val options = page?.options?.get(config.variable)
            when (config.type) {
                "color" -> SelectorColor<NAFActionRef>(context).apply {
                    bindAndRender(SelectorColorData(config.variable, config.title, config.infoAction,
                        { ref -> ref?.let { executeActionRefToInfo(it) } },
                        ArrayList(options?.map { SelectorColorDataOption(it.name, it.value) } ?: listOf())))
                    tag = config.variable
                    setOnChangeCallback(DevicePdpSelectorHandler(config, this@SingleConfigFragment, context))
                    selections.addView(this)
                    selectors.add(this)
                }
                "list" -> SelectorList<NAFActionRef>(context).apply {
                    bindAndRender(SelectorListData(config.variable, config.title, config.infoAction,
                        { ref -> ref?.let { executeActionRefToInfo(it) } },
                        ArrayList(options?.map { SelectorListDataOption(it.name, it.value) } ?: listOf())))
                    tag = config.variable
                    setOnChangeCallback(DevicePdpSelectorHandlerAlt(config, this@SingleConfigFragment, context))
                    selections.addView(this)
                    selectors.add(this)
                }
                "payment" -> buildPaymentChoice(options, context)
                "deviceInsurance" -> buildInsuranceChoice()
                else -> Unit
            }
        }
        // The default SKU is used only if it sets every selector. Otherwise onSelectorChanged runs
        // from the first selector, keeping each selector's current pick when it is shown and
        // enabled.
        if (!selectVariantById(page?.defaultSku) && selectors.size > 0) {
            onSelectorChanged(selectors[0], null)
        }

        val ctas = getCachedView(R.id.ctas) as LinearLayout
        // Each CTA's click handler receives the CTA's position in page.ctas. A CTA whose
        // createView returns null adds no button.
        page?.ctas?.forEachIndexed { index, cta ->
            cta.createView(ctas.context)?.let { button ->
                button.throttleClicks(CtaClickHandler(cta, index, this))
                button.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT).apply { setMargins(0, 0, 0, 16.dpToPx()) }
                ctas.addView(button)
            }
        }

        val promos = getCachedView(R.id.promo) as LinearLayout
        // A promo without a sequence sorts as 0. sortedBy is stable, so promos with equal
        // sequences keep their map order.
        page?.promoItems?.entries?.sortedBy { it.value.sequence ?: 0 }?.forEach { entry ->
            promos.addView(PromoView(viewModel, promos, context).bind(entry, response, page))
        }

        val promotion = getCachedView(R.id.promotion)!!
        page?.promo?.let { promo ->
            promotion.showView()
            page?.images?.get(promo.iconImage)?.let { (getCachedView(R.id.promotionImage) as ImageView).loadImage(it) }
            (getCachedView(R.id.promotionText) as TextView).setHtmlTextViewContent(promo.text, ::executeActionRefToInfo)
            promo.action?.toAction(page?.actions)?.let { promotion.throttleClicks(clickBlock = TrackingClickHandler(it, this)) }
        } ?: promotion.hideView()

        val tabs = getCachedView(R.id.tabs) as TabLayout
        val pager = getCachedView(R.id.tabContent) as DevicePDPTabViewPager
        // The tabs, their separator and the pager are shown only when the page has at least one
        // tab.
        if ((page?.tabs?.size ?: 0) > 0) {
            pager.adapter = DevicePdpTabPagerAdapter(page?.tabs)
            tabs.setupWithViewPager(pager)
        } else {
            tabs.hideView()
            getCachedView(R.id.tabsSep)?.hideView()
            pager.hideView()
        }
    }

    /** Option 0 of the payment configure is pay now, option 1 monthly; without one the choice stays hidden. */
    private fun buildPaymentChoice(options: List<DevicePdpPage.Option>?, context: Context) {
        val payNow = getCachedView(R.id.payNow) as AppCompatRadioButton
        val payMonthly = getCachedView(R.id.payMonthly) as AppCompatRadioButton
        // The click listeners receive these holders rather than the options themselves. The label
        // below reads from the same holders.
        val nowOption = Ref.ObjectRef<DevicePdpPage.Option?>().apply { element = options?.getOrNull(0) }
        val monthlyOption = Ref.ObjectRef<DevicePdpPage.Option?>().apply { element = options?.getOrNull(1) }
        payNow.text = nowOption.element?.name
        payMonthly.text = monthlyOption.element?.name
        (getCachedView(R.id.templatePageRadioGroup) as RadioGroup).apply {
            showView()
            // Example: when financeFirst is true, payNowSelected is false, so payMonthly is
            // checked and the label shows option 1's name, or "" if that option is missing.
            check(if (payNowSelected) R.id.payNow else R.id.payMonthly)
        }
        setPaymentLabel((if (payNowSelected) nowOption else monthlyOption).element?.name ?: "")
        payNow.setOnClickListener(PrequalifyYesClickListener(nowOption, this, context))
        payMonthly.setOnClickListener(PrequalifyNoClickListener(monthlyOption, this, context))
    }

    private fun buildInsuranceChoice() {
        // With no choices on the page, insuranceArea is never shown and its buttons get no
        // listeners.
        val choices = page?.choices ?: return
        getCachedView(R.id.insuranceArea)?.showView()
        (getCachedView(R.id.insuranceTitle) as TextView).text = page?.insuranceTitle
        val yes = getCachedView(R.id.insuranceYes) as AppCompatRadioButton
        val no = getCachedView(R.id.insuranceNo) as AppCompatRadioButton
        yes.text = choices.positive?.text
        no.text = choices.negative?.text
        yes.setOnClickListener { chooseInsurance(true, choices.positive) }
        no.setOnClickListener { chooseInsurance(false, choices.negative) }
    }

    private fun chooseInsurance(insured: Boolean, choice: DevicePdpPage.Choice?) {
        // The choice is stored both here and on the view model before the request starts.
        insuranceChoice = insured
        insuranceViewModel.insuranceSelected = insured
        // The selected product's insurance id is the request key the CTA sends as insuranceState.
        insuranceViewModel.startRequest(selectedId?.let { skusById[it] }?.insuranceAttribute?.insuranceID, null, null)
        sendInsuranceTracking(choice?.tracking)
    }

    /**
     * Starts with one hidden, disabled option per entry in page.options[key]. Each SKU that
     * matches all filters shows the option at its own attribute index, and enables it if the SKU
     * is available. Example: options A, B, C with the filter storage=1, and SKUs {colour 0,
     * storage 1, available}, {colour 2, storage 1, unavailable}, {colour 1, storage 0}. The result
     * is A shown and enabled, B hidden, and C shown but disabled.
     */
    private fun buildFilterOptions(key: String, filters: List<Filter>): List<AtomSelectorFilterOption> {
        val filterOptions = arrayListOf<AtomSelectorFilterOption>()
        page?.options?.get(key)?.forEach { filterOptions.add(AtomSelectorFilterOption(it.value, false, false)) }
        page?.skus?.filter { sku -> filters.all { sku.attributes?.get(it.attr) == it.index } }?.forEach { sku ->
            sku.attributes?.get(key)?.let { filterOptions.getOrNull(it) }?.let {
                it.show = true
                if (sku.available == true) it.enabled = true
            }
        }
        return filterOptions
    }

    /**
     * Example with selectors [colour, storage] when storage changes: colour keeps its index as a
     * filter. Storage keeps its current index if that option is shown and enabled under the colour
     * filter; otherwise it takes the last option that is. The first SKU matching both filters is
     * then selected.
     */
    private fun onSelectorChanged(selector: AtomSelector, value: String?) {
        if (applyingFilters) return
        val filters = arrayListOf<Filter>()
        var lastId: String? = null
        var found = false
        // Selectors before the changed one keep their picks; from it on, a hidden or disabled pick
        // is replaced by the last shown and enabled option.
        selectors.forEachIndexed { index, next ->
            val nextIndex = next.selectionIndex ?: 0
            val key = next.variableKey ?: ""
            if (next == selector) found = true
            if (found) {
                val options = buildFilterOptions(key, filters)
                // Example: the current index is 2, but option 2 is hidden, so chosen starts at -1.
                // The loop then settles on the highest index that is shown and enabled.
                var chosen = options.getOrNull(nextIndex)?.takeIf { it.show && it.enabled }?.let { nextIndex } ?: -1
                if (chosen < 0) options.forEachIndexed { i, option -> if (option.show && option.enabled) chosen = i }
                // A selector with no usable option adds no filter, so later selectors are filtered
                // without it.
                if (chosen >= 0) {
                    filters.add(Filter(key, chosen))
                    if (index == selectors.size - 1) {
                        // The SKU is resolved only at the last selector. If that selector has no
                        // usable option, lastId stays null and selectVariantById clears the
                        // selection.
                        lastId = page?.skus?.firstOrNull { sku -> filters.all { sku.attributes?.get(it.attr) == it.index } }?.id
                    }
                }
            } else {
                filters.add(Filter(key, nextIndex))
            }
        }
        selectVariantById(lastId)
    }

    /**
     * Selects the product with this id in every selector and shows its price for the current
     * payment choice. An unknown or partly matching id clears the selection and disables the CTAs.
     */
    fun selectVariantById(id: String?): Boolean {
        val sku = id?.let { skusById[it] }
        val filters = arrayListOf<Filter>()
        var success = sku != null
        // Setting the selectors below must not call back into onSelectorChanged, so the guard
        // stays set until the loop ends.
        applyingFilters = true
        sku?.let {
            selectors.forEach { selector ->
                val attr = selector.variableKey ?: ""
                val index = sku.attributes?.get(attr)
                // Options are narrowed by the picks made so far, the same way as in
                // onSelectorChanged. This happens even after an earlier selector has failed.
                selector.applyFilterOptions(buildFilterOptions(attr, filters))
                // A selector fails if the SKU lacks its attribute or setSelectionIndex returns
                // null, and one failure fails the whole selection.
                if (index != null && selector.setSelectionIndex(index) != null) {
                    filters.add(Filter(attr, index))
                } else {
                    success = false
                }
            }
        }
        applyingFilters = false

        val retailViews = listOf(R.id.retail, R.id.retailDesc)
        val monthlyViews = listOf(R.id.monthly, R.id.monthlyDesc)
        if (sku != null && success) {
            selectedId = id
            bindText(R.id.retail, sku.retail)
            bindText(R.id.retailDesc, sku.retailDesc)
            bindText(R.id.monthly, sku.monthly)
            bindText(R.id.monthlyDesc, sku.monthlyDesc)
            bindText(R.id.monthlyPrequalify, sku.monthlyPrequalify)
            (if (payNowSelected) monthlyViews else retailViews).forEach { getCachedView(it)?.hideView() }
            (if (payNowSelected) retailViews else monthlyViews).forEach { getCachedView(it)?.showView() }
            val monthlyImage = getCachedView(R.id.monthlyImage) as ImageView
            // The monthly logo appears only in monthly mode, and only when sku.monthlyLogo is
            // found in page.images.
            page?.images?.get(sku.monthlyLogo)?.takeIf { !payNowSelected }?.let {
                monthlyImage.showView()
                monthlyImage.loadImage(it)
            } ?: monthlyImage.hideView()
            setCtasEnabled(true)
            // A SKU without a gallery counts as NO_INDEX, so the image is cleared only once in a
            // row.
            val index = sku.gallery ?: NO_INDEX
            if (selectedIndex != index) {
                selectedIndex = index
                loadDeviceImage(sku)
            }
            return true
        }
        // On failure every selector is cleared, all price views and the logo are hidden, and the
        // CTAs are disabled.
        selectedId = null
        selectors.forEach { it.clearSelection() }
        (retailViews + monthlyViews + listOf(R.id.monthlyImage, R.id.monthlyPrequalify)).forEach { getCachedView(it)?.hideView() }
        setCtasEnabled(false)
        if (selectedIndex != NO_INDEX) {
            selectedIndex = NO_INDEX
            loadDeviceImage(null)
        }
        return false
    }

    /**
     * A non-null cast, so it throws if the id is missing from the layout. Action references in the
     * text are run through executeActionRefToInfo.
     */
    private fun bindText(id: Int, text: String?) {
        (getCachedView(id) as TextView).setHtmlTextViewContent(text, ::executeActionRefToInfo)
    }

    /**
     * Children that are not LoadingButtons are left as they are.
     */
    private fun setCtasEnabled(enabled: Boolean) {
        val ctas = getCachedView(R.id.ctas) as LinearLayout
        for (i in 0 until ctas.childCount) {
            (ctas.getChildAt(i) as? LoadingButton)?.let { if (enabled) it.enable() else it.disable() }
        }
    }

    /** The first image of the product's gallery is the device front. */
    private fun loadDeviceImage(sku: DevicePdpPage.Sku?) {
        val front = getCachedView(R.id.deviceFront) as ImageView
        // The first gallery entry is read as a map. Its "imageReference" string is then looked up
        // in page.images. If any step fails, the image is cleared.
        val entry = sku?.gallery?.let { page?.galleries?.getOrNull(it) }?.firstOrNull() as? Map<*, *>
        page?.images?.get(entry?.get("imageReference") as? String)?.let { front.loadImage(it) }
            ?: front.setImageDrawable(null)
    }

    /** Lays the top out as the previous screen left it, then fades the content in. */
    private fun animateIn(args: Bundle) {
        getCachedView(R.id.topBackground)?.let { top ->
            top.layoutParams = top.layoutParams.apply { height = args.getInt(topHeightKey) }
            // ORing with 0xFF000000 makes both colours opaque. For example, 0x336699 becomes
            // 0xFF336699.
            top.background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(args.getInt(bgColor1Key) or 0xFF000000.toInt(), args.getInt(bgColor2Key) or 0xFF000000.toInt()))
        }
        getCachedView(R.id.deviceFront)?.let { it.layoutParams = it.layoutParams.apply { height = args.getInt(deviceHeightKey) } }
        // The listener receives ratios built from these two numbers. For example, 100f / duration
        // is 0.25 and fade / duration is 0.375, so changing either value rescales every ratio that
        // uses it.
        val duration = 400f
        val fade = 150f
        // A running entry animation is stopped before a new one starts, so two are never driving
        // the same views.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration.toLong()
            addUpdateListener(TabsAnimationListener(LinearOutSlowInInterpolator(), this@SingleConfigFragment,
                duration.toLong(), 2f, 100f / duration, 300f / fade, 9.dpToPx(), fade / duration, 250f / fade,
                200f / duration, 200f / fade, 250f / duration, 1f))
            start()
        }
    }

    /**
     * Returns null for an index outside the children, including -1, or for a child that is not a
     * LoadingButton.
     */
    private fun ctaButton(index: Int) = (getCachedView(R.id.ctas) as LinearLayout?)?.getChildAt(index) as? LoadingButton

    /**
     * Hidden and CtaLoading only change loaders. For every other state, a result that is not
     * redelivered stops the CTA spinner and detaches the activity's content before acting on the
     * result.
     */
    private fun handleState(state: ShopViewState) {
        when (state) {
            is ShopViewState.Hidden -> (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            is ShopViewState.CtaLoading -> ctaButton(state.index)?.let {
                // The button shows its own spinner, and the activity loader is turned off with the
                // BLANK style.
                it.setLoading(true)
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.BLANK)
            }
            else -> {
                // A redelivered result was handled once already.
                if (state.isRedelivered) return
                // Only CtaSuccess and CtaError carry a button index. Any other state resolves to
                // -1, and no button changes.
                ctaButton((state as? ShopViewState.CtaSuccess)?.index ?: (state as? ShopViewState.CtaError)?.index ?: -1)
                    ?.setLoading(false)
                (activity as? LoadingHost)?.detachContent()
                // Errors show their own message, falling back to GeneralError's default message
                // and then to an empty string.
                when (state) {
                    is ShopViewState.CtaSuccess -> viewModel.startFlow(this, state.response)
                    is ShopViewState.InfoSuccess -> viewModel.startFlow(this, state.response)
                    is ShopViewState.CtaError -> showSnackbarText(state.error.message ?: GeneralError().message ?: "")
                    is ShopViewState.InfoError -> showSnackbarText(state.error.message ?: GeneralError().message ?: "")
                    else -> Unit
                }
            }
        }
    }
}
