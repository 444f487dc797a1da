/*
 * Shows a CPNI opt-in toggle and keeps it in step with CpniOptInViewModel. Once the view is ready,
 * the toolbar is set up and the toggle is reset and wired so that its checked changes go to
 * updateOptInState. Then loadOptInState is requested. The view model's uiModel is observed from
 * initViews and released in releaseViews, and it drives renderUiModel, which sets the toggle's
 * spinner, its checked state and its description. An Idle state triggers another load.
 */
package com.mirodor.flagship.account.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.resources.main.ViewIds
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.ProgressToggle
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.setTextViewContent
import com.yahoo.harmony.R
import timber.log.Timber

class CpniOptInFragment: BaseFragment() {

    /**
     * Created on first access from the base fragment's viewModelFactory and scoped to this
     * fragment.
     */
    private val viewModel: CpniOptInViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[CpniOptInViewModel::class.java]
    }

    override fun getLayoutResId(): Int {
        return R.layout.cpni_opt_in_activity
    }

    override fun getScrollView(): View {
        return requireView().findViewById<NestedScrollView>(ViewIds.scrollviewCpni)
    }

    override fun getScrollTargetId(): Int {
        return R.id.rootConstraintLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The views are set up, which resets the toggle, before the first load is requested.
     */
    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        setupToolbar(BackgroundStyle.WHITE,CloseButtonStyle.BACK)
        setupViews(parentRootView.context)
        viewModel.loadOptInState()
    }

    private fun setupViews(context: Context) {
        // This reset runs before the change subscription below is made.
        requireView().findViewById<ProgressToggle>(ViewIds.optInWidget).isChecked = false

        // The subscription is added to the base fragment's disposables.
        requireView().findViewById<ProgressToggle>(ViewIds.optInWidget)
            .checkedChanges()
            .subscribe {
                viewModel.updateOptInState(it)
            }
            .addTo(getDisposables())

        // Starts the agreement screen with the root view's context, which onViewReady passes in.
        requireView().findViewById<ConstraintLayout>(ViewIds.cpniAboutTab).setOnClickListener {
            startActivity(CpniAgreementActivity.createIntent(context))
        }

        requireView().findViewById<ConstraintLayout>(ViewIds.toolbar).hideView()
    }

    override fun releaseViews() {
        viewModel.uiModel.removeObservers(this)
    }

    override fun initViews() {
        // The delivered value is asserted non-null with !!, so a null value throws.
        viewModel.uiModel.observe(this, Observer { renderUiModel(it!!) })
    }

    private fun renderUiModel(uiModel: OptInViewState) {

        Timber.i("[onUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            is OptInViewState.OptInStateChanged -> {
                requireView().findViewById<ProgressToggle>(ViewIds.optInWidget).showLoading = false
                requireView().findViewById<ProgressToggle>(ViewIds.optInWidget).isChecked =
                    uiModel.optInState
                val  description = requireView().findViewById<TextView>(ViewIds.progressToggleDescription)
                description.setTextViewContent(
                    content = getString(
                        if (uiModel.optInState) R.string.cpni_opt_in_toggle_description_on
                        else R.string.cpni_opt_in_toggle_description_off
                    )
                )
            }
            is OptInViewState.UpdateError -> {
                // A redelivered error returns early, so the toggle reset and error message are not
                // applied a second time.
                if (uiModel.isRedelivered) return
                requireView().findViewById<ProgressToggle>(ViewIds.optInWidget).showLoading = false
                // After a failed update the toggle is set back to checked, whatever value was
                // chosen.
                requireView().findViewById<ProgressToggle>(ViewIds.optInWidget).isChecked = true
                showError(uiModel.error)
            }
            is OptInViewState.GetStateError -> {
                requireView().findViewById<ProgressToggle>(ViewIds.optInWidget).showLoading = false
                // When the current state cannot be read, the toggle shows off and no error message
                // is shown.
                requireView().findViewById<ProgressToggle>(ViewIds.optInWidget).isChecked = false

            }
            is OptInViewState.Idle -> {
                // Asks the view model to load again; the result comes back through this same
                // observer.
                viewModel.loadOptInState()
            }
            is OptInViewState.Loading -> {
                requireView().findViewById<ProgressToggle>(ViewIds.optInWidget).showLoading = true
            }
        }
    }

    companion object {
        fun newInstance(): Fragment {
            return CpniOptInFragment()
        }
    }
}
