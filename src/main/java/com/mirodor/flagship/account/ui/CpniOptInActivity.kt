/*
 * Shows a CPNI opt-in toggle backed by CpniOptInViewModel. Each toggle change goes to
 * updateOptInState, and loadOptInState fetches the current value at start. Each state on the view
 * model's uiModel stream then sets the toggle, its loading indicator and the description text. The
 * privacy button opens CpniAgreementActivity through a throttler. Rx subscriptions are added to
 * compositeDisposable.
 */
package com.mirodor.flagship.account.ui

import android.os.Bundle
import android.text.style.URLSpan
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.core.model.UrlSpanLinkThrottler
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.ui.BaseActivity
import com.yahoo.harmony.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.cpni_opt_in_activity.*
import timber.log.Timber

class CpniOptInActivity : BaseActivity() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created on first use, after injection has set viewModelFactory.
     */
    private val viewModel: CpniOptInViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(CpniOptInViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        setContentView(R.layout.cpni_opt_in_activity)
        // The toggle starts unchecked until a loaded state is rendered.
        optInWidget.isChecked = false
        val disposable = optInWidget.checkedChanges()
            .subscribe { checked -> viewModel.updateOptInState(checked) }
        disposable.addTo(compositeDisposable)
        val throttler = UrlSpanLinkThrottler(compositeDisposable, schedulerProvider) {
            startActivity(CpniAgreementActivity.createIntent(this))
        }
        // The click is wrapped as a URLSpan because the throttler takes one; its callback opens
        // the agreement screen.
        privacyImageButton.setOnClickListener { throttler.throttle(URLSpan("")) }
        // Each state is asserted non-null, so a null emission throws.
        viewModel.uiModel.observe(this, Observer { uiModel -> this.renderUiModel(uiModel!!) })
        viewModel.loadOptInState()
    }

    private fun renderUiModel(uiModel: OptInViewState) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            OptInViewState.Loading -> {
                optInWidget.showLoading = true
            }
            // Idle starts another load of the opt-in state.
            OptInViewState.Idle -> {
                viewModel.loadOptInState()
            }
            is OptInViewState.OptInStateChanged -> {
                optInWidget.showLoading = false
                optInWidget.isChecked = uiModel.optInState
                progressToggleDescription.text =
                    if (uiModel.optInState) getString(R.string.cpni_opt_in_toggle_description_on) else getString(R.string.cpni_opt_in_toggle_description_off)
            }
            is OptInViewState.GetStateError -> {
                optInWidget.showLoading = false
                optInWidget.isChecked = false
            }
            is OptInViewState.UpdateError -> {
                // A redelivered update error returns early, so the same error is not shown twice.
                if (uiModel.isRedelivered) return
                optInWidget.showLoading = false
                // After a failed update the toggle is set back to checked and the error is shown.
                optInWidget.isChecked = true
                showError(uiModel.error)
            }
        }
    }

    companion object
}
