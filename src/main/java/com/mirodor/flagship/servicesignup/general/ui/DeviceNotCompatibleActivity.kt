/*
 * Shows the screen for a device that failed a compatibility check, turning the IMEI error passed
 * in the launch intent into description text through DeviceSwapViewModel. Its single button opens
 * shopping, starts an omniscript load or opens care support, depending on flags read from that
 * view model. Omniscript results come back through OmniscriptViewModel.uiModel, which drives the
 * button's loading state and then starts a web view intent or shows an error. Both lazy view
 * models read the lateinit factory, so it must be set before either is first used.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.core.analytics.events.AnalyticsEvent
import com.mirodor.flagship.core.messages.model.ImeiErrorType
import com.mirodor.flagship.core.u.hooks.OmniscriptState
import com.mirodor.flagship.core.u.hooks.OmniscriptViewModel
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.hideKeyboard
import com.mirodor.flagship.core.ui.showError
import com.mirodor.flagship.core.util.discard
import com.mirodor.flagship.shop.landing.ProspectiveShopLandingActivity
import com.yahoo.harmony.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.harmony_device_not_compatible_activity.*
import timber.log.Timber

class DeviceNotCompatibleActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(DeviceSwapViewModel::class.java)
    }

    private val omniscriptViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(OmniscriptViewModel::class.java)
    }

    override fun getHelpTopic(): AnalyticsEvent {
        return AnalyticsEvent.DeviceNotCompatibleHelp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the activity is already finishing after super.onCreate, the layout, listeners and
        // observers are all skipped.
        if (isFinishing) {
            return
        }

        setContentView(R.layout.harmony_device_not_compatible_activity)
        window.statusBarColor = ContextCompat.getColor(this, R.color.negative_status_bar_40)

        if (viewModel.isShopEnabled()) {

            // Clicks are throttled on the activity's scheduler. With upper funnel enabled the shop
            // landing opens directly; otherwise an omniscript load starts and its result arrives
            // through the uiModel observer.
            buyNewPhonesButton.throttleClicks(scheduler) { _, _ ->
                hideKeyboard(buyNewPhonesButton)

                when {
                    viewModel.isUpperFunnelEnabled() -> {
                        startActivity(ProspectiveShopLandingActivity.createIntent(this))
                    }

                    else -> {
                        omniscriptViewModel.loadOmniscript(this)
                    }
                }
            }

        } else {
            // Without shop the same button is relabelled and leads to care support instead.
            buyNewPhonesButton.setText(R.string.onboarding_support)
            buyNewPhonesButton.throttleClicks(scheduler) { _, _ ->
                launchActivity(CareOverviewActivity.createIntent(this))
            }
        }
        setSupportActionBar(toolbar)
        setupActionBar()


        viewModel.imeiState.observe(this, Observer { imeiState -> showDescription(imeiState!!) })
        omniscriptViewModel.uiModel.observe(this, Observer { urlUiModel -> onOmniscriptUrlUiModelChanged(urlUiModel!!) })

        // see if an IMEI error was passed in
        intent.extras?.getSerializable(IMEI_ERROR_KEY)?.let {
            // createIntent stores an ImeiErrorType under this key, so the cast holds for intents
            // built there; the loaded state reaches descriptionText through the imeiState
            // observer.
            val imeiStatus = it as ImeiErrorType
            viewModel.loadImeiFromContent(imeiStatus)
        }
    }

    private fun onOmniscriptUrlUiModelChanged(uiModel: OmniscriptState) {
        Timber.d("[onOmniscriptUrlUiModelChanged] uiModel=$uiModel")
        // The button shows loading only while the state is Idle and stops once an error or an
        // intent arrives.
        buyNewPhonesButton.setLoading(uiModel == OmniscriptState.Idle)

        when (uiModel) {
            OmniscriptState.Idle -> Unit
            is OmniscriptState.Error -> {
                // Errors flagged as redelivered are skipped, so the same error is not shown again.
                if (uiModel.isRedelivered) return
                showError(uiModel.error)
            }
            is OmniscriptState.IntentInfo -> startActivity(uiModel.webViewIntent)
        }.discard()
    }

    private fun showDescription(imeiError: ImeiUiState) {
        // Calling discard makes this when an expression, so the compiler requires every
        // ImeiUiState subtype to be covered; only ImeiError sets the text.
        when (imeiError) {
            is ImeiUiState.ImeiError -> descriptionText.text = imeiError.copy
        }.discard()
    }

    companion object {
        const val IMEI_ERROR_KEY = "error_key"

        fun createIntent(context: Context, imeiErrorKey: ImeiErrorType): Intent {
            return Intent(context, DeviceNotCompatibleActivity::class.java).apply {
                putExtra(IMEI_ERROR_KEY, imeiErrorKey)
            }
        }
    }
}
