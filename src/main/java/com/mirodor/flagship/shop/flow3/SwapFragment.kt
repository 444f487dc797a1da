/*
 * Shows a swap page with a logo, a heading, a description, bullet rows and a column of action
 * buttons, all built from the fragment's `SwapPage`. Taps go to a `FlowViewModel`, and the state
 * it emits sets the loading, error and success display. `FACTORY` creates the fragment with the
 * server response in its arguments. `onViewReady` sets up the toolbar and draws the page.
 * `initViews` and `releaseViews` start and stop observing the view model's state. Button taps send
 * their list index with the action, and the view model's state carries it back so the same
 * button's spinner can be found again.
 */
package com.mirodor.flagship.shop.flow3

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.shared.ui.ViewIds
import app.cart.FlowUtils
import app.cart.ResponseToBlockMapper
import app.factory.BasePageFragment
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.loadImage
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.dpToPx
import com.mirodor.flagship.core.util.inflateLayout
import com.mirodor.flagship.core.util.setTextViewContentById
import com.yahoo.harmony.R

class SwapFragment : BasePageFragment<SwapPage>() {

    /**
     * Stores the response in the fragment's arguments `Bundle`, which Android keeps when it
     * recreates the fragment.
     */
    companion object FACTORY : ResponseToBlockMapper {
        override fun toBlock(response: NAFResponse): BasePageFragment<*> {
            return SwapFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BaseFragment.argResponseKey, response)
                }
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.template_swap

    /**
     * Lazy, so the view model is only looked up on first use, scoped to this fragment and built
     * through `viewModelFactory`.
     */
    private val viewModel: FlowViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(FlowViewModel::class.java)
    }

    /**
     * Drawing the page again gives the same result: each container is emptied before it is
     * refilled.
     */
    private fun renderPage(context: Context) {
        // The logo is cleared whenever the page has no matching image
        page?.apply {
            // Looks up `page.image` in the page's image map. If there is no page, no image key or
            // no matching entry, the logo is cleared so no old picture stays on screen.
            images?.get(page?.image)?.also {
                requireView().findViewById<ImageView>(ViewIds.logoImage).loadImage(it)
            } ?: requireView().findViewById<ImageView>(ViewIds.logoImage).setImageDrawable(null)
        } ?: requireView().findViewById<ImageView>(ViewIds.logoImage).setImageDrawable(null)

        // Links tapped in the heading or description go through `onActionEvent`, not through the
        // button path.
        requireView().findViewById<TextView>(ViewIds.title)
            .setHtmlTextViewContent(page?.heading) { onActionEvent(it) }

        requireView().findViewById<TextView>(ViewIds.desc)
            .setHtmlTextViewContent(page?.desc) { onActionEvent(it) }

        // Removing the old rows first keeps a second render from adding duplicate bullets.
        requireView().findViewById<LinearLayout>(ViewIds.bullets).removeAllViews()
        page?.bullets?.forEach {
            val view = requireView().findViewById<LinearLayout>(ViewIds.bullets)
                .inflateLayout(R.layout.template_swap_bullet)
            view.setTextViewContentById(R.id.message, it.text)
            requireView().findViewById<LinearLayout>(ViewIds.bullets).addView(view)
        }

        requireView().findViewById<LinearLayout>(ViewIds.ctas).removeAllViews()
        // `index` is the button's place in `page.ctas`. It is sent with the action, and
        // `handleViewState` uses it as a child position in the ctas layout.
        page?.ctas?.forEachIndexed { index, cta ->
            val view = cta.createView(requireView().findViewById<LinearLayout>(ViewIds.ctas).context)
            view?.apply {
                // The CTA index lets the state handler find this button again
                throttleClicks { _, _ ->
                    cta.action?.toAction(page?.actions)?.apply {
                        // Without a response the tap does nothing, so no action is sent.
                        response?.let {
                            viewModel.submitIndexedAction(index, this, it)
                        }
                    }
                }
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Leaves 16dp under each button to space out the column.
                lp.setMargins(0, 0, 0, 16.dpToPx())
                layoutParams = lp

                requireView().findViewById<LinearLayout>(ViewIds.ctas).addView(this)
            }
        }
    }

    /**
     * Turns a link reference into an action using the page's action list. Nothing is sent if it
     * doesn't resolve or there is no response.
     */
    private fun onActionEvent(ref: NAFActionRef) {
        ref.toAction(page?.actions)?.apply {
            response?.let {
                viewModel.submitAction(this, it)
            }
        }
    }

    /**
     * Only `Loading`, `Error` and `Success` carry a button index. The two generic states touch
     * just the host. A redelivered `Error` or `Success` still clears its spinner but returns
     * before showing the snackbar or handling the response again.
     */
    private fun handleViewState(state: FlowState) {
        when (state) {
            is FlowState.Loading -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.BLANK)
                val layout = requireView().findViewById<LinearLayout>(ViewIds.ctas)
                (layout.getChildAt(state.index) as? LoadingButton)?.setLoading(true)
            }
            is FlowState.Error -> {
                (activity as? LoadingHost)?.detachContent()
                val layout = requireView().findViewById<LinearLayout>(ViewIds.ctas)
                (layout.getChildAt(state.index) as? LoadingButton)?.setLoading(false)
                if (state.isRedelivered()) return
                // A missing error message shows an empty snackbar.
                showSnackbarText(state.error.message ?: "")
            }
            is FlowState.Success -> {
                (activity as? LoadingHost)?.detachContent()
                val layout = requireView().findViewById<LinearLayout>(ViewIds.ctas)
                (layout.getChildAt(state.index) as? LoadingButton)?.setLoading(false)
                if (state.isRedelivered()) return
                viewModel.handleResponse(this, state.response)
            }
            is FlowState.Idle -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is FlowState.GenericError -> {
                (activity as? LoadingHost)?.detachContent()
                if (state.isRedelivered()) return
                showSnackbarText(state.error.message ?: "")
            }
            is FlowState.GenericSuccess -> {
                (activity as? LoadingHost)?.detachContent()
                if (state.isRedelivered()) return
                viewModel.handleResponse(this, state.response)
            }
        }
    }

    /**
     * The toolbar and title come from the page before the body is drawn. With no page title, an
     * empty title is set.
     */
    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        setToolbar(BackgroundStyle.WHITE, FlowUtils.helpers.backIconFor(page))
        setTitle(page?.pageTitle ?: "")
        renderPage(parentRootView.context)
    }

    /**
     * Undoes the observer added in `initViews`.
     */
    override fun releaseViews() {
        viewModel.uiModel.removeObservers(this)
    }

    override fun initViews() {
        // Each emitted state is force-unwrapped before it is handled.
        viewModel.uiModel.observe(this, Observer { uiModel ->
            handleViewState(uiModel!!)
        })
    }

    /**
     * Returns the resource id `R.id.scrollview`, while `getScrollView` finds the view by
     * `ViewIds.scrollview`.
     */
    override fun getScrollTargetId(): Int {
        return R.id.scrollview
    }

    override fun getScrollView(): View? {
        return view?.findViewById<ScrollView>(ViewIds.scrollview)
    }
}
