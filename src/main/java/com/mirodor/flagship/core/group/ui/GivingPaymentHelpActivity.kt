/*
 * Shows another member's request for help with a payment and lets the gifter either continue to
 * payment options or decline. The intent built by createIntent carries the request fields.
 * onCreate wires the care and back buttons, logs a page view and calls bindRequest, which fills
 * the header, body and note text and asks GroupRequestViewModel to refresh the amount for the
 * requester. The refreshed amount comes back through the bandUpdateState observer to
 * onUiModelChanged, which rewrites the header and the stored requestedAmount when the amount has
 * changed. Both follow-up screens are started for a result, and a result equal to RESULT_FINISH
 * closes this screen.
 */
package com.mirodor.flagship.core.group.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.resources.ids.ViewIds
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.util.DateFormats
import com.yahoo.harmony.R
import javax.inject.Inject
import timber.log.Timber

class GivingPaymentHelpActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Holds the amount shown in the header. It starts empty, is replaced by the intent extra in
     * bindRequest (null if that extra is absent) and can later be replaced by the refreshed amount
     * from onUiModelChanged. The continue button reads it when clicked, so a refreshed amount is
     * the one passed on.
     */
    private var requestedAmount: String? = ""

    /**
     * Created on first read, which is the observe call in onCreate, so viewModelFactory must be
     * injected before then or the lateinit read throws.
     */
    private val viewModel: GroupRequestViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(GroupRequestViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity was already finished during super.onCreate, the screen is not inflated
        // or wired.
        if (isFinishing) return

        setContentView(R.layout.group_giving_help)

        findViewById<ImageButton>(ViewIds.careGivingHelp).setOnClickListener {
            startActivity(CareOverviewActivity.createIntent(this, true))
        }

        findViewById<ImageButton>(ViewIds.upNavGivingHelp).throttleClicks {
            onBackPressed()
        }

        // Registered before bindRequest starts the amount update, so its result reaches
        // onUiModelChanged; the !! assumes the LiveData never emits null.
        viewModel.bandUpdateState.observe(this, Observer { uiModel -> onUiModelChanged(uiModel!!) })

        with(analyticsManager.get() as AnalyticsTracker) {
            trackScreen("pageview", hashMapOf(
                FlowTag.PAGE_NAME.tag to "can_you_help_modal",
                FlowTag.TEALIUM_EVENT.tag to "pageview"
            ))
        }

        bindRequest()
    }

    private fun bindRequest() {
        requestedAmount = intent.getStringExtra(REQUESTED_AMOUNT)
        val gifterName = intent.getStringExtra(GIFTER_NAME)
        val groupName = intent.getStringExtra(GROUP_NAME)
        val sessionToken = intent.getStringExtra(REQUESTER_SESSION_TOKEN)
        val dueDate = intent.getStringExtra(DUE_DATE)
        val requesterId = intent.getStringExtra(REQUESTER_ID)
        val gifterId = intent.getStringExtra(GIFTER_ID)
        val requesterName = intent.getStringExtra(REQUESTER_NAME)
        val requestedNote = intent.getStringExtra(REQUESTED_NOTE)

        // The refresh is requested only when a requester id was passed; otherwise the header keeps
        // the amount from the intent.
        if (requesterId != null) {
            viewModel.updateBandAmount(requesterId)
        }
        // The header template takes three arguments in order: the requester name, the amount and
        // the due date reformatted by DateFormats.formatDateMdy.
        val message = String.format(
            resources.getString(R.string.gifter_giving_halp_header),
            requesterName, requestedAmount, DateFormats.formatDateMdy(dueDate)
        )
        findViewById<TextView>(ViewIds.givingFriendPaymentHelpHeader).text = message
        val bodyText = String.format(
            resources.getString(R.string.giving_friend_payment_help_body),
            requesterName
        )
        findViewById<TextView>(ViewIds.givingFriendPaymentHelpBody).text = bodyText
        val localMessage = findViewById<TextView>(ViewIds.givingFriendPaymentHelpMessage)
        // Line breaks in the note arrive as ^LB^ markers
        localMessage.text = requestedNote?.replace("^LB^", "\n")

        // Both buttons use RESULT_FINISH as the request code, and whichever screen they open can
        // close this one by returning that same value as its result code.
        findViewById<LoadingButton>(ViewIds.givingFriendPaymentHelpButton).throttleClicks(scheduler) { _, _ ->
            trackEvent("yes_continue_cliked", "", "button")
            startActivityForResult(
                GivingPaymentOptionsActivity.createIntent(
                    this,
                    gifterName,
                    groupName,
                    requesterName,
                    requestedAmount,
                    sessionToken,
                    requesterId,
                    gifterId
                ), RESULT_FINISH
            )
        }

        findViewById<AppCompatTextView>(ViewIds.givingFriendPaymentHelpSorryButton).throttleClicks {
            trackEvent("sorry_cant_help", "", "text_link")
            startActivityForResult(
                GivingHelpPaymentDeclineActivity.createIntent(
                    this,
                    gifterName,
                    requesterName,
                    requesterId
                ), RESULT_FINISH
            )
        }
    }

    /**
     * Idle and Loading need no UI change. Error and Success states flagged isRedelivered are
     * skipped, so a state that was already handled is not acted on again.
     */
    private fun onUiModelChanged(uiModel: AmountUpdateState) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            AmountUpdateState.Idle, AmountUpdateState.Loading -> return
            is AmountUpdateState.Error -> {
                if (uiModel.isRedelivered) return
                showError(uiModel.error)
            }
            is AmountUpdateState.Success -> {
                if (uiModel.isRedelivered) return
                // The formatted amount is cut at the first dot, so "25.00" becomes "25", and a
                // string with no dot is kept whole. It is then compared as text with
                // requestedAmount.
                val amount =
                    viewModel.formatAmount(uiModel.bandUpdatedAmount.updatedAmount).substringBefore(
                        "."
                    )
                val dueDate = intent.getStringExtra(DUE_DATE)
                val requesterName = intent.getStringExtra(REQUESTER_NAME)
                // Only a changed amount rebuilds the header, using the same three arguments as
                // bindRequest, and that amount also becomes the one the continue button forwards.
                if (amount != requestedAmount) {
                    val message = String.format(
                        resources.getString(R.string.gifter_giving_halp_header),
                        requesterName, amount, DateFormats.formatDateMdy(dueDate)
                    )
                    requestedAmount = amount
                    findViewById<TextView>(ViewIds.givingFriendPaymentHelpHeader).text = message
                }

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked, so RESULT_FINISH from either child screen finishes this
        // activity, while other results such as a cancel leave it open.
        if (resultCode == RESULT_FINISH) {
            finish()
        }
    }

    companion object {
        private const val REQUESTED_AMOUNT = "requestedAmount"
        private const val GIFTER_NAME = "gifterName"
        private const val GROUP_NAME = "groupName"
        private const val REQUESTER_SESSION_TOKEN = "requesterFirebasedId"
        private const val DUE_DATE = "dueDate"
        private const val REQUESTER_ID = "requesterId"
        private const val GIFTER_ID = "gifterId"
        private const val REQUESTER_NAME = "requesterName"
        private const val REQUESTED_NOTE = "requestedNote"
        /**
         * Used both as the request code for the child screens and as the result code that makes
         * this screen finish.
         */
        private const val RESULT_FINISH = 4

        /**
         * Every argument except groupName is non-null. The keys match those read in bindRequest
         * and onUiModelChanged, so changing a key on one side means changing it on the other.
         */
        fun createIntent(
                context: Context,
                gifterName: String,
                groupName: String?,
                requestedAmount: String,
                requesterFirebasedId: String,
                dueDate: String,
                requesterId: String,
                gifterId: String,
                requestedName: String,
                requestedNote: String
        ): Intent {
            return Intent(
                context,
                GivingPaymentHelpActivity::class.java
            ).apply {
                putExtra(GIFTER_NAME, gifterName)
                putExtra(GROUP_NAME, groupName)
                putExtra(REQUESTER_NAME, requestedName)
                putExtra(REQUESTED_AMOUNT, requestedAmount)
                putExtra(REQUESTER_SESSION_TOKEN, requesterFirebasedId)
                putExtra(DUE_DATE, dueDate)
                putExtra(REQUESTER_ID, requesterId)
                putExtra(GIFTER_ID, gifterId)
                putExtra(REQUESTED_NOTE, requestedNote)
            }
        }
    }
}
