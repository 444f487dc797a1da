/*
 * Screen where a member declines a request for payment help: it fills a header and an editable
 * message from the launch extras, and on send passes the edited text, a "Declined" status and the
 * requester id to the view model. The view model's declineState drives handleUiModel, which clears
 * any overlay and then either shows the error or attaches a confirmation dialog. The LoadingHost
 * methods forward loading and overlay content to one FragmentStackNavigator. Callers build the
 * launch intent with createIntent, whose extra keys match the ones read here.
 */
package com.mirodor.flagship.core.group.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.resources.ids.ViewIds
import com.google.android.material.textfield.TextInputEditText
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.group.model.DeclineRequestDTO
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.composition.FragmentStackNavigator
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.yahoo.harmony.R
import javax.inject.Inject
import timber.log.Timber

class GivingHelpPaymentDeclineActivity : BaseActivity(), LoadingHost {

    // ===============================
    // == V I E W   M O D E L   S  ==
    // ===============================

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * lazy defers reading the lateinit viewModelFactory until first use, which is the observe call
     * in onCreate; touching it before the factory is set would throw.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(GivingHelpDeclineViewModel::class.java)
    }

    // ===============================
    // == F I E L D   M E M B E R  S ==
    // ===============================

    private val fragmentNavigator = FragmentStackNavigator(supportFragmentManager)

    /**
     * Read from the intent on every access rather than cached; null when the extra is absent, so
     * the dialog gets an empty string through orEmpty.
     */
    private val requesterName: String?
        get() = intent.getStringExtra("requesterName")

    // ===============================
    // == A C T I V I T Y  L I F E C Y C L E  ==
    // ===============================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If super.onCreate already finished the activity, skip inflating views and registering
        // observers.
        if (isFinishing) {
            return
        }

        setContentView(R.layout.group_giving_help_payment_decline)

        findViewById<ImageButton>(ViewIds.careAskForGiving).apply {
            setOnClickListener {
                startActivity(CareOverviewActivity.createIntent(this@GivingHelpPaymentDeclineActivity, true))
            }
        }

        findViewById<ImageButton>(ViewIds.upNavAskForGiving).setThrottledClickListener {
            onBackPressed()
        }

        // The !! throws if declineState ever emits null.
        viewModel.declineState.observe(this, Observer { handleUiModel(it!!) })

        analyticsManager.get().trackScreen("pageview", HashMap<String, String>().apply {
            put(FlowTag.PAGE_NAME.tag, "help_decline_message_modal")
            put(FlowTag.TEALIUM_EVENT.tag, "pageview")
        })

        setUpViews()
    }

    // ===============================
    // == L O A D I N G   H O S T  S ==
    // ===============================

    override fun attachContent(action: NavigationAction) {
        fragmentNavigator.attachContent(action)
    }

    override fun detachContent() {
        fragmentNavigator.detachContent()
    }

    override fun setLoading(isLoading: Boolean, style: LoaderStyle) {
        fragmentNavigator.setLoading(isLoading, style)
    }

    // ===============================
    // == H E L P E R S    ==
    // ===============================

    private fun setUpViews() {

        val gifterName = intent.getStringExtra("gifterName")
        val requesterId = intent.getStringExtra("requesterId")
        // Header and message are built with String.format from extras that may be null; the
        // resource placeholders decide how they appear.
        val declineMessageHeader = String.format(resources.getString(R.string.giving_friend_payment_help_decline), requesterName)

        findViewById<TextView>(ViewIds.givingHelpDeclineMessageHeader).text = declineMessageHeader

        val declineMessageDetails = String.format(resources
                        .getString(R.string.giving_friend_payment_help_decline_message), gifterName)

        findViewById<TextInputEditText>(ViewIds.givingHelpDeclineMembersDetails).apply {
           setText(declineMessageDetails)
        }

        findViewById<LoadingButton>(ViewIds.paymentDeclineSendButton).throttleClicks(scheduler) { _, _ ->
            trackEvent("send_clicked", "", "text_link")
            // Reads the field at click time, so any edits the member made to the prefilled text
            // are what gets sent.
            val memberDeclineMessage = findViewById<TextInputEditText>(ViewIds.givingHelpDeclineMembersDetails).text.toString()
            // requesterId comes straight from the extras and may be null.
            viewModel.declineRequest(DeclineRequestDTO(memberDeclineMessage, "Declined", requesterId))
        }
    }

    private fun handleUiModel(uiModel: GroupDeclineResult) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        // The when covers all four result types; Empty changes nothing, and Idle only hides the
        // loader.
        when (val result = uiModel) {
            GroupDeclineResult.Empty -> {}
            GroupDeclineResult.Idle -> {
                setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is GroupDeclineResult.Error -> {
                // Any overlay is removed first, so the error or dialog never shows on top of it.
                detachContent()
                // A result flagged as redelivered still clears the overlay but does not show the
                // error again.
                if (result.isRedelivered()) {
                    // ignored
                } else {
                    showError(result.error)
                }
            }
            is GroupDeclineResult.Success -> {
                detachContent()
                if (result.isRedelivered()) {
                    // ignored
                } else {
                    // The confirmation dialog gets the requester name, or an empty string when it
                    // is missing.
                    fragmentNavigator.attachContent(NavigationAction(GivingPaymentDeclineDialog.create(requesterName.orEmpty())))
                }
            }
        }
    }

    companion object IntentFactory {

        /**
         * Each extra is stored under the key the activity later reads; all three values may be
         * null.
         */
        fun createIntent(context: Context, gifterName: String?, requesterName: String?, requesterId: String?) : Intent {
            return Intent(context, GivingHelpPaymentDeclineActivity::class.java).apply {
                putExtra("gifterName", gifterName)
                putExtra("requesterName", requesterName)
                putExtra("requesterId", requesterId)
            }
        }
    }

}
