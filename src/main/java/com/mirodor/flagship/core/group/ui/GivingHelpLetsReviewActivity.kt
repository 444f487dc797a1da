/*
 * Shows a review screen for a gift payment to a requester and submits it. createIntent stores
 * every input as an intent extra, and onCreate binds those extras into the layout. The submit
 * button builds a GiftRequestDTO and hands it to GroupPaymentViewModel. The view model's
 * giftPaymentUiState then drives handlePaymentState, which shows a confirmation dialog or a
 * max-attempt dialog, or starts the failure screen. All dialogs and the loader go through one
 * FragmentStackNavigator. A result code of 4 from the failure screen is passed back to this
 * screen's caller, and this screen closes.
 */
package com.mirodor.flagship.core.group.ui

import android.content.Intent
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.resources.ids.ViewIds
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.group.model.GiftRequestDTO
import com.mirodor.flagship.core.ui.BaseViewModelActivity
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.composition.FragmentStackNavigator
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.KeyboardUtils
import com.mirodor.flagship.core.util.throttleClicks
import com.yahoo.harmony.R
import timber.log.Timber

class GivingHelpLetsReviewActivity : BaseViewModelActivity(), LoadingHost {

    companion object IntentFactory {

        /**
         * Each argument is written under its Param key, and nullable strings are stored as given,
         * so readers get null back for them.
         */
        fun createIntent(context: Context, nonceToken: String?, resourceId: Int, cardDetails: String?, groupName: String?, gifterName: String?, requesterId: String?, requesterName: String?, customHelpMessage: String?, requestedAmount: String?, requesterFirebasedId: String?): Intent =
                Intent(context, GivingHelpLetsReviewActivity::class.java).apply {
                    putExtra(Param.SUBSCRIBER_TOKEN, nonceToken)
                    putExtra(Param.RESOURCE_ID, resourceId)
                    putExtra(Param.CARD_DETAILS, cardDetails)
                    putExtra(Param.GROUP_NAME, groupName)
                    putExtra(Param.GIFTER_NAME, gifterName)
                    putExtra(Param.REQUESTER_ID, requesterId)
                    putExtra(Param.REQUESTER_NAME, requesterName)
                    putExtra(Param.CUSTOM_HELP_MESSAGE, customHelpMessage)
                    putExtra(Param.REQUESTED_AMOUNT, requestedAmount)
                    putExtra(Param.REQUESTER_FIREBASE_ID, requesterFirebasedId)
                }
    }

    /**
     * Built at field initialisation from this activity's supportFragmentManager; the dialog,
     * loader and detach calls in this class all go through it.
     */
    private val compositionController = FragmentStackNavigator(this.supportFragmentManager)

    private val viewModelFactoryLazy by lazy { getViewModelFactory() }

    /**
     * ViewModelProviders.of with this activity returns the same GroupPaymentViewModel across
     * configuration changes, so a payment state outlives recreation. The factory is only fetched
     * on first access.
     */
    private val viewModelLazy = lazy {
        ViewModelProviders.of(this, viewModelFactoryLazy).get(GroupPaymentViewModel::class.java)
    }

    private val viewModel: GroupPaymentViewModel by viewModelLazy

    /**
     * Read from the intent on every access, so it can be null; the confirmation dialog passes ""
     * in that case.
     */
    private val requestedAmount get() = intent.getStringExtra(Param.REQUESTED_AMOUNT)

    private val requesterName get() = intent.getStringExtra(Param.REQUESTER_NAME)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is already finishing after super.onCreate, layout, observers and
        // analytics are skipped.
        if (isFinishing) {
            return
        }
        setContentView(R.layout.group_giving_help_payment_review)

        // Bound to this activity's lifecycle; a null state would throw at the non-null assertion.
        viewModel.giftPaymentUiState.observe(this, Observer { state ->
            handlePaymentState(state!!)
        })

        (findViewById<View>(ViewIds.careHowItWorks) as ImageButton).setOnClickListener {
            val intent = CareOverviewActivity.CareOverviewIntents.createIntent(this, true)
            startActivity(intent)
        }

        (findViewById<View>(ViewIds.upNavHowItWorks) as ImageButton).setThrottledClickListener {
            onBackPressed()
        }

        // Sends a page view on every onCreate, so a recreated screen sends it again.
        val analytics: AnalyticsTracker = analyticsManager.get()
        analytics.trackScreen("pageview", hashMapOf(
            FlowTag.PAGE_NAME.tag to "review_request_details_modal",
            FlowTag.TEALIUM_EVENT.tag to "pageview"
        ))

