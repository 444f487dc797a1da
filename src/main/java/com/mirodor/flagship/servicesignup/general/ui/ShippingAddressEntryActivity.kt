/*
 * Collects a shipping address through an AddressEntryView, passes confirmed addresses to
 * ShippingAddressEntryViewModel, and turns the view model's ShippingAddressViewState stream into
 * changes to a next button, a progress circle and a bottom sheet that shows verification results.
 * Intent extras pick a PresentationMode, which selects the matching ShippingAddressEntryStep from
 * the injected set, and an AppFlow that tags analytics and governs the PO box rule. Submitting
 * goes through submitAddressUpdates. The resulting states either expand the sheet with a
 * suggestion or a failure, or finish the progress animation, whose completion hands control to the
 * step. The verificationFailed flag is set while rendering results and is read by the sheet's edit
 * and close actions to choose their analytics events.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.libraries.places.api.Places
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mirodor.flagship.account.model.AddressDetails
import com.mirodor.flagship.core.model.LaunchType
import com.mirodor.flagship.core.ui.AddressEntryView
import com.mirodor.flagship.core.ui.AddressEntryViewConfig
import com.mirodor.flagship.core.ui.AddressEntryState
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.BrFabProgressCircle
import com.mirodor.flagship.core.ui.PresentationMode
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.disable
import com.mirodor.flagship.core.util.enable
import com.mirodor.flagship.core.util.exhaustive
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.scrollNestedToBottom
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R
import javax.inject.Inject
import timber.log.Timber

class ShippingAddressEntryActivity : BaseActivity() {

    /**
     * The lazy viewModel reads this factory on first access, so viewModel must not be touched
     * before injection has filled this field.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * onCreate takes the first step whose navigator equals the intent's PresentationMode; first
     * throws NoSuchElementException if no step matches.
     */
    @Inject
    lateinit var shippingAddressEntryNavigationSet: Set<@JvmSuppressWildcards ShippingAddressEntryStep>
    @Inject
    lateinit var addressEntryViewConfig: AddressEntryViewConfig

    /**
     * Created on first access and scoped to this activity through ViewModelProviders, so the same
     * instance is returned after a configuration change.
     */
    val viewModel: ShippingAddressEntryViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ShippingAddressEntryViewModel::class.java)
    }
    private lateinit var navigationProxy: ShippingAddressEntryStep
    private lateinit var sheetBehavior: BottomSheetBehavior<LinearLayout>
    /**
     * True after an ErrorState or a rejected PO box suggestion, false after a suggestion is shown;
     * it only decides which analytics event the sheet's edit and close actions send.
     */
    private var verificationFailed = false
    private lateinit var appFlow: AppFlow
    /**
     * Captured from the layout in onCreate so that the ErrorState branch can restore the title and
     * body after the PO box branch has replaced them.
     */
    private lateinit var defaultErrorTitle: CharSequence
    private lateinit var defaultErrorBody: CharSequence

    enum class AppFlow {
        BYOD, SHOP;
    }

    /**
     * The enums travel as ordinals and onCreate indexes values() with them, so reordering enum
     * constants changes how existing intents are read; for example SHOP is sent as 1.
     */
    companion object IntentFactory {
        fun createIntent(
            context: Context,
            shippingAddress: AddressDetails? = null,
            presentationMode: PresentationMode,
            appFlow: AppFlow = AppFlow.BYOD
        ): Intent =
            Intent(context, ShippingAddressEntryActivity::class.java).apply {
                putExtra("shipping_address", shippingAddress)
                putExtra("navigation_type", presentationMode.ordinal)
                putExtra("app_flow", appFlow.ordinal)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the base onCreate has already finished the activity, no layout is set and none of the
        // setup below runs.
        if (isFinishing) {
            return
        }

        setContentView(R.layout.shipping_address_entry_activity)

        // Falls back to STANDARD when the extra is missing; an ordinal outside values() throws
        // ArrayIndexOutOfBoundsException.
        val navigationType =
            PresentationMode.values()[intent.getIntExtra(
                "navigation_type",
                PresentationMode.STANDARD.ordinal
            )]

        navigationProxy =
            shippingAddressEntryNavigationSet.first { it.navigator == navigationType }

        Timber.d("[onCreate] navigationProxy=$navigationProxy")

        appFlow =
            AppFlow.values()[intent.getIntExtra("app_flow", AppFlow.BYOD.ordinal)]

        // Every flow other than SHOP is reported as byod.
        when (appFlow) {
            AppFlow.SHOP -> analyticsManager.get().trackLinkClick("pageView", "shipping", "shop")
            else -> analyticsManager.get().trackLinkClick("pageView", "shipping", "byod")
        }.exhaustive

        setSupportActionBar(findViewById(R.id.toolbar))
        setupToolbar()

        var address = intent.getParcelableExtra<AddressDetails?>("shipping_address")
        // On a fresh launch the intent's address seeds the view model. On a restore the view
        // model's current address is used instead, so changes made through setCurrentAddress are
        // not replaced by the launch extra.
        val restored = launchType == LaunchType.SAVED_STATE
        if (!restored) {
            viewModel.setInitialAddress(address)
        } else {
            address = viewModel.getCurrentAddress()
        }

        // The default error texts are read here, before any state handling can overwrite them.
        sheetBehavior = BottomSheetBehavior.from<LinearLayout>(findViewById(R.id.addressErrorSheet))
        defaultErrorTitle = findViewById<TextView>(R.id.addressErrorTitle).text
        defaultErrorBody = findViewById<TextView>(R.id.addressErrorBody).text
        // Edit collapses the sheet and blanks the entered-address lines; showAddressErrorDetails
        // refills them when the next result arrives.
        findViewById<Button>(R.id.addressErrorEditButton).setOnClickListener {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            if (verificationFailed) {
                analyticsManager.get().trackEvent("verification_failed_edit", "", "")
            } else {
                analyticsManager.get().trackEvent("verification_edit", "", "")
            }
            findViewById<TextView>(R.id.addressErrorStreet1).text = ""
            findViewById<TextView>(R.id.addressErrorStreet2).text = ""
            findViewById<TextView>(R.id.addressErrorCityState).text = ""
        }

        // Adopts the pending address, if there is one, as the current address and then submits
        // again; with no pending address the current address is resubmitted unchanged. The button
        // is disabled in both failure branches, so this is reachable only after a suggestion.
        findViewById<Button>(R.id.addressErrorContinueButton).setOnClickListener {
            viewModel.getPendingAddress()?.let {
                viewModel.setCurrentAddress(it)
            }
            submitAddressUpdates()
            analyticsManager.get().trackEvent("verification_continue", "", "")
        }

        // AddressInfo goes to confirmAddress and Error to showError; the subscription is added to
        // compositeDisposable so it ends with that container.
        findViewById<AddressEntryView>(R.id.addressEntryView).addressEntryViewResponseObservable
                .subscribe {
                    when (it) {
                        is AddressEntryState.AddressInfo -> {
                            viewModel.confirmAddress(it.addressDetails)
                        }
                        is AddressEntryState.Error -> showError(it.error)
                    }
                }.addTo(compositeDisposable)

        // Passes the restored flag and the chosen address along with three callbacks, so the view
        // itself can trigger scrolling and submission.
        findViewById<AddressEntryView>(R.id.addressEntryView)
            .initialize(
                addressEntryViewConfig,
                restored,
                Places.createClient(this),
                address,
                ::scrollToTop,
                ::scrollToBottom,
                ::submitAddressUpdates
            )

        findViewById<ImageButton>(R.id.addressVerificationCloseButton).throttleClicks {
            dismissAddressError()
        }

        // Adds the layout listener that onDestroy removes; the completion callback leads to
        // fabCompletionAnimationFinished.
        findViewById<BrFabProgressCircle>(R.id.fabProgressCircle)
            .apply {
                addOnLayoutChangeListener(BrFabProgressCircle.LayoutChangeListener)
                setOnCompletionListener(::fabCompletionAnimationFinished)
            }

        findViewById<FloatingActionButton>(R.id.nextButton)
            .throttleAndTrackEvents("next") {
                submitAddressUpdates()
            }

        // All UI changes driven by the view model pass through handleUiState while this activity's
        // lifecycle is active.
        viewModel.getUiStateLiveData().observe(this, Observer { uiState ->
            handleUiState(uiState!!)
        })
    }

    override fun onDestroy() {
        // The safe call covers the case where onCreate returned early because the activity was
        // finishing, so no layout and no progress circle exist.
        findViewById<FrameLayout>(R.id.fabProgressCircle)
            ?.removeOnLayoutChangeListener(BrFabProgressCircle.LayoutChangeListener)
        super.onDestroy()
    }

    /**
     * Delegates to the selected step's injectView; navigateBackSuper below still gives access to
     * BaseActivity's own navigateBack.
     */
    override fun navigateBack() {
        navigationProxy.injectView(this)
    }

    private fun fabCompletionAnimationFinished() {
        Timber.d("[fabCompletionAnimationFinished]")
        // Runs when the progress circle reports completion, which follows finishProgress in the
        // success state that carries no suggestion.
        navigationProxy.injectEntryActivity(this)
    }

    private fun handleUiState(uiState: ShippingAddressViewState) {
        return when (uiState) {
            ShippingAddressViewState.IdleState ->
                resetAddressEntry()
            is ShippingAddressViewState.ToggleState ->
                updateNextButtonState()
            is ShippingAddressViewState.SubmitSuccessState ->
                uiState.suggestedAddress?.let { suggestedAddress ->
                    viewModel.getCurrentAddress()?.let {
                        // In both branches the entered (current) address is shown next to the
                        // result.
                        showAddressErrorDetails(it)
                    }

                    // A suggestion is rejected only when it is a PO box and the flow is SHOP. For
                    // example, a PO box in BYOD is shown as a suggestion, and so is a street
                    // address in SHOP.
                    if (!suggestedAddress.isPOBox || appFlow != AppFlow.SHOP) {
                        // show success UI
                        trackPageView(false)
                        verificationFailed = false

                        findViewById<TextView>(R.id.addressErrorHeader).setText(R.string.address_verification_header)

                        findViewById<TextView>(R.id.suggestedStreet1).let {
                            it.text = suggestedAddress.streetLine1
                        }
                        findViewById<TextView>(R.id.suggestedStreet2).let {
                            it.text = suggestedAddress.streetLine2
                        }
                        findViewById<TextView>(R.id.suggestedCityState).let {
                            // Zip falls back to postalCode when it is blank: city Austin, state
                            // TX, zip blank and postal code 78701 give "Austin, TX 78701".
                            val zipCode =
                                if (suggestedAddress.zip.isNotBlank()) {
                                    suggestedAddress.zip
                                } else {
                                    suggestedAddress.postalCode
                                }
                            it.text =
                                "${suggestedAddress.city}, ${suggestedAddress.state} $zipCode"
                        }

                        suggestedAddress.apply {
                            if (streetLine2.isBlank()) {
                                findViewById<TextView>(R.id.suggestedStreet2).hideView()
                            } else {
                                findViewById<TextView>(R.id.suggestedStreet2).showView()
                            }
                        }

                        findViewById<LinearLayout>(R.id.addressVerifyError).hideView()
                        findViewById<LinearLayout>(R.id.addressVerifySuggested).showView()

                        // Continue is enabled only here, where a suggestion can be adopted.
                        findViewById<Button>(R.id.addressErrorContinueButton).enable()
                        val addressErrorEnteredLayout =
                            findViewById<LinearLayout>(R.id.addressErrorEnteredLayout)
                        addressErrorEnteredLayout.background =
                            ContextCompat.getDrawable(this, R.drawable.tablayout_outline_bg_inactive)
                    } else {
                        // PO Box error flow
                        // show verification failed UI
                        trackPageView(true)
                        // These PO box texts stay in place until the ErrorState branch restores
                        // the captured defaults.
                        findViewById<TextView>(R.id.addressErrorTitle).setText(R.string.address_verification_pobox_title)
                        findViewById<TextView>(R.id.addressErrorBody).setText(R.string.address_verification_pobox_body)
                        verificationFailed = true

                        findViewById<TextView>(R.id.addressErrorHeader).setText(R.string.address_verification_failed_header)
                        findViewById<LinearLayout>(R.id.addressVerifyError).showView()
                        findViewById<LinearLayout>(R.id.addressVerifySuggested).hideView()

                        findViewById<Button>(R.id.addressErrorContinueButton).disable()
                        val addressErrorEnteredLayout =
                            findViewById<LinearLayout>(R.id.addressErrorEnteredLayout)
                        addressErrorEnteredLayout.background = null
                    }

                    // Shared ending for both branches: expand the sheet, stop the spinner, hide
                    // the next button, and re-enable the input that LoadingState disabled.
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                    findViewById<BrFabProgressCircle>(R.id.fabProgressCircle).stopProgress()
                    findViewById<FloatingActionButton>(R.id.nextButton).hideView()
                    resetAddressEntry()
                } ?: run {
                    findViewById<BrFabProgressCircle>(R.id.fabProgressCircle).finishProgress(uiState.isRedelivered())
                }
            is ShippingAddressViewState.ErrorState -> {
                // An ErrorState that was already delivered once is ignored, so it neither reopens
                // the sheet nor repeats the pageview.
                if (uiState.isRedelivered()) {
                    return
                }
                // show verification failed UI
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                trackPageView(true)
                verificationFailed = true

                findViewById<LinearLayout>(R.id.addressVerifyError).showView()
                findViewById<LinearLayout>(R.id.addressVerifySuggested).hideView()

                findViewById<Button>(R.id.addressErrorContinueButton).disable()
                val addressErrorEnteredLayout =
                    findViewById<LinearLayout>(R.id.addressErrorEnteredLayout)
                addressErrorEnteredLayout.background = null

                findViewById<TextView>(R.id.addressErrorHeader).setText(R.string.address_verification_failed_header)
                // Restores the layout's default texts in case a PO box rejection replaced them
                // earlier.
                findViewById<TextView>(R.id.addressErrorTitle).text = defaultErrorTitle
                findViewById<TextView>(R.id.addressErrorBody).text = defaultErrorBody

                viewModel.getCurrentAddress()?.let {
                    showAddressErrorDetails(it)
                }

                findViewById<BrFabProgressCircle>(R.id.fabProgressCircle).stopProgress()
                findViewById<FloatingActionButton>(R.id.nextButton).hideView()
                resetAddressEntry()
            }
            ShippingAddressViewState.ResetState ->
                updateNextButtonState()
            // The next button and the inputs stay disabled until resetAddressEntry runs on
            // IdleState or on a shown result.
            ShippingAddressViewState.LoadingState -> {
                findViewById<FloatingActionButton>(R.id.nextButton).show()
                findViewById<BrFabProgressCircle>(R.id.fabProgressCircle).startProgress()
                findViewById<FloatingActionButton>(R.id.nextButton).disable()
                findViewById<AddressEntryView>(R.id.addressEntryView).disableInputs()
            }
        }
    }

    /**
     * The next button is visible only while navigationProxy.handleBackPress(this) returns true.
     */
    private fun updateNextButtonState() {
        if (navigationProxy.handleBackPress(this)) {
            findViewById<FloatingActionButton>(R.id.nextButton).show()
        } else {
            findViewById<FloatingActionButton>(R.id.nextButton).hide()
        }
    }

    /**
     * The failure flag selects verification_fail_pageview or verification_pageview, and the flow
     * tags the event as shop or byod.
     */
    private fun trackPageView(verificationFailedPage: Boolean) {
        val contextString =
            if (verificationFailedPage) {
                "verification_fail_pageview"
            } else {
                "verification_pageview"
            }

        when (appFlow) {
            AppFlow.SHOP -> analyticsManager.get()
                .trackLinkClick(contextString, "shipping", "shop")
            else -> analyticsManager.get().trackLinkClick(contextString, "shipping", "byod")
        }.exhaustive
    }

    /**
     * Uses the same formatting as the suggested address, including the zip fallback and hiding a
     * blank second street line.
     */
    private fun showAddressErrorDetails(address: AddressDetails) {
        findViewById<TextView>(R.id.addressErrorStreet1).let {
            it.text = address.streetLine1
        }
        findViewById<TextView>(R.id.addressErrorStreet2).let {
            it.text = address.streetLine2
        }
        findViewById<TextView>(R.id.addressErrorCityState).let {
            val zipCode =
                if (address.zip.isNotBlank()) {
                    address.zip
                } else {
                    address.postalCode
                }
            it.text = "${address.city}, ${address.state} $zipCode"
        }

        address.apply {
            if (streetLine2.isBlank()) {
                findViewById<TextView>(R.id.addressErrorStreet2).hideView()
            } else {
                findViewById<TextView>(R.id.addressErrorStreet2).showView()
            }
        }
    }

    /**
     * Scrolls only while navigationProxy.handleBackPress(this) returns true, the same check that
     * gates the next button.
     */
    private fun scrollToBottom() {
        if (navigationProxy.handleBackPress(this)) {
            findViewById<NestedScrollView>(R.id.scrollview).scrollNestedToBottom()
        }
    }

    private fun scrollToTop() {
        // Scrolls so that the top edge of the address entry view sits at the top of the scroll
        // view.
        findViewById<NestedScrollView>(R.id.scrollview).smoothScrollTo(
            0,
            findViewById<AddressEntryView>(R.id.addressEntryView).top
        )
    }

    private fun submitAddressUpdates() {
        // When the check fails, nothing is sent and the "must select" error is shown on address
        // line one.
        if (navigationProxy.handleBackPress(this)) {
            viewModel.updateUserAccountWithAddresses()
        } else {
            findViewById<AddressEntryView>(R.id.addressEntryView).setAddressLineOneError(
                getString(R.string.shipping_address_entry_must_select_error)
            )
        }
    }

    fun navigateNext() {
        // Continues to payment when the view model reports matching addresses, and to service
        // address entry otherwise.
        if (viewModel.isAddressesMatch()) {
            startActivity(SetupPaymentActivity.createIntent(this, PresentationMode.STANDARD))
        } else {
            startActivity(
                ServiceAddressEntryActivity.createIntent(
                    this,
                    navigationType = PresentationMode.STANDARD
                )
            )
        }
        // onNextClicked runs 500 ms after the next activity is started, posted through the next
        // button's message queue.
        findViewById<FloatingActionButton>(R.id.nextButton).postDelayed({
            viewModel.onNextClicked()
        }, 500)
    }

    /**
     * Undoes LoadingState's disabling of the next button and the address inputs.
     */
    fun resetAddressEntry() {
        findViewById<FloatingActionButton>(R.id.nextButton).enable()
        findViewById<AddressEntryView>(R.id.addressEntryView).enableInputs()
    }

    private fun dismissAddressError() {
        // Closing the sheet sends verification_fail_close or verification_close, depending on the
        // last result shown.
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        if (verificationFailed) {
            analyticsManager.get().trackEvent("verification_fail_close", "", "")
        } else {
            analyticsManager.get().trackEvent("verification_close", "", "")
        }
    }

    override fun onBackPressed() {
        // Back first closes an expanded sheet, and only otherwise uses the base behaviour.
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            dismissAddressError()
        } else {
            super.onBackPressed()
        }
    }

    fun navigateBackSuper() {
        super.navigateBack()
    }
}
