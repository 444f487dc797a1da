/*
 * Shows the account service options screen. It observes the view model's feature state and hands
 * active features to the feature view, which calls back here when the hotspot or Wi-Fi calling
 * entry is tapped. Each tap opens a dialog under a string tag, and findGroup turns that tag back
 * into the listener for its buttons. An error reaches the user as a message dialog only when it is
 * not marked as redelivered.
 */
package com.mirodor.flagship.account.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.resources.ViewIds
import com.mirodor.flagship.account.model.Feature
import com.mirodor.flagship.care.ui.PostFeedbackActivity
import com.mirodor.flagship.core.ui.BaseViewModelActivity
import com.mirodor.flagship.core.ui.dialog.DialogListener
import com.mirodor.flagship.core.ui.dialog.GroupFinder
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.mirodor.flagship.core.util.throttleViewClicks
import com.yahoo.harmony.R
import timber.log.Timber

class ServiceOptionsActivity : BaseViewModelActivity(), GroupFinder {

    companion object {
        /**
         * The event name is added as the TriggerEvent extra only when it is non-empty; an empty
         * string gives an intent with no extras.
         */
        fun createIntent(context: Context, fireSwrveEvent: String): Intent {
            val intent = Intent(context, ServiceOptionsActivity::class.java)
            if (fireSwrveEvent.isNotEmpty()) {
                intent.putExtra("TriggerEvent", fireSwrveEvent)
            }
            return intent
        }
    }

    /**
     * Built on first access, which happens in onCreate, so the base class's viewModelFactory is
     * read only then.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(AccountFeaturesViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base class has already started finishing, the layout, observer and listeners are
        // all skipped.
        if (isFinishing) return

        setContentView(R.layout.service_options_activity)
        setSupportActionBar(findViewById(ViewIds.toolbar))
        this.setupToolbarNavigation()

        // LiveData delivers only once the activity is started, so the listeners set below are
        // already in place when the first ActiveFeatures state reaches the view.
        viewModel.uiModel.observe(this, Observer(::handleUiModel))

        // Must run before displayActiveFeatures, because the view wires clicks only when a handler
        // is already set.
        findViewById<ServiceOptionsFeatureView>(ViewIds.featureView).apply {
            setListeners(scheduler, ::onFeaturePressed)
        }
        findViewById<Button>(ViewIds.featureIdeaButton).run {
            throttleViewClicks(scheduler) {
                startActivity(PostFeedbackActivity.createIntent(this@ServiceOptionsActivity))
            }
        }
    }

    /**
     * Only hotspot and Wi-Fi calling open a dialog; any other feature is just logged.
     */
    private fun onFeaturePressed(feature: Feature) {
        when (feature) {
            Feature.MOBILE_HOT_SPOT -> showHotSpotDialog()
            Feature.WIFI_CALLING -> showWifiCallingDialog()
            else -> Timber.d("[onFeaturePressed] No handling for $feature")
        }
    }

    private fun handleUiModel(uiModel: FeaturesState) {
        // An Error with isRedelivered set is dropped, so the same error does not open a second
        // dialog.
        when (uiModel) {
            FeaturesState.Loading -> Timber.d("[onUiModelChanged] Loading")
            is FeaturesState.Error -> if (uiModel.isRedelivered) return else showMessageDialog(uiModel.error)
            is FeaturesState.ActiveFeatures -> {
                // Looks the view up again on each state instead of keeping a reference.
                findViewById<ServiceOptionsFeatureView>(ViewIds.featureView)
                    .displayActiveFeatures(uiModel.features)
            }
        }
    }

    private fun showHotSpotDialog() {
        // The tag HOTSPOT_DIALOG is what findGroup matches to open wireless settings on the
        // positive button.
        ServiceOptionsDialog.Builder(this).run {
            setPositiveRes(R.string.mobile_hot_spot_dialog_positive_button)
            setNegativeRes(R.string.cancel)
            build()
        }.showForActivity(this, "HOTSPOT_DIALOG")
    }

    private fun showWifiCallingDialog() {
        // This dialog has no negative button, and its tag is not matched in findGroup, so the base
        // listener handles it.
        WifiCallingDialog.WifiCallingDialogBuilder(this).run {
            setPositiveRes(R.string.wifi_calling_dialog_positive_button)
            build()
        }.showForActivity(this, "WIFICALLING_DIALOG")
    }

    // The hotspot dialog's positive button opens the system wireless settings
    override fun findGroup(tag: String?): DialogListener {
        // Any other tag, including null and WIFICALLING_DIALOG, falls through to the base
        // GroupFinder.
        return when (tag) {
            "HOTSPOT_DIALOG" -> object : DialogListener {
                override fun onPositiveClicked(dialog: MessageDialogFragment) {
                    // The base behaviour runs first, then the settings screen opens.
                    super.onPositiveClicked(dialog)
                    startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                }
            }

            else -> super.findGroup(tag)
        }
    }
}