        bindReviewDetails()
    }

    private fun handlePaymentState(state: ThankState) {
        when (state) {
            // As on the failure screen: Idle ends the loader, Loading is the view model's answer to
            // a gift the server took.
            is ThankState.Idle -> setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            is ThankState.Loading -> {
                // Whatever content is on top is removed first, so a redelivered state clears the
                // stack without attaching anything new.
                detachContent()
                if (state.isRedelivered())
                    return
                // Uses compositionController directly, not the posted attachContent override, so
                // it gets neither the deferral nor the IllegalStateException catch.
                compositionController.attachContent(NavigationAction(GroupGivingPaymentConfirmationDialog.newInstance(requestedAmount ?: "", requesterName ?: "")))
            }
            is ThankState.Error -> {
                detachContent()
                if (state.isRedelivered())
                    return
                // Compared as a string, so only exactly "true" opens the max-attempt dialog, and a
                // null flag does not throw.
                if ("true" == state.error.isMaxAttempt) {
                    compositionController.attachContent(NavigationAction(MaxAttemptDialogFragment.create()))
                } else if (state.error.message != null) {
                    val analytics: AnalyticsTracker = analyticsManager.get()
                    analytics.trackError("link", "Oops! The payment failed, please check credit card or provide different payment method", "", "error", "")
                    startFailureActivity()
                }
            }
        }
    }

    override fun attachContent(action: NavigationAction) {
        // Posted to run after the current message on this thread's looper. If the fragment
        // transaction throws IllegalStateException, the error is logged and no content is shown.
        Handler().post {
            try {
                compositionController.attachContent(action)
                KeyboardUtils.hideKeyboard(this)
            } catch (e: IllegalStateException) {
                Timber.e(e, "Error while opening minimized app")
            }
        }
    }

    override fun detachContent() {
       compositionController.detachContent()
    }

    override fun setLoading(show: Boolean, style: LoaderStyle) {
        compositionController.setLoading(show, style)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked. Any other result, including a cancel, leaves this
        // review screen open.
        if (resultCode == 4) {
            // Pass the failure result from the error screen on to the caller
            setResult(4, Intent())
            finish()
        }
    }

    private fun bindReviewDetails() {
        with(intent) {
            val nonceToken = getStringExtra(Param.SUBSCRIBER_TOKEN)
            val cardDetails = getStringExtra(Param.CARD_DETAILS)
            val groupName = getStringExtra(Param.GROUP_NAME)
            val gifterName = getStringExtra(Param.GIFTER_NAME)
            val requesterId = getStringExtra(Param.REQUESTER_ID)
            val requesterName = getStringExtra(Param.REQUESTER_NAME)
            val requestedAmount: String? = getStringExtra(Param.REQUESTED_AMOUNT)
            val customHelpMessage = getStringExtra(Param.CUSTOM_HELP_MESSAGE)
            val requesterFirebasedId = getStringExtra(Param.REQUESTER_FIREBASE_ID)

            // Shows the amount without its fraction: "$25.50" becomes "$25", and a value with no
            // dot is shown whole.
            findViewById<View>(ViewIds.letsReviewOneTimePaymentAmount).let { amountOneTimeText ->
                (amountOneTimeText as TextView).text = requestedAmount?.substringBefore(".")
            }

            // With no card details, the payment method view keeps whatever the layout set.
            cardDetails?.let {
                // A Braintree address is shown as the generic PayPal label instead of the raw value
                if (it.contains(Param.BRAIN_TREE_DEFAULT_EMAIL_ID)) {
                    findViewById<View>(ViewIds.letsReviewPaymentMethodCardNumber).let { emailText ->
                        val paypalEmailID: String = String.format(getString(R.string.general_payment_method_paypal_noemail))
                        (emailText as TextView).text = paypalEmailID
                    }
                } else
                    findViewById<View>(ViewIds.letsReviewPaymentMethodCardNumber).let { emailText ->
                        (emailText as TextView).text = cardDetails
                    }
            }

            findViewById<View>(ViewIds.letsReviewPaymentReviewMessage).let { reviewMessage ->
                (reviewMessage as TextView).text = customHelpMessage
            }

            val messageBodyHeading: String = String.format(getString(R.string.giving_payment_review_message), requesterName)
            findViewById<View>(ViewIds.letsReviewPaymentName).let { reviewName ->
                (reviewName as TextView).text = messageBodyHeading
            }

            val messageBodyRecipient: String = String.format(getString(R.string.giving_payment_review_recipient_name), requesterName)
            findViewById<View>(ViewIds.letsReviewPaymentRecipientName).let { reviewRecipientName ->
                (reviewRecipientName as TextView).text = messageBodyRecipient
            }

            // throttleClicks on scheduler limits rapid repeated taps, so a double tap does not
            // start two payment requests.
            findViewById<View>(ViewIds.letsReviewPaymentButton).let { reviewPaymentSubmit ->
                (reviewPaymentSubmit as LoadingButton).throttleClicks(scheduler) { _, _ ->
                    trackEvent("submit_payment", "", "button")

                    // The amount is reduced to whole units. For example, "$1,250.75" becomes
                    // "$1,250", then "1,250", then "1250", and finally 1250. Any other non-digit
                    // left over makes toInt throw NumberFormatException.
                    val giftRequestDTO: GiftRequestDTO? =
                        if (requestedAmount != null) {
                            GiftRequestDTO(
                                amount = requestedAmount.substringBefore(".").replace("$", "").replace(",", "").toInt(),
                                giftWithMessage = customHelpMessage,
                                groupName = groupName,
                                requesterFirebasedId = requesterFirebasedId,
                                requester = requesterName,
                                nonce = nonceToken,
                                sendTo = requesterId)
                        } else null
                    // With no requested amount, a tap is only tracked and no payment is requested.
                    giftRequestDTO?.let { viewModel.requestGiftPayment(it) }
                }
            }

            findViewById<View>(ViewIds.letsReviewPaymentCancelButton).let { reviewPaymentCancel ->
                (reviewPaymentCancel as AppCompatTextView).setThrottledClickListener {
                    // Cancel opens a confirmation dialog instead of leaving the screen directly.
                    compositionController.attachContent(NavigationAction(GroupGivingPaymentCancelConfirmationDialog.newInstance()))
                }
            }
        }
    }

    /**
     * The failure screen gets the same request data except the card details, resource id and
     * gifter name. It is started with request code 4, and onActivityResult reacts to a result code
     * of 4 from it.
     */
    private fun startFailureActivity() {
        with(intent) {
            val nonceToken = getStringExtra(Param.SUBSCRIBER_TOKEN)
            val groupName = getStringExtra(Param.GROUP_NAME)
            val requesterId = getStringExtra(Param.REQUESTER_ID)
            val requesterName = getStringExtra(Param.REQUESTER_NAME)
            val requestedAmount: String? = getStringExtra(Param.REQUESTED_AMOUNT)
            val customHelpMessage = getStringExtra(Param.CUSTOM_HELP_MESSAGE)
            val requesterFirebasedId = getStringExtra(Param.REQUESTER_FIREBASE_ID)
            val intent = GroupPaymentFailureErrorActivity.createIntent(
                    this@GivingHelpLetsReviewActivity,
                    requestedAmount = requestedAmount,
                    requesterFirebasedId = requesterFirebasedId,
                    customHelpMessage = customHelpMessage,
                    groupName = groupName,
                    requesterName = requesterName,
                    nonceToken = nonceToken,
                    requesterId = requesterId)
            startActivityForResult(intent, 4)
        }
    }

    /**
     * Keys shared by createIntent, the property getters, bindReviewDetails and
     * startFailureActivity; a value changed here changes what every one of them reads and writes.
     */
    private object Param {
        const val RESOURCE_ID = "resourceId"
        const val GIFTER_NAME = "gifterName"
        const val GROUP_NAME = "groupName"
        const val REQUESTER_ID = "requesterId"
        const val REQUESTER_NAME = "requesterName"
        const val REQUESTED_AMOUNT = "requestedAmount"
        const val CARD_DETAILS = "cardDetails"
        const val SUBSCRIBER_TOKEN = "nonceToken"
        const val CUSTOM_HELP_MESSAGE = "customHelpMessage"
        const val REQUESTER_FIREBASE_ID = "requesterFirebasedId"
        /**
         * Matched with contains against the card details string, so any address containing this
         * suffix gets the generic label.
         */
        const val BRAIN_TREE_DEFAULT_EMAIL_ID: String = "@braintreepayments.com"
    }
}
