/*
 * Shows the members of a group as checkable rows and lets the user choose whom to ask for help
 * with a payment. The screen is built from the extras that createIntent packs. Checking a row
 * updates that member's isChecked flag in the members list. The Continue button is enabled only
 * while at least one member is checked. On Continue, the checked members go to PaymentSendActivity
 * with request code 4, and when that screen returns result code 4 this one closes too.
 */
package com.mirodor.flagship.core.group.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import app.resources.views.ViewIds
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.group.model.GroupMembersResponse
import com.mirodor.flagship.core.group.model.GroupMembersResponseList
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.LoadingButton
import com.yahoo.harmony.R

class PaymentHelpActivity : BaseActivity(), CheckedChangeListener {

    companion object {
        /**
         * The extra keys must match the ones read in loadRequestData; note that formattedDueDate
         * is stored under "dueDate" and the raw dueDate under "unFormattedDueDate".
         */
        fun createIntent(
            context: Context,
            formattedDueDate: String?,
            dueDate: String?,
            dueDateFormat: String?,
            dueDateAmount: String?,
            firstName: String?,
            groupName: String?,
            groupMembersResponseList: GroupMembersResponseList
        ) =
                Intent(context, PaymentHelpActivity::class.java)
                        .putExtra("dueDate", formattedDueDate)
                        .putExtra("unFormattedDueDate", dueDate)
                        .putExtra("formattedAmount", dueDateAmount)
                        .putExtra("dueDateFormat", dueDateFormat)
                        .putExtra("firstName", firstName)
                        .putExtra("groupName", groupName)
                        .putExtra("groupMembers", groupMembersResponseList)
    }

    private fun populateMembers(memberData: List<GroupMembersResponse>) {
        // Keeps the same objects that get rows, so the isChecked changes made by setMemberChecked
        // are seen by hasCheckedMember and collectCheckedMembers.
        members = memberData

        memberData.forEachIndexed { index, member ->
            addMemberView(member, index)
        }
    }

    private fun addMemberView(member: GroupMembersResponse, index: Int) {
        val memberView = CheckableMemberView(this)

        // Throws if a member has no name; this text is also the key setMemberChecked matches on.
        memberView.setText(member.name!!)
        // Positions are one-based, so the first member gets 1.
        memberView.setListener(this, index + 1)

        // Exact, case-sensitive match; a member already asked or who declined gets a reset
        // checkbox, and any other status gets an enabled one.
        if (member.status.equals("Requested") ||
                member.status.equals("Declined")) {
            memberView.resetCheckbox()
        } else {
            memberView.enableCheckView()
        }

        val list = findCachedViewById(ViewIds.memberSelect) as LinearLayout
        list.addView(memberView)
    }

    /**
     * Stays empty until populateMembers runs, so hasCheckedMember is false before any rows exist.
     */
    private var members: List<GroupMembersResponse> = arrayListOf()

    private fun hasCheckedMember(): Boolean {
        // Throws if any member's isChecked is null; on an empty list, none is true, so the result
        // is false.
        val noCheckedMembers = members.none { it.isChecked!! }

        return !noCheckedMembers
    }

    private fun disableContinueButton() {
        val button = findCachedViewById(ViewIds.paymentHelpContinueButton) as LoadingButton
        button.disable()
    }

    private fun enableContinueButton() {
        val button = findCachedViewById(ViewIds.paymentHelpContinueButton) as LoadingButton
        button.enable()
    }

    /**
     * Keeps the order of members, so the next screen lists the chosen members in the same order as
     * the rows.
     */
    private fun collectCheckedMembers(): ArrayList<GroupMembersResponse> {
        val checkedMembers: ArrayList<GroupMembersResponse> = arrayListOf()

        members.forEach {
            if (it.isChecked!!) {
                checkedMembers.add(it)
            }
        }
        return checkedMembers
    }

