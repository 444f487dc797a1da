/*
 * Shows a swipeable pager of device cells built from the page model, with prev/next arrows, dots
 * or a text counter, and a two-layer gradient background that blends between neighbouring cells
 * during a swipe. onViewReady sets up the toolbar and title, then initLayout builds the adapter
 * and registers this fragment as the pager's page listener. onPageScrolled drives each cell's
 * reveal progress and the background colours, and onPageSelected refreshes the pagination. Cell
 * taps go to the view model, whose uiActions are observed from initViews and handled in
 * handleState. For two templates, handleState fades the cell controls and then pushes the next
 * fragment with measured sizes and colours.
 */
package com.mirodor.flagship.shop.motiondevicegridwall

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import app.cart.FlowUtils
import app.cart.ResponseToBlockMapper
import app.cart.ScreenTemplate
import app.factory.BasePageFragment

import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.AnimationSpec
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.composition.StackAction
import com.mirodor.flagship.core.ui.composition.TransitionType
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.hideOrShowView
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.shop.flow.MotionDevicePDPFragment
import com.mirodor.flagship.shop.flow2.SingleConfigFragment
import com.yahoo.harmony.R

import kotlinx.android.synthetic.main.template_motiondevicegridwall.*

class MotionDeviceGridwallFragment : BasePageFragment<MotionDeviceGridwallPage>(),
    ViewPager.OnPageChangeListener {

    // Reading viewModelFactory is deferred until the view model is first used, not done at
    // construction.
    private val viewModelFactoryLazy = lazy { viewModelFactory }

    // Scoping the provider to this fragment gives one view model per fragment, kept across
    // configuration changes.
    private val viewModelLazy = lazy {
        ViewModelProviders.of(this, viewModelFactoryLazy.value).get(MotionDeviceGridwallViewModel::class.java)
    }

    private val viewModel by viewModelLazy

    private var adapter: MotionDeviceGridwallAdapter? = null

    // Holds a mutated copy of topBackground's drawable, so colour changes made here do not spread
    // to other views sharing the same drawable state; it is null when the background is not a
    // LayerDrawable, and then all background colouring is skipped.
    private var backgroundDrawable: LayerDrawable? = null

    // Backs the adapter; initLayout clears it before refilling so a rebuilt view does not
    // duplicate items.
    private val items = mutableListOf<MotionDeviceGridwallPage.Item>()

    private val colorEvaluator = ArgbEvaluator()

    // Keeps the latest fade animator so a later success state or releaseViews can cancel it.
    private var animator: Animator? = null

    // Runs the delayed navigation on the main thread; its queue is cleared in releaseViews.
    private val handler = Handler(Looper.getMainLooper())

    override fun getLayoutResId() = R.layout.template_motiondevicegridwall

    override fun getScrollTargetId() = R.id.viewPager

    override fun initViews() = with(viewModel) {
        uiActions.observe(this@MotionDeviceGridwallFragment, Observer(::handleState))
    }

    // The animator and pending posts are cancelled before the observer is removed, so no delayed
    // navigation or alpha update touches views after they are released.
    override fun releaseViews() = with(viewModel) {
        animator?.cancel()
        handler.removeCallbacksAndMessages(null)
        uiActions.removeObservers(this@MotionDeviceGridwallFragment)
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {

        setupToolbar(backgroundStyle = BackgroundStyle.TRANSPARENT, backIcon = FlowUtils.backIconFor(page))

        setPageTitle(page?.pageTitle.orEmpty())

        initLayout()
    }

    private fun initLayout() {

        // At index 0 the tap does nothing, so the pager never gets a negative item.
        prevArrow.throttleClicks {
            viewPager.run {
                val index = currentItem - 1
                if (index >= 0) {
                    currentItem = index
                }
            }
        }

        nextArrow.throttleClicks {
            viewPager.run {
                val index = currentItem + 1
                // With no adapter the bound is 0, so the tap never moves the pager.
                if (index < (this@MotionDeviceGridwallFragment.adapter?.count ?: 0)) {
                    currentItem = index
                }
            }
        }

        paginationDots.setupWithViewPager(viewPager, true)

        backgroundDrawable = topBackground.background.mutate() as? LayerDrawable

        items.clear()
        page?.itemsList?.let { items.addAll(it) }

        // The adapter is only created when a page exists; its callbacks ignore taps while the
        // response or the tapped action is null.
        page?.let { currentPage ->
            adapter = MotionDeviceGridwallAdapter(
                newData = items,
                imageMap = currentPage.images,
                actionMap = currentPage.actions,
                tabFilter = null,
                ctaBlock = { cta, cellView, action ->
                    response?.let { if (action != null) viewModel.submitButtonAction(cta, cellView, action, it) }
                },
                infoBlock = { action ->
                    response?.let { if (action != null) viewModel.submitAction(action, it) }
                }
            )
        }

        viewPager.addOnPageChangeListener(this)

        viewPager.adapter = adapter

        // Chooses dots or text: with showDotsCount 5 and 4 cells dots show; with 8 cells the text
        // "1 of 8" shows instead. With no page and no adapter, 0 >= 0 selects dots.
        if ((page?.showDotsCount ?: 0) >= (adapter?.count ?: 0)) {
            paginationDots.showView()
            paginationText.hideView()
        } else {
            paginationDots.hideView()
            paginationText.showView()
        }

        updatePagination()
    }

    // Counter and arrows follow the current item: at index 2 of 5 the text is "3 of 5" and both
    // arrows show; at index 4 the next arrow hides. With 0 items the text reads "1 of 0" and both
    // arrows hide.
    private fun updatePagination() {
        viewPager.run {
            val currentIndex = currentItem
            val totalCount = this@MotionDeviceGridwallFragment.adapter?.count ?: 0
            val text = "${currentIndex + 1} of $totalCount"
            paginationText.text = text
            prevArrow.hideOrShowView(currentIndex > 0)
            nextArrow.hideOrShowView(currentIndex < (totalCount - 1))
        }
    }

    // Position is the left page and positionOffset runs 0 to 1 toward the next one. Cells are
    // looked up by a tag equal to their position; when a cell is not found, the default colours
    // stand in. At offset 0.25 the left cell gets reveal 0.75 with direction -1 and the right cell
    // gets 0.25 with direction 1.
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        var topColor1 = MotionDeviceGridwallPage.defaultBgColor1
        var topColor2 = MotionDeviceGridwallPage.defaultBgColor2
        var bottomColor1 = MotionDeviceGridwallPage.defaultBgColor1
        var bottomColor2 = MotionDeviceGridwallPage.defaultBgColor2

        (viewPager?.findViewWithTag<MotionDeviceGridwallCellView>(position))?.let { cellView1 ->
            cellView1.applyRevealProgress(1f - positionOffset, -1)

            topColor1 = cellView1.bgColor1
            topColor2 = cellView1.bgColor2
        }

        (viewPager?.findViewWithTag<MotionDeviceGridwallCellView>(position + 1))?.let { cellView2 ->
            cellView2.applyRevealProgress(positionOffset, 1)

            bottomColor1 = cellView2.bgColor1
            bottomColor2 = cellView2.bgColor2
        }

        // Blend the background gradients between the current and the next page
        val evaluatedTop1 = colorEvaluator.evaluate(positionOffset, topColor1, bottomColor1) as? Int
        val evaluatedTop2 = colorEvaluator.evaluate(positionOffset, topColor2, bottomColor2) as? Int

        // ArgbEvaluator interpolates each channel, so at offset 0.5 each evaluated colour lies
        // halfway between the left and right cell colours; both must be Int to paint.
        if (evaluatedTop1 != null && evaluatedTop2 != null) {

            (backgroundDrawable?.getDrawable(0) as? GradientDrawable)?.apply {
                val gradientColors = colors
                // OR-ing with 0xFF000000 forces the blended colours fully opaque in the first
                // layer; setColors then writes the edited array back to the drawable.
                gradientColors?.set(0, 0xFF000000.toInt() or evaluatedTop1)
                gradientColors?.set(1, 0xFF000000.toInt() or evaluatedTop2)
                setColors(gradientColors)
            }

            (backgroundDrawable?.getDrawable(1) as? GradientDrawable)?.apply {
                val gradientColors = colors
                // The second layer uses only the first blended colour's RGB, at three alphas:
                // opaque, 0xAF, then fully transparent, giving a fade over the top area.
                gradientColors?.set(0, 0xFF000000.toInt() or (evaluatedTop1 and 0x00FFFFFF))
                gradientColors?.set(1, 0xAF000000.toInt() or (evaluatedTop1 and 0x00FFFFFF))
                gradientColors?.set(2, 0x00000000 or (evaluatedTop1 and 0x00FFFFFF))
                setColors(gradientColors)
            }
        }
    }

    override fun onPageSelected(position: Int) {
        updatePagination()
    }

    override fun onPageScrollStateChanged(state: Int) {
        // no-op
    }

    // Maps each view-model state to loader, CTA and navigation changes; the Success branch picks a
    // path by response template.
    private fun handleState(state: MotionDeviceGridwallState) {
        when (state) {

            is MotionDeviceGridwallState.Loading -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.BLANK)
                state.cta?.setLoading(true)
            }

            is MotionDeviceGridwallState.Idle -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }

            is MotionDeviceGridwallState.InfoSuccess -> {
                (activity as? LoadingHost)?.detachContent()

                // Redelivered states are skipped so a replay does not show the response again,
                // though the loader is still detached first.
                if (state.isRedelivered) return
                viewModel.showResponse(this, state.response)
            }

            is MotionDeviceGridwallState.InfoError -> {
                (activity as? LoadingHost)?.detachContent()

                if (state.isRedelivered) return
                // An error or message that is null gives an empty message.
                showMessage(message = state.error?.message ?: "")
            }

            is MotionDeviceGridwallState.Error -> {
                // Here the redelivery check comes before detaching the loader, so a replayed error
                // leaves the loader and CTA untouched.
                if (state.isRedelivered) return
                (activity as? LoadingHost)?.detachContent()
                state.cta?.setLoading(false)
                showMessage(message = state.error?.message ?: "")
            }

            is MotionDeviceGridwallState.Success -> {
                if (state.isRedelivered) return

                state.cta?.setLoading(false)

                // The response's template decides between the two animated pushes and a plain
                // showResponse.
                val template = FlowUtils.currentTemplate(state.response)

                if (template == ScreenTemplate.TEMPLATE_MOTIONPDP.templateName) {
                    animator?.cancel()

                    // Runs 0 to 1 over 200 ms; applyCellAlpha turns that into 1 to 0, fading the
                    // selected cell's controls out.
                    val placeHolderAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                        duration = 200L
                        interpolator = LinearOutSlowInInterpolator()
                        addUpdateListener { valueAnimator ->
                            (valueAnimator.animatedValue as? Float)?.let {
                                applyCellAlpha(state.slide, it)
                            }
                        }
                    }
                    placeHolderAnimator.start()
                    animator = placeHolderAnimator

                    // Posting with the animator's duration makes the measurement and push happen
                    // as the fade ends. With a top background of 300 px and a bottom one of 120
                    // px, paperOffset is 420.
                    handler.postDelayed({
                            val paperBelowHeight = topBackground?.height ?: 0
                            val paperAboveHeight = bottomBackground?.height ?: 0
                            val paperOffset = paperBelowHeight + paperAboveHeight

                            val iconSize = state.slide?.findViewById<View>(R.id.deviceFront)?.height ?: 0

                            val unAvaliblePaperBelowOffset = 0xFFFFFFFF.toInt()
                            val unAvaliblePaperAboveOffset = 0xFFFFFFFF.toInt()

                            // Keeps the fallback values when layer 0 is not a GradientDrawable or
                            // has no colours.
                            var colorFromPaperAbove: Int = unAvaliblePaperBelowOffset
                            var colorToPaperAbove: Int = unAvaliblePaperAboveOffset

                            (backgroundDrawable?.getDrawable(0) as? GradientDrawable)?.let {
                                colorFromPaperAbove = it.colors?.get(0) ?: unAvaliblePaperBelowOffset
                                colorToPaperAbove = it.colors?.get(1) ?: unAvaliblePaperAboveOffset
                            }

                            (activity as? LoadingHost)?.detachContent()

                            // The push only happens when the built fragment is a
                            // MotionDevicePDPFragment; the loader has already been detached either
                            // way.
                            viewModel.buildResponseDialog(this, state.response)?.fragment?.let { fragment ->
                                (fragment as? MotionDevicePDPFragment)?.let { pdpFragment ->
                                    pdpFragment.putLayoutArguments(
                                        paperBelowHeight,
                                        paperOffset,
                                        iconSize,
                                        colorFromPaperAbove,
                                        colorToPaperAbove
                                    )

                                    // Pushes with TransitionType.NONE, so the handoff relies on
                                    // the layout values passed in.
                                    dispatchAction(
                                        action = NavigationAction(
                                            fragment = pdpFragment,
                                            stackAction = StackAction.Push,
                                            animation = AnimationSpec(TransitionType.NONE)
                                        )
                                    )
                                }
                            }
                        },
                        placeHolderAnimator.duration)
                } else if (template == ScreenTemplate.TEMPLATE_SINGLECONFIG.templateName) {
                    // Same fade, delay and measurements as the branch above, but the result goes
                    // to a SingleConfigFragment through saveLayoutArgs.
                    animator?.cancel()

                    val placeHolderAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                        duration = 200L
                        interpolator = LinearOutSlowInInterpolator()
                        addUpdateListener { valueAnimator ->
                            (valueAnimator.animatedValue as? Float)?.let {
                                applyCellAlpha(state.slide, it)
                            }
                        }
                    }
                    placeHolderAnimator.start()
                    animator = placeHolderAnimator

                    handler.postDelayed({
                        val paperBelowHeight = topBackground?.height ?: 0
                        val paperAboveHeight = bottomBackground?.height ?: 0
                        val paperOffset = paperBelowHeight + paperAboveHeight

                        val iconSize = state.slide?.findViewById<View>(R.id.deviceFront)?.height ?: 0

                        val unAvaliblePaperBelowOffset = 0xFFFFFFFF.toInt()
                        val unAvaliblePaperAboveOffset = 0xFFFFFFFF.toInt()

                        var colorFromPaperAbove: Int = unAvaliblePaperBelowOffset
                        var colorToPaperAbove: Int = unAvaliblePaperAboveOffset

                        (backgroundDrawable?.getDrawable(0) as? GradientDrawable)?.let {
                            colorFromPaperAbove = it.colors?.get(0) ?: unAvaliblePaperBelowOffset
                            colorToPaperAbove = it.colors?.get(1) ?: unAvaliblePaperAboveOffset
                        }

                        (activity as? LoadingHost)?.detachContent()

                        // Only a SingleConfigFragment result is pushed; any other fragment type
                        // leads to no navigation.
                        viewModel.buildResponseDialog(this, state.response)?.fragment?.let { fragment ->
                            (fragment as? SingleConfigFragment)?.let { singleConfigFragment ->
                                singleConfigFragment.saveLayoutArgs(
                                    paperBelowHeight,
                                    paperOffset,
                                    iconSize,
                                    colorFromPaperAbove,
                                    colorToPaperAbove
                                )

                                dispatchAction(
                                    action = NavigationAction(
                                        fragment = singleConfigFragment,
                                        stackAction = StackAction.Push,
                                        animation = AnimationSpec(TransitionType.NONE)
                                    )
                                )
                            }
                        }
                    },
                        placeHolderAnimator.duration)
                } else {
                    (activity as? LoadingHost)?.detachContent()

                    // Other templates skip the fade and let the view model show the response
                    // directly.
                    viewModel.showResponse(this, state.response)
                }
            }
        }
    }

    // Inverts the animated value, so 0.25 gives alpha 0.75. A null cell still fades the filter,
    // arrows and counter; the pagination dots are left unchanged.
    private fun applyCellAlpha(cellView: MotionDeviceGridwallCellView?, alpha: Float) {
        val alphaOverride = 1f - alpha

        cellView?.findViewById<View>(R.id.cta)?.alpha = alphaOverride
        cellView?.findViewById<View>(R.id.productInfo)?.alpha = alphaOverride

        filter?.alpha = alphaOverride
        nextArrow?.alpha = alphaOverride
        prevArrow?.alpha = alphaOverride

        paginationText?.alpha = alphaOverride
    }

    companion object FACTORY : ResponseToBlockMapper {
        /**
         * The response is stored serialized under BaseFragment.argResponseKey, so each new
         * fragment receives its data through its arguments.
         */
        override fun toBlock(response: NAFResponse): BasePageFragment<*> {
            return MotionDeviceGridwallFragment().apply {
                arguments = Bundle().apply { putSerializable(BaseFragment.argResponseKey, response) }
            }
        }
    }
}
