/*
 * Runs the landing step of service signup: it asks CartStatusViewModel for the order status and
 * renders each SignupFlowState the view model emits. Forward-navigation states open the next step,
 * except MDNExpires, which shows a dialog whose positive button returns to zip code entry. The
 * BYOD IMEI step is started with a request code, so coming back from it rechecks the order status.
 * Error states show a message, and flow responses go back to the view model. The menu offers help
 * and sign-out, and connection changes toggle an offline view.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import signup.navigation.navigateForwards
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.core.analytics.events.AnalyticsEvent
import com.mirodor.flagship.core.annotation.TealiumPage
import com.mirodor.flagship.core.ui.BaseActivity3
import com.mirodor.flagship.core.ui.NavigationDirection
import com.mirodor.flagship.core.ui.dialog.DialogListener
import com.mirodor.flagship.core.ui.dialog.GroupFinder
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.mirodor.flagship.core.util.makeGone
import com.mirodor.flagship.core.util.makeVisible
import com.mirodor.flagship.servicesignup.general.model.CartStatusForwardsNavigation
import com.mirodor.flagship.servicesignup.general.model.FlowEntryType
import com.mirodor.flagship.servicesignup.newnumber.ui.ZipCodeEntryActivity
import com.mirodor.flagship.shop.landing.ProspectiveShopLandingActivity
import com.yahoo.harmony.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.service_signup_landing_activity.*
import timber.log.Timber

/**
 * Implements GroupFinder so that a dialog shown under a tag can get its listener back through
 * findGroup.
 */
@TealiumPage(flowName = "", pageName = "tealium_event")
class ServiceSignupLandingActivity : BaseActivity3(), GroupFinder {
    companion object {
        /**
         * This tag must match in showMdnExpiredDialog and findGroup, or the dialog's buttons get
         * the parent's listener.
         */
        private const val MESSAGE_DIALOG_MDN_EXPIRED = "mdn_expires"
        /**
         * Passed only for ByodImeiEntry; onActivityResult watches for it.
         */
        private const val REQUEST_CHECK_BYOD = 100

        /**
         * With startFresh the new task is cleared, so this screen becomes the only one on the back
         * stack.
         */
        fun createIntent(context: Context, startFresh: Boolean = false) =
                Intent(context, ServiceSignupLandingActivity::class.java).apply {
                    if (startFresh) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
    }

    @Inject
    override lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CartStatusViewModel::class.java)
    }

    private fun renderUiModel(uiModel: SignupFlowState) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")

        // The spinner shows only for Idle; for example, Started or any error clears it.
        resumeButton.setLoading(uiModel == SignupFlowState.Idle)

        when (uiModel) {
            SignupFlowState.Idle -> {
                // noop
            }

            SignupFlowState.Started -> {
                // noop
            }

            is SignupFlowState.SignupFlowForwardsNavigation -> uiModel.cartStatusNavigation?.let { handleNavigation(it) }

            is SignupFlowState.Error -> {
                // Errors flagged as redelivered are dropped, so only a new error shows a message.
                if (uiModel.isRedelivered) return
                displayErrorMessage(uiModel.error)
            }

            is SignupFlowState.FlowSuccess -> {
                // A null response is ignored and nothing is rendered.
                uiModel.response?.let { viewModel.handleFlowResponse(this, it) }
            }

            is SignupFlowState.FlowError -> {
                if (uiModel.isRedelivered) return
                displayErrorMessage(uiModel.error)
            }
        }
    }

    private fun handleNavigation(navigation: CartStatusForwardsNavigation) {
        // Every destination except ByodImeiEntry gets a null request code.
        val requestCode = when (navigation.destination) {
            FlowEntryType.ByodImeiEntry -> REQUEST_CHECK_BYOD
            else -> null
        }

        when (navigation.destination) {
            // MDNExpires never navigates forward; the user decides in the dialog.
            FlowEntryType.MDNExpires -> {
                showMdnExpiredDialog()
            }
            else -> {
                navigation.navigateForwards(
                    activity = this@ServiceSignupLandingActivity,
                    supplyForResult = false,
                    requestCode = requestCode
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result code, including a cancel, triggers a new status check.
        if (requestCode == REQUEST_CHECK_BYOD) {
            Timber.d("[onActivityResult] coming back from byod device screen; recheck order status")
            viewModel.checkOrderStatus()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isFinishing) return

        setContentView(R.layout.service_signup_landing_activity)

        window.statusBarColor = ContextCompat.getColor(this, R.color.negative_status_bar_30)

        setSupportActionBar(toolbar)

        // Sends a "resume" analytics event, then opens the shop landing screen with "cart" stored
        // under that screen's own tag as the extra key.
        resumeButton.throttleClicks(scheduler) { _, _ ->
            analyticsManager.get().trackEvent("resume", "", "")
            val intent = ProspectiveShopLandingActivity.createIntent(this)
            intent.putExtra(ProspectiveShopLandingActivity.getTag(), "cart")
            this.startActivity(intent)
        }

        viewModel.uiModel.observe(this, Observer { uiModel -> renderUiModel(uiModel) })

        // Called after observing, so the resulting states reach renderUiModel.
        viewModel.checkOrderStatus()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.help_signout_activity_menu, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menuHelp -> {
                startActivity(CareOverviewActivity.createIntent(this))
                true
            }
            R.id.menuSignOut -> {
                signOut()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun helpAnalyticsEvent() = AnalyticsEvent.ServiceSignupLandingHelp

    /**
     * Kept as a single field so findGroup returns the same listener each time; only the positive
     * button is overridden, and it moves to zip code entry with BACKWARD_ONLY.
     */
    private val mdnExpiredListener = object : DialogListener {
        override fun onPositiveClicked(dialog: MessageDialogFragment) {
            super.onPositiveClicked(dialog)
            navigateTo(
                ZipCodeEntryActivity.createIntent(applicationContext),
                NavigationDirection.BACKWARD_ONLY)
        }
    }

    private fun showMdnExpiredDialog() {
        val builder = MessageDialogFragment.Builder(this)
        builder.setTitle(getString(R.string.mdn_expired_title))
        builder.setMessage(getString(R.string.mdn_expired_description))
        builder.setPositiveText(getString(R.string.mdn_expired_button))
        builder.setNegativeText(getString(R.string.cancel))
        builder.setType(MessageDialogFragment.Parameters.DialogType.Error)

        // The tag links this dialog to mdnExpiredListener through findGroup.
        builder.build().showForActivity(this, MESSAGE_DIALOG_MDN_EXPIRED)
    }

    @CallSuper
    override fun findGroup(tag: String?): DialogListener =
        when (tag) {
            // Unknown tags fall through to the parent's lookup.
            MESSAGE_DIALOG_MDN_EXPIRED ->
                mdnExpiredListener
            else -> super.findGroup(tag)
        }

    override fun setConnectionState(connected: Boolean) {
        super.setConnectionState(connected)

        // The offline view shows only while disconnected.
        noConnectionView.apply {
            if (connected) {
                makeGone()
            } else {
                makeVisible()
            }
        }
    }
}
