/*
 * Shows the confirmation screen for an accepted, paid group request, filled from string extras
 * that the Launcher companion writes under its key constants. onCreate inflates the layout, wires
 * the help and up-navigation buttons, records a pageview, then binds the extras into the header,
 * sender line and note. The send-response button forwards the group name, gifter id, requester
 * name and requester due date to GroupRequestAcceptedThanksActivity with request code 4, and
 * onActivityResult closes this screen when a result code of 4 comes back.
 */
package com.mirodor.flagship.core.group.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.ui.BaseActivity
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.group_request_accepted_paid.*

class GroupRequestAcceptedActivity : BaseActivity() {

    // Must run after setContentView, because the synthetic view properties look up views in the
    // inflated layout. Extras that are absent from the intent come back as null.
    private fun bindAcceptedDetails() {
        val groupName = intent.getStringExtra(Launcher.INTENT_GROUP_NAME)
        val gifterId = intent.getStringExtra(Launcher.INTENT_GIFTER_ID)
        val requesterDueDate = intent.getStringExtra(Launcher.INTENT_REQUESTER_DUE_DATE)
        val requesterName = intent.getStringExtra(Launcher.INTENT_REQUESTER_NAME)
        val requestedAmount = intent.getStringExtra(Launcher.INTENT_REQUESTED_AMOUNT)
        val dueDate = intent.getStringExtra(Launcher.INTENT_DUE_DATE)
        val gifterNote = intent.getStringExtra(Launcher.INTENT_GIFTER_NOTE)

        // The resource string takes three arguments in this order: requester name, requested
        // amount, then due date. dueDate fills the header, while requesterDueDate is only
        // forwarded to the thanks screen.
        val headerText =
            String.format(resources.getString(R.string.request_accepted_paid_header), requesterName, requestedAmount, dueDate)
        requestAcceptedHeader.text = headerText
        val fromText = String.format(resources.getString(R.string.request_accepted_paid_from), requesterName)
        requestAcceptedFrom.text = fromText
        requestAcceptedMessage.text = gifterNote

        requestAcceptedSendResponseButton.throttleClicks(scheduler) { _, _ ->
            trackEvent("send_response", "", "button")
            // The 4 passed here is the request code, but onActivityResult below compares the
            // result code against 4.
            startActivityForResult(
                GroupRequestAcceptedThanksActivity.Launcher.createIntent(
                    this,
                    groupName,
                    gifterId,
                    requesterName,
                    requesterDueDate
                ), 4
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 4) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is already finishing after the base setup, the layout, listeners,
        // analytics and binding are all skipped.
        if (isFinishing) {
            return
        }
        setContentView(R.layout.group_request_accepted_paid)

        careAcceptedHelp.setOnClickListener {
            startActivity(CareOverviewActivity.createIntent(this, true))
        }
        setThrottledClickListener(upNavAcceptedHelp) {
            onBackPressed()
        }

        analyticsManager.get().trackScreen(
            "pageview", hashMapOf(
                FlowTag.PAGE_NAME.tag to "accepted_paid_bill_modal",
                FlowTag.TEALIUM_EVENT.tag to "pageview"
            )
        )

        bindAcceptedDetails()
    }

    companion object Launcher {
        /**
         * Parameters are positional and requesterDueDate comes second, before gifterId, so callers
         * must keep this order even though the extras are stored under named keys.
         */
        fun createIntent(
            context: Context,
            groupName: String?,
            requesterDueDate: String,
            gifterId: String?,
            requesterName: String,
            requestedAmount: String,
            dueDate: String,
            gifterNote: String
        ): Intent {
            return Intent(context, GroupRequestAcceptedActivity::class.java).apply {
                putExtra(INTENT_GROUP_NAME, groupName)
                putExtra(INTENT_GIFTER_ID, gifterId)
                putExtra(INTENT_REQUESTER_DUE_DATE, requesterDueDate)
                putExtra(INTENT_REQUESTER_NAME, requesterName)
                putExtra(INTENT_REQUESTED_AMOUNT, requestedAmount)
                putExtra(INTENT_DUE_DATE, dueDate)
                putExtra(INTENT_GIFTER_NOTE, gifterNote)
            }
        }

        const val INTENT_GROUP_NAME = "groupName"
        const val INTENT_GIFTER_ID = "gifterId"
        const val INTENT_REQUESTER_DUE_DATE = "requesterDueDate"
        const val INTENT_REQUESTER_NAME = "requesterName"
        const val INTENT_REQUESTED_AMOUNT = "requestedAmount"
        const val INTENT_DUE_DATE = "dueDate"
        const val INTENT_GIFTER_NOTE = "gifterNote"
    }
}
