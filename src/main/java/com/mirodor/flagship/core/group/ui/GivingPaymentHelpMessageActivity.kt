/*
 * Lets the gifter edit a message before reviewing the payment, then passes everything on to
 * GivingHelpLetsReviewActivity. onCreate wires the care and back buttons, logs a page view and
 * calls setupPaymentForm. That method reads the payment and request fields from the intent built
 * by createIntent and prefills the message box with a text built from the gifter name. The
 * continue button forwards those fields plus the current message text for a result. When that
 * result is RESULT_FINISH, this screen returns the same code and finishes, so the close passes
 * back up the chain.
 */
package com.mirodor.flagship.core.group.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import app.resources.ids.ViewIds
import com.google.android.material.textfield.TextInputEditText
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.LoadingButton
import com.yahoo.harmony.R

class GivingPaymentHelpMessageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity was already finished during super.onCreate, the layout and listeners are
        // not set up.
        if (isFinishing) return

        setContentView(R.layout.group_giving_help_message)

        findViewById<ImageButton>(ViewIds.careAskForGiving).setOnClickListener {
            startActivity(CareOverviewActivity.createIntent(this, true))
        }

        findViewById<ImageButton>(ViewIds.upNavAskForGiving).throttleClicks {
            onBackPressed()
        }

        with(analyticsManager.get() as AnalyticsTracker) {
            trackScreen("pageview", hashMapOf(
                FlowTag.PAGE_NAME.tag to "help_message_modal",
                FlowTag.TEALIUM_EVENT.tag to "pageview"
            ))
        }

        setupPaymentForm()
    }

    private fun setupPaymentForm() {
        val nonceToken = intent.getStringExtra(NONCE_TOKEN)
        // Defaults to 0 when the extra is missing, and that 0 is forwarded unchanged to the review
        // screen.
        val imageResource = intent.getIntExtra(IMAGE_RESOURCE, 0)
        val cardDetails = intent.getStringExtra(CARD_DETAILS)
        val groupName = intent.getStringExtra(GROUP_NAME)
        val gifterName = intent.getStringExtra(GIFTER_NAME)
        val requesterId = intent.getStringExtra(REQUESTER_ID)
        val requesterName = intent.getStringExtra(REQUESTER_NAME)
        val requestedAmount = intent.getStringExtra(REQUESTED_AMOUNT)
        val requesterSessionToken = intent.getStringExtra(REQUESTER_SESSION_TOKEN)

        // The message template takes one argument, the gifter name; the result is only starting
        // text, and the user may edit it.
        val message = String.format(
            resources.getString(R.string.giving_friend_payment_message),
            gifterName
        )
        findViewById<TextInputEditText>(ViewIds.givingHelpMembersDetails).setText(message)

        findViewById<LoadingButton>(ViewIds.paymentSendRequestButton).throttleClicks(scheduler) { _, _ ->
            trackEvent("continue_clicked", "", "button")
            // The text is read when the button is clicked rather than when the form was set up, so
            // any edits made in the box are what gets sent on.
            val messageEt = findViewById<TextInputEditText>(ViewIds.givingHelpMembersDetails)
            startActivityForResult(
                GivingHelpLetsReviewActivity.createIntent(
                    this,
                    nonceToken,
                    imageResource,
                    cardDetails,
                    groupName,
                    gifterName,
                    requesterId,
                    requesterName,
                    messageEt.text.toString(),
                    requestedAmount,
                    requesterSessionToken
                ), RESULT_FINISH
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_FINISH) {
            // Returning RESULT_FINISH hands the close request to whichever activity started this
            // one, so a caller that checks for that code, as GivingPaymentHelpActivity does,
            // finishes as well.
            setResult(RESULT_FINISH, Intent())
            finish()
        }
    }

    companion object {
        private const val NONCE_TOKEN = "nonceToken"
        private const val IMAGE_RESOURCE = "resourceId"
        private const val CARD_DETAILS = "cardDetails"
        private const val GROUP_NAME = "groupName"
        private const val GIFTER_NAME = "gifterName"
        private const val REQUESTER_NAME = "requesterName"
        private const val REQUESTER_ID = "requesterId"
        private const val REQUESTED_AMOUNT = "requestedAmount"
        private const val REQUESTER_SESSION_TOKEN = "requesterFirebasedId"
        /**
         * Request code for the review screen, and also the result code that is both received from
         * it and returned to this screen's caller.
         */
        private const val RESULT_FINISH = 4

        /**
         * Every text argument is nullable and stored as given; paymentResource is read back with 0
         * as the default. The keys must match those read in setupPaymentForm.
         */
        fun createIntent(
                context: Context,
                nonceToken: String?,
                paymentResource: Int,
                cardDetails: String?,
                groupName: String?,
                gifterName: String?,
                requesterName: String?,
                requesterId: String?,
                requestedAmount: String?,
                requesterSessionToken: String?
        ): Intent {
            return Intent(
                context,
                GivingPaymentHelpMessageActivity::class.java
            ).apply {
                putExtra(NONCE_TOKEN, nonceToken)
                putExtra(IMAGE_RESOURCE, paymentResource)
                putExtra(CARD_DETAILS, cardDetails)
                putExtra(GROUP_NAME, groupName)
                putExtra(GIFTER_NAME, gifterName)
                putExtra(REQUESTER_ID, requesterId)
                putExtra(REQUESTER_NAME, requesterName)
                putExtra(REQUESTED_AMOUNT, requestedAmount)
                putExtra(REQUESTER_SESSION_TOKEN, requesterSessionToken)
            }
        }
    }
}
