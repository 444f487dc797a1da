/*
 * Shows the shop landing screen by observing the view model's UI model, then showing the progress
 * indicator, hiding it and showing an error, or hiding it and handing a successful flow response
 * back to the view model for navigation. Observation starts in initViews and is removed in
 * releaseViews, both with the fragment as lifecycle owner, so those two calls must stay paired.
 */
package com.mirodor.flagship.shop.landing

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.resources.flow.ViewIds
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.LoadingCircleView
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView

class ShopLandingFragment : BaseFragment() {
    /**
     * Created on first access, from the base fragment's viewModelFactory.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ShopLandingViewModel::class.java)
    }

    companion object {
        fun newInstance(): Fragment {
            return ShopLandingFragment()
        }

    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        // The empty_string title with CloseButtonStyle.NONE gives a white toolbar with no text and
        // no close button.
        setToolbar(BackgroundStyle.WHITE, CloseButtonStyle.NONE, com.yahoo.harmony.R.string.empty_string)
    }

    override fun releaseViews() {
        viewModel.uiModel.removeObservers(this)
    }

    override fun initViews() {
        // The !! asserts that the LiveData never emits null; a null value would throw here.
        viewModel.uiModel.observe(this, Observer<ShopLandingUiModel> { uiModel ->
            onUiModelChanged(uiModel!!)
        })
    }

    private fun onUiModelChanged(uiModel: ShopLandingUiModel) {
        // view is null once the fragment's view is gone, which is why every lookup below uses safe
        // calls.
        val rootView = view

        when (uiModel) {
            is ShopLandingUiModel.Loading -> {
                val loadingView = rootView?.findViewById<LoadingCircleView>(ViewIds.progressIndicator)
                loadingView?.showView()
            }
            is ShopLandingUiModel.Error -> {
                // Events that were already delivered once are ignored
                if (uiModel.isRedelivered) return
                val loadingView = rootView?.findViewById<LoadingCircleView>(ViewIds.progressIndicator)
                loadingView?.hideView()
                // A null error message is passed on as an empty string rather than skipped.
                showErrorMessage(uiModel.error.message ?: "")
            }
            is ShopLandingUiModel.Success -> {
                // Same redelivery guard as Error, so a result already handled does not trigger
                // navigation a second time.
                if (uiModel.isRedelivered) return
                val loadingView = rootView?.findViewById<LoadingCircleView>(ViewIds.progressIndicator)
                loadingView?.hideView()
                viewModel.handleFlowResponse(this, uiModel.response)
            }
        }
    }

    override fun getScrollTargetId(): Int {
        return com.yahoo.harmony.R.id.rootConstraintLayout
    }

    override fun getLayoutResId() = com.yahoo.harmony.R.layout.template_shop_landing

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
