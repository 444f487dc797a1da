/*
 * Hosts the service address entry screen: the intent carries an optional starting address and a
 * presentation mode, and the mode picks one injected ServiceAddressEntryStep that handles this
 * screen's navigation hooks. Edits from the AddressEntryView flow into the view model, and
 * submitting saves only when the address is valid and the step's handleBackPress returns true. The
 * view model's uiModel stream then drives the screen: loading locks the fields, errors unlock
 * them, and success finishes the progress animation. When that animation ends, the step is handed
 * the activity.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.resources.ids.ViewIds
import com.google.android.libraries.places.api.Places
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mirodor.flagship.account.model.AddressDetails
import com.mirodor.flagship.core.model.LaunchType
import com.mirodor.flagship.core.ui.AddressEntryState
import com.mirodor.flagship.core.ui.AddressEntryView
import com.mirodor.flagship.core.ui.AddressEntryViewConfig
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.BrFabProgressCircle
import com.mirodor.flagship.core.ui.PresentationMode
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.disableViewTree
import com.mirodor.flagship.core.util.enableViewTree
import com.mirodor.flagship.core.util.scrollToBottom
import com.yahoo.harmony.R
import javax.inject.Inject
import timber.log.Timber

class ServiceAddressEntryActivity : BaseActivity() {

    companion object {
        fun createIntent(
            context: Context,
            details: AddressDetails? = null,
            navigationType: PresentationMode
        ): Intent {
            // Both extras are read back in onCreate under these same keys; the mode travels as its
            // ordinal, so sender and receiver rely on the same enum order.
            return Intent(context, ServiceAddressEntryActivity::class.java).apply {
                putExtra("service_address", details)
                putExtra("navigation_type", navigationType.ordinal)
            }
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var serviceAddressEntryNavigationSet: Set<@JvmSuppressWildcards ServiceAddressEntryStep>

    @Inject
    lateinit var addressEntryViewConfig: AddressEntryViewConfig

    private lateinit var navigationProxy: ServiceAddressEntryStep

    val viewModel: ServiceAddressEntryViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ServiceAddressEntryViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is already finishing after super.onCreate, all setup is skipped,
        // including setContentView; onDestroy has to tolerate that.
        if (isFinishing) return

        setContentView(R.layout.service_address_entry_activity)

        // A missing extra falls back to STANDARD's ordinal; an ordinal outside the enum's range
        // makes the array index throw.
        val navigationType =
            PresentationMode.values()[intent.getIntExtra("navigation_type", PresentationMode.STANDARD.ordinal)]
        // first throws NoSuchElementException if no injected step has this navigator, so every
        // mode passed to createIntent needs a matching step in the set.
        navigationProxy = serviceAddressEntryNavigationSet.first { it.navigator == navigationType }
        Timber.d("[onCreate] navigationProxy=$navigationProxy")

        setSupportActionBar(findViewById(ViewIds.toolbar))

        navigationProxy.injectView(this)

        var address: AddressDetails? = intent.getParcelableExtra("service_address")

        // On a fresh launch the intent's address seeds the view model. When restored from saved
        // state, the view model's current address is used instead, so the original is not
        // overwritten by the stale extra.
        val isSavedState = launchType == LaunchType.SAVED_STATE
        if (!isSavedState) {
            viewModel.setOriginalAddress(address)
        } else {
            address = viewModel.address
        }

        // Each AddressInfo event replaces the view model's address, which isAddressValid later
        // checks; the subscription is tied to compositeDisposable.
        findViewById<AddressEntryView>(ViewIds.addressEntryView).addressEntryViewResponseObservable
            .subscribe { state ->
                when (state) {
                    is AddressEntryState.AddressInfo -> viewModel.updateAddress(state.addressDetails)
                    is AddressEntryState.Error -> showErrorDialog(state.error)
                }
            }
            .addTo(compositeDisposable)

        findViewById<AddressEntryView>(ViewIds.addressEntryView).initializeWithDefaults(
            addressEntryViewConfig,
            isSavedState,
            Places.createClient(this),
            address,
            this::scrollToTop,
            this::scrollToBottom,
            this::submitAddressUpdates
        )

        // This is a shared listener object, so it is removed again in onDestroy.
        findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle)
            .addOnLayoutChangeListener(BrFabProgressCircle.layoutChangeListener)

        findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle)
            .setOnCompletionListener(this::fabCompletionAnimationFinished)

        findViewById<FloatingActionButton>(ViewIds.nextButton)
            .throttleClicks { submitAddressUpdates() }

        viewModel.uiModel.observe(this, Observer { uiModel ->
            onUiModelChanged(uiModel!!)
        })
    }

    private fun fabCompletionAnimationFinished() {
        Timber.d("[fabCompletionAnimationFinished]")
        // Runs only after finishProgress, which is started by SuccessState, has completed its
        // animation.
        navigationProxy.injectEntryActivity(this)
    }

    private fun onUiModelChanged(uiModel: ServiceAddressEntryUiModel) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            ServiceAddressEntryUiModel.ResetState -> {
                resetFields()
            }
            ServiceAddressEntryUiModel.Loading -> {
                // The button is shown before being disabled, so it stays visible with the progress
                // ring while input and resubmission are blocked.
                findViewById<FloatingActionButton>(ViewIds.nextButton).show()
                findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle).showProgress()

                findViewById<FloatingActionButton>(ViewIds.nextButton).disableViewTree()
                findViewById<AddressEntryView>(ViewIds.addressEntryView).disableFields()
            }
            is ServiceAddressEntryUiModel.Error -> {
                // A redelivered error was already shown once, so it returns early without another
                // dialog or any field reset.
                if (uiModel.isRedelivered) return

                showErrorDialog(uiModel.error)

                findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle).hideProgress()

                resetFields()
            }
            is ServiceAddressEntryUiModel.EditingState -> {
                // The next button's visibility follows whatever the step's handleBackPress returns
                // for this activity.
                if (navigationProxy.handleBackPress(this)) {
                    findViewById<FloatingActionButton>(ViewIds.nextButton).show()
                } else {
                    findViewById<FloatingActionButton>(ViewIds.nextButton).hide()
                }
            }
            ServiceAddressEntryUiModel.SuccessState -> {
                // The redelivered flag is forwarded so the progress circle can treat a repeated
                // success differently from the first one.
                findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle)
                    .finishProgress(uiModel.isRedelivered)
            }
        }
    }

    private fun resetFields() {
        findViewById<FloatingActionButton>(ViewIds.nextButton).enableViewTree()
        findViewById<AddressEntryView>(ViewIds.addressEntryView).enableFields()
    }

    private fun scrollToBottom() {
        // Scrolling is also gated on the step's handleBackPress result.
        if (navigationProxy.handleBackPress(this)) {
            findViewById<ScrollView>(ViewIds.scrollview).scrollToBottom()
        }
    }

    private fun scrollToTop() {
        // Scrolls to x 0 and to the address view's top offset within the scroll view, bringing its
        // top edge into view.
        findViewById<ScrollView>(ViewIds.scrollview).smoothScrollTo(
            0,
            findViewById<AddressEntryView>(ViewIds.addressEntryView).top
        )
    }

    private fun submitAddressUpdates() {
        // An invalid address puts the error on line one and does not save; a valid one saves only
        // when the step's handleBackPress also returns true.
        if (viewModel.isAddressValid()) {
            if (navigationProxy.handleBackPress(this)) {
                viewModel.saveAddress()
            }
        } else {
            findViewById<AddressEntryView>(ViewIds.addressEntryView)
                .setAddressLineOneError(getString(R.string.service_address_entry_must_select_error))
        }
    }

    fun launchSetupPayment() {
        startActivity(
            SetupPaymentActivity.createIntent(this, PresentationMode.STANDARD)
        )

        // Reset the view model shortly after the payment screen has been launched
        findViewById<FloatingActionButton>(ViewIds.nextButton).postDelayed(
            {
                viewModel.reset()
            },
            500L
        )
    }

    override fun onDestroy() {
        // The safe call covers the early return in onCreate, where no layout was set and
        // findViewById gives null.
        findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle)
            ?.removeOnLayoutChangeListener(BrFabProgressCircle.layoutChangeListener)
        super.onDestroy()
    }
}
