/*
 * Shows a modal that asks the user to confirm cancelling an eSIM order and reacts to the result.
 * The cancel button calls cancelOrder on CancelOrderViewModel. The fragment observes that view
 * model's uiState and turns each CancelEsimOrderUiModel into a host action. A loading model calls
 * setLoading on the LoadingHost activity, an error detaches content and shows a Snackbar, and
 * success opens ProspectiveShopLandingActivity. The close icon dismisses the modal.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.BaseModalFragment
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.throttleViewClicks
import com.mirodor.flagship.ice.ui.ColdSimActivateStartupActivity
import com.mirodor.flagship.shop.landing.ProspectiveShopLandingActivity
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.fragment_cancel_order_confirmation.*
import timber.log.Timber

class CancelEsimOrderConfirmationFragment :
    BaseModalFragment() {

    /**
     * The view model is built lazily on first access, so it is resolved through viewModelFactory
     * only once the view is ready, and ViewModelProviders returns the same instance for this
     * fragment's scope.
     */
    private val viewModel: CancelOrderViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CancelOrderViewModel::class.java)
    }

    companion object {

        fun newInstance(): Fragment =
            CancelEsimOrderConfirmationFragment()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_cancel_order_confirmation
    }

    override fun setupViews() {
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        super.onViewReady(parentRootView, savedInstanceState)
        toolbar.visibility = View.GONE

        // The fragment is the lifecycle owner, so updates stop once it is destroyed, and each
        // emitted model goes to onUiModelChanged.
        viewModel.uiState.observe(this, Observer { onUiModelChanged(it) })

        cancelOrderButton.throttleClicks(appState) { _, _ ->
            viewModel.cancelOrder()
        }

        closeImageView.throttleViewClicks(appState) {
            dismiss()
        }
    }

    @SuppressLint("WrongConstant")
    private fun onUiModelChanged(uiModel: CancelEsimOrderUiModel): Unit? {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        // The when covers every subtype of the sealed CancelEsimOrderUiModel, so adding a subtype
        // needs a new branch here. The result is null only when the activity is not a LoadingHost
        // in the loading branch.
        return when (uiModel) {
            is CancelEsimOrderUiModel.LoadingUiModel -> (activity as? LoadingHost)?.setLoading(
                false,
                LoaderStyle.LIGHTEN_BLUE_LOADER
            )
            is CancelEsimOrderUiModel.Error -> {
                (activity as? LoadingHost)?.detachContent()

                // The error's own message is used when it is non-null; otherwise the generic error
                // string is shown.
                Snackbar.make(
                    scrollview,
                    uiModel.error.message ?: getString(R.string.general_error_message),
                    Snackbar.LENGTH_LONG
                ).show()
            }
            is CancelEsimOrderUiModel.Success -> {
                (activity as? LoadingHost)?.detachContent()

                // The host activity is cast to ColdSimActivateStartupActivity to build the intent,
                // so this fragment expects to run inside that activity.
                startActivity(ProspectiveShopLandingActivity.createIntent(activity as ColdSimActivateStartupActivity, clearTask = true))
            }
        }
    }

    override fun clearBindings() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
