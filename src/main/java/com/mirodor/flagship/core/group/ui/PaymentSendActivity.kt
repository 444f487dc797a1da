/*
 * Collects a payment request for group members and sends it through GroupMembersSendViewModel.
 * createIntent packs the amount, due dates, first name, group name and member list into extras,
 * which setupSendRequest reads to prefill a header and an editable message. The send button is
 * enabled only once the checkbox is checked, and clicking it builds a GroupMembersSendRequestDTO.
 * State from the view model's uiModel drives onUiModelChanged, which on success pushes
 * PaymentRequestSentFragment through the shared FragmentStackNavigator. Cancellation flows come
 * back through findGroup and onActivityResult.
 */
package com.mirodor.flagship.core.group.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputEditText
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.group.model.GroupMembersResponse
import com.mirodor.flagship.core.group.model.GroupMembersResponseList
import com.mirodor.flagship.core.group.model.GroupMembersSendRequestDTO
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.composition.FragmentStackNavigator
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.dialog.DialogListener
import com.mirodor.flagship.core.ui.dialog.GroupFinder
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.yahoo.harmony.R
import javax.inject.Inject
import timber.log.Timber

class PaymentSendActivity : BaseActivity(), LoadingHost, GroupFinder, CompoundButton.OnCheckedChangeListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Built lazily, so viewModelFactory must be injected before the first access, which is the
     * observe call in onCreate.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[GroupMembersSendViewModel::class.java]
    }

    private val navigator = FragmentStackNavigator(supportFragmentManager)
    /**
     * Re-reads the parcelable extra on every access rather than caching it, so setupSendRequest
     * and the Success branch each get their own read.
     */
    private val groupMembers: GroupMembersResponseList?
        get() = intent.getParcelableExtra(GROUPMEMBERS_LIST_INTENT_KEY)

    /**
     * Joins member names with a bare comma and no space, for example "Ann" and "Bo" give "Ann,Bo".
     * An empty list gives an empty string.
     */
    private fun List<GroupMembersResponse>.joinNames(): String {
        val sb = StringBuilder()
        forEachIndexed { index, element ->
            sb.append(element.name)
            if (index != size - 1) {
                sb.append(",")
            }
        }
        return sb.toString()
    }

    private fun disableSendButton() {
        findViewById<LoadingButton>(R.id.paymentSendRequestButton).disable()
    }

    private fun enableSendButton() {
        findViewById<LoadingButton>(R.id.paymentSendRequestButton).enable()
    }

    /**
     * Must run after setContentView, because every view here is looked up by id.
     */
    private fun setupSendRequest() {
        val amount = intent.getStringExtra(AMOUNT_INTENT_KEY)
        val dueDate = intent.getStringExtra(DUE_DATE_INTENT_KEY)
        val unformattedDueDate = intent.getStringExtra(UNFORMATTED_DUE_DATE_INTENT_KEY)
        val firstName = intent.getStringExtra(FIRSTNAME_INTENT_KEY)
        val groupName = intent.getStringExtra(GROUP_NAME_INTENT_KEY)
        // Strips "$" and "," before parsing, so "$1,200" becomes 1200. A missing amount stays
        // null, and then no request is sent.
        val amountInt = amount
            ?.replace("$", "")
            ?.replace(",", "")
            ?.toInt()
        val members = groupMembers

        findViewById<TextInputEditText>(R.id.requestPaymentMembers).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // An empty message always disables sending. Non-empty text enables it only if the
                // checkbox is already checked. Otherwise the button state is left unchanged.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.isEmpty()) {
                        disableSendButton()
                    } else {
                        val checkBox = findViewById<AppCompatCheckBox>(R.id.checkBoxTextView)
                        if (checkBox.isChecked) {
                            enableSendButton()
                        }
                    }
                }

                override fun afterTextChanged(s: Editable) {
                }
            })

        members?.groupList?.joinNames()

        findViewById<TextView>(R.id.askForHelpHeader).text = String.format(
            resources.getString(R.string.request_member_names_header),
            amount
        )

        val requestMembersSubheading = findViewById<TextInputEditText>(R.id.requestPaymentMembers)
        // The watcher is already registered, so this prefill fires onTextChanged. The disable on
        // the next step runs afterwards, so the screen still starts disabled until the checkbox is
        // checked.
        requestMembersSubheading.setText(
            String.format(
                resources.getString(R.string.request_member_names_message),
                firstName,
                amount,
                dueDate
            )
        )

        disableSendButton()
        findViewById<AppCompatCheckBox>(R.id.checkBoxTextView).setOnCheckedChangeListener(this)

        // throttleClicks on the scheduler limits how often repeated taps can start a send.
        findViewById<LoadingButton>(R.id.paymentSendRequestButton).throttleClicks(scheduler) { _, _ ->
            trackEvent(
                tealiumEvent = "send_request", linkLocation = "",
                linkType = "button"
            )

            val groupMembersExternalId: MutableList<String> = mutableListOf()
            members?.groupList?.forEach { groupMemberId ->
                groupMembersExternalId.add(groupMemberId.memberExternalId!!)
            }

            // Reads the message at click time, so any edits the user made to the prefilled text
            // are sent.
            val message = requestMembersSubheading.text.toString()

            // The DTO is created only when the amount parsed, so the view model never sees a
            // request without an amount.
            val groupMembersSendRequestDTO =
                amountInt?.let {
                    GroupMembersSendRequestDTO(
                        amount = it,
                        askWho = groupMembersExternalId,
                        askWithMessage = message,
                        dueDate = unformattedDueDate,
                        groupName = groupName,
                    )
                }

            groupMembersSendRequestDTO?.let { viewModel.sendMembers(it) }
        }
    }

    /**
     * Called for each uiModel emission while the activity is at least started, as registered in
     * onCreate.
     */
    private fun onUiModelChanged(state: GroupMembersSendState) {
        Timber.d("[onUiModelChanged] uiModel=$state")
        when (state) {
            is GroupMembersSendState.Loading -> {
                setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is GroupMembersSendState.Error -> {
                // Content is detached before the redelivery check, so a replayed Error or Success
                // still clears the current fragment but shows nothing new.
                detachContent()
                if (state.isRedelivered) return
                showError(state.error)
            }
            is GroupMembersSendState.Success -> {
                detachContent()
                if (state.isRedelivered) return

                val textMembers = groupMembers?.groupList?.joinNames()

                attachContent(NavigationAction(PaymentRequestSentFragment.newInstance(textMembers)))
            }
            GroupMembersSendState.Idle -> {
                // noop
            }
        }
    }

    /**
     * Routes by substring. An id containing "gotoCancel" but not "gotoCancelSuccess" opens
     * GroupCancelRequestActivity with request code 4. An id containing "gotoCancelSuccess" shows
     * the cancelled dialog. Any other id does nothing. An empty listener is always returned.
     */
    override fun findGroup(groupId: String): DialogListener {
        if (groupId.contains("gotoCancel") && !groupId.contains("gotoCancelSuccess")) {
            startActivityForResult(GroupCancelRequestActivity.newIntent(this), 4)
        } else if (groupId.contains("gotoCancelSuccess")) {
            attachContent(NavigationAction(RequestingHelpCancelledDialog.newInstance()))
        }
        return DialogListener.empty()
    }

    /**
     * attachContent, detachContent and setLoading all delegate to the single navigator, which is
     * created with this activity's supportFragmentManager.
     */
    override fun attachContent(action: NavigationAction) {
        navigator.attachContent(action)
    }

    override fun detachContent() {
        navigator.detachContent()
    }

    override fun setLoading(loading: Boolean, style: LoaderStyle) {
        navigator.setLoading(loading, style)
    }

    /**
     * Checks only the result code, not the request code. A child result of 4 is passed on to this
     * activity's caller as result 4, and this activity then closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 4) {
            setResult(4, Intent())
            finish()
        }
    }

    /**
     * Ties the send button directly to the checkbox state.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            enableSendButton()
        } else {
            disableSendButton()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base class has already started finishing the activity, no layout, observers or
        // tracking are set up.
        if (isFinishing) return
        setContentView(R.layout.payment_request_send)

        findViewById<ImageButton>(R.id.careAskForHelp).setOnClickListener {
            startActivity(CareOverviewActivity.CareOverviewIntents.createIntent(this, true))
        }

        setThrottledClickListener(findViewById<ImageButton>(R.id.upNavAskForHelp)) {
            onBackPressed()
        }

        // The observer is registered before setupSendRequest, so it is in place before any send
        // can be triggered.
        viewModel.uiModel.observe(this, Observer { onUiModelChanged(it!!) })
        val trackingValuesMap = HashMap<String, String>()

        // Records the page name and a pageview event under the FlowTag keys, then reports them as
        // one screen view.
        with(trackingValuesMap) {
            put(
                FlowTag.PAGE_NAME.tag,
                "request_message_modal"
            )
            put(FlowTag.TEALIUM_EVENT.tag, "pageview")
        }
        val trackingTarget = analyticsManager.get() as AnalyticsTracker
        trackingTarget.trackScreen("pageview", trackingValuesMap)

        setupSendRequest()
    }

    companion object IntentFactory {

        /**
         * These keys must match between createIntent and the getters in setupSendRequest. The
         * due-date-format extra is written here but not read in this class.
         */
        private const val AMOUNT_INTENT_KEY = "amount"
        private const val DUE_DATE_INTENT_KEY = "dueDate"
        private const val UNFORMATTED_DUE_DATE_INTENT_KEY = "unFormattedDueDate"
        private const val GROUPMEMBERS_LIST_INTENT_KEY = "groupMembers"
        private const val FIRSTNAME_INTENT_KEY = "firstName"
        private const val GROUP_NAME_INTENT_KEY = "groupName"
        private const val DUE_DATE_FORMAT_INTENT_KEY = "dueDateFormat"

        /**
         * The member list is required, while every string extra may be null. A null amount means
         * the send button never builds a request.
         */
        fun createIntent(
            context: Context,
            dueDate: String?,
            unFormattedDueDate: String?,
            dueDateFormat: String?,
            amount: String?,
            firstName: String?,
            groupName: String?,
            groupMembersResponseList: GroupMembersResponseList
        ): Intent {
            return Intent(context, PaymentSendActivity::class.java).apply {
                putExtra(DUE_DATE_INTENT_KEY, dueDate)
                putExtra(UNFORMATTED_DUE_DATE_INTENT_KEY, unFormattedDueDate)
                putExtra(DUE_DATE_FORMAT_INTENT_KEY, dueDateFormat)
                putExtra(AMOUNT_INTENT_KEY, amount)
                putExtra(FIRSTNAME_INTENT_KEY, firstName)
                putExtra(GROUP_NAME_INTENT_KEY, groupName)
                putExtra(GROUPMEMBERS_LIST_INTENT_KEY, groupMembersResponseList)
            }
        }
    }
}
