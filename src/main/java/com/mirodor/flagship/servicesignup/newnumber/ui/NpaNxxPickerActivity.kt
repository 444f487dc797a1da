/*
 * Shows the NpaNxx choices passed in the launch intent as a selectable list, and asks
 * NewNumberViewModel to retrieve an MDN for the chosen one when the bottom button is clicked. The
 * view model's EntryState LiveData drives the screen: it locks or unlocks the list and button,
 * shows errors, and on MdnInfo stores the MDN and opens the confirmation screen. The same state
 * decides what the back button does.
 */
package com.mirodor.flagship.servicesignup.newnumber.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.core.ui.listpicker.ListPickerActivity
import com.mirodor.flagship.core.ui.showError
import com.mirodor.flagship.core.util.discard
import com.mirodor.flagship.servicesignup.general.ui.ServiceSignupLandingActivity
import com.mirodor.flagship.servicesignup.newnumber.model.NpaNxx
import com.mirodor.flagship.servicesignup.newnumber.model.NpaNxxInfo
import com.yahoo.harmony.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_list_picker.bottomButton
import timber.log.Timber

class NpaNxxPickerActivity : ListPickerActivity() {

    private lateinit var selectedMdn: String

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Reads the lateinit factory only on first access of viewModel; reading it before injection
     * would throw UninitializedPropertyAccessException.
     */
    private val factoryLazy = lazy { viewModelFactory }

    private val viewModel by lazy {
        ViewModelProviders.of(
            this, factoryLazy.value
        ).get(NewNumberViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skips the rest of setup if super.onCreate has already finished the activity.
        if (isFinishing) return

        window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusBar))

        setToolbarTitle(getString(R.string.npa_nxx_picker_toolbar_title))

        // The !! throws if the activity was started without this extra; createIntent always
        // supplies it.
        val npaNxxInfo = intent.getParcelableExtra<NpaNxxInfo>(NPA_NXX_INFO_LIST)!!
        updateItems(viewModel.createPickerItems(npaNxxInfo.npaNxxList), getSelectedPosition())

        // A null emission would throw here because of the !!.
        viewModel.uiModel.observe(this, Observer { onUiModelChanged(it!!) })

        // Only a selected NpaNxx item triggers the MDN request
        bottomButton.throttleClicks { _, _ ->
            adapter.getSelectedItem()?.value?.let {
                (it as? NpaNxx)?.let { npaNxx ->
                    viewModel.retrieveMdnAndAddToCart(npaNxx)
                }
            }
        }
    }

    override fun onBackPressedCustom() {
        // Because the when is an expression passed to discard, it must cover every EntryState case
        // plus null.
        when (viewModel.uiModel.value) {
            // Back presses are swallowed in these states and only logged.
            EntryState.IdleState,
            is EntryState.MdnInfo -> {
                Timber.d("[onBackPressedCustom] Disabling back button while loading")
            }

            // Opens the landing screen with the flag set to true, without finishing this activity.
            EntryState.LoadingState -> {
                Timber.d("[onBackPressedCustom] Mdn added navigating to ServiceSignup")
                startActivity(ServiceSignupLandingActivity.createIntent(this, true))
            }

            is EntryState.ErrorState,
            EntryState.FinishedState,
            null -> {
                super.onBackPressedCustom()
            }
        }.discard()
    }

    private fun navigateToConfirmation() {
        startActivity(
            NewNumberConfirmationActivity.createIntent(
                this, phoneNumber = selectedMdn
            )
        )
    }

    private fun onUiModelChanged(uiModel: EntryState) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        // Re-enables the list and the button once a request is no longer running
        val resetState = {
            adapter.setSelectable(true)
            bottomButton.setLoading(false)
            bottomButton.enable()
        }
        // IdleState locks the list and button; every other state unlocks them through resetState.
        when (uiModel) {
            EntryState.FinishedState,
            EntryState.LoadingState -> {
                resetState()
            }
            EntryState.IdleState -> {
                bottomButton.setLoading(true)
                bottomButton.disable()
                adapter.setSelectable(false)
            }
            is EntryState.ErrorState -> {
                resetState()
                // A redelivered error only resets the UI, so the same error is not shown twice.
                if (uiModel.isRedelivered) return
                showError(uiModel.error)
            }
            is EntryState.MdnInfo -> {
                resetState()

                // Must be assigned before navigateToConfirmation, which reads this lateinit field.
                selectedMdn = uiModel.mdn
                navigateToConfirmation()
            }
        }
    }

    companion object {

        private const val NPA_NXX_INFO_LIST = "npa_nxx_info_list"

        fun createIntent(context: Context, npaNxxInfo: NpaNxxInfo): Intent {
            return Intent(context, NpaNxxPickerActivity::class.java).apply {
                putExtra(NPA_NXX_INFO_LIST, npaNxxInfo)
            }
        }
    }
}