    private fun loadRequestData() {
        val dueDateAmount = intent.getStringExtra("formattedAmount")
        val formattedDueDate = intent.getStringExtra("dueDate")
        val dueDate = intent.getStringExtra("unFormattedDueDate")
        val dueDateFormat = intent.getStringExtra("dueDateFormat")
        val firstName = intent.getStringExtra("firstName")
        val groupName = intent.getStringExtra("groupName")
        val groupMembers = intent.getParcelableExtra<GroupMembersResponseList>("groupMembers")
        groupMembers?.let {
            it.groupList?.let { groupList -> populateMembers(groupList) }
        }

        (findCachedViewById(ViewIds.askForHelpHeader) as TextView).text = String.format(
                resources.getString(R.string.request_member_amount_header),
                formattedDueDate
        )

        // The button starts disabled; only onCheckedChanged enables it, once a member is checked.
        disableContinueButton()

        (findCachedViewById(ViewIds.paymentHelpContinueButton) as LoadingButton)
                .throttleClicks(scheduler) { _, _ ->
                    val selectedMembers = collectCheckedMembers()

                    val analyticsTracker = analyticsManager.get()
                    // The event name carries the count, for example two checked members give
                    // "continue_count_2".
                    analyticsTracker.trackScreen(
                            "pageview",
                            hashMapOf(
                                    FlowTag.PAGE_NAME.tag to "multi_select_request_modal",
                                    FlowTag.TEALIUM_EVENT.tag to "continue_count_" + selectedMembers.size
                            )
                    )

                    // Request code 4 is sent here, and onActivityResult checks for result code 4
                    // from the screen it opens.
                    startActivityForResult(PaymentSendActivity.createIntent(this,
                            formattedDueDate,
                            dueDate,
                            dueDateFormat,
                            dueDateAmount,
                            firstName,
                            groupName,
                            GroupMembersResponseList(selectedMembers)),
                            4)
                }
    }

    private fun setMemberChecked(name: String, isChecked: Boolean) {
        // Matches by name, so every member sharing a checked row's name gets the same flag; a null
        // buttonView gives the text "null", which matches no member unless one is literally named
        // "null".
        members.forEachIndexed { index, member ->
            if (member.name.equals(name)) {
                members[index].isChecked = isChecked
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Must run before hasCheckedMember below, so the button state reflects this change.
        setMemberChecked(buttonView?.text.toString(), isChecked)

        if (isChecked) {
            val analyticsTracker = analyticsManager.get()
            analyticsTracker.trackScreen(
                    "pageview",
                    hashMapOf(
                            FlowTag.PAGE_NAME.tag to "member${buttonView?.tag} Selected",
                            FlowTag.TEALIUM_EVENT.tag to "pageview")
            )
        }

        // Unchecking the last checked member disables Continue again.
        if (hasCheckedMember()) {
            enableContinueButton()
        } else {
            disableContinueButton()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Close this screen as well when the send screen finished with result code 4
        if (resultCode == 4) {
            // Passes the same code back up with an empty Intent, so a caller that checks for 4 can
            // close its own screen as well.
            setResult(4, Intent())
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If super.onCreate has already called finish, the layout and listeners are skipped.
        if (isFinishing) {
            return
        }

        setContentView(R.layout.payment_request_help)

        (findCachedViewById(ViewIds.careAskForHelp) as ImageButton).setOnClickListener {
            startActivity(CareOverviewActivity.createIntent(this,
                    true))
        }

        val upNav = findCachedViewById(ViewIds.upNavAskForHelp) as ImageButton
        upNav.setThrottledClickListener {
            onBackPressed()
        }

        val analyticsTracker = analyticsManager.get()
        analyticsTracker.trackScreen(
                "pageview",
                hashMapOf(
                        FlowTag.PAGE_NAME.tag to "multi_select_request_modal",
                        FlowTag.TEALIUM_EVENT.tag to "pageview")
        )

        // Runs after setContentView, because findCachedViewById caches whatever findViewById
        // returns for the current layout.
        loadRequestData()
    }

    private var viewCache: HashMap<Int, View>? = null
    /**
     * The map is created on first use; the first lookup of an id calls findViewById, and later
     * lookups return the stored view.
     */
    override fun findCachedViewById(id: Int): View {
        viewCache ?: run {
            viewCache = HashMap()
        }
        return viewCache!!.getOrPut(id) { findViewById(id) }
    }
}
