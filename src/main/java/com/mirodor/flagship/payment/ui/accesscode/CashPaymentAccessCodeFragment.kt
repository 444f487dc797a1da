/*
 * Shows a cash-payment access code with its due amount, due date and a live expiry countdown, and
 * reacts to cash payment status events. onFragmentCreated reads the zip code from the arguments
 * first, because the expiry observer set up in onViewReady needs it to navigate back to the cash
 * payment screen. onViewReady then subscribes to expiry messages and starts the fetch. initViews
 * subscribes to the access code and payment status. A loaded code starts the view model countdown.
 * A success event navigates to the success screen. Jam and error events show a non-cancellable
 * dialog in GROUP_ID, whose OK button resets the stack to the account overview through findGroup.
 */
package com.mirodor.flagship.payment.ui.accesscode

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.account.ui.AccountOverviewFragment
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.analytics.LinkTag
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.composition.StackAction
import com.mirodor.flagship.core.ui.dialog.DialogListener
import com.mirodor.flagship.core.ui.dialog.GroupFinder
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.mirodor.flagship.core.util.DateFormats
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.payment.ui.accesscode.AccessCodeUiState.AccessCode
import com.mirodor.flagship.payment.ui.accesscode.AccessCodeUiState.Error
import com.mirodor.flagship.payment.ui.accesscode.AccessCodeUiState.Loading
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.cash_payment_accesscode.*
import org.joda.time.DateTime
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import timber.log.Timber

class CashPaymentAccessCodeFragment : BaseFragment(), GroupFinder {

    /**
     * Resolved lazily on first use with the inherited viewModelFactory, so it is not touched
     * before the fragment is attached.
     */
    private val viewModel by lazy {
        ViewModelProviders
            .of(this, viewModelFactory)
            .get(CashPaymentViewModel::class.java)
    }

    private var startMillis: Long = 0L
    private lateinit var dueDate: DateTime
    private var zipCode: String? = null

    companion object {
        /**
         * The zip code is stored under "ZIP_CODE", which is the same key onFragmentCreated reads.
         * A null zip code is stored and read back as null.
         */
        fun newInstance(zipCode: String?): Fragment = CashPaymentAccessCodeFragment().apply {
            val bundle = Bundle()
            bundle.putString("ZIP_CODE", zipCode)
            arguments = bundle
        }

        /**
         * Serves both as the tag the error dialog is shown under and as the key findGroup matches
         * to return dialogListener.
         */
        const val GROUP_ID = "cashpayment_error_dialog"
    }

    /**
     * Removes the three observers registered in setupListeners and initViews.
     */
    override fun releaseViews() {
        viewModel.getExpiryMessage().removeObservers(this)
        viewModel.getAccessCode().removeObservers(this)
        viewModel.getPaymentStatus().removeObservers(this)
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        setToolbar(
            BackgroundStyle.WHITE, CloseButtonStyle.BACK,
            R.string.cash_payment_title
        )
        // Observes expiry messages and also triggers fetchAccessCode, so the access-code request
        // starts only once the view is ready.
        setupListeners(parentRootView.context)
    }

    override fun initViews() {
        viewModel.getAccessCode().observe(this, Observer { renderAccessCodeState(it!!) })
        viewModel.getPaymentStatus().observe(this, Observer { handleStatusResponse(it!!) })
    }

    private fun setupListeners(context: Context) {
        // Expiry is detected by substring: a message such as "04:32" is shown through the
        // expires_in string. A message containing "Access Code Expired" is shown as is, the code
        // text is blanked, and the user is sent back to CashPaymentFragment with the same zip
        // code.
        val expireTimeCallBack = object : Observer<String> {
            override fun onChanged(remaintime: String) {
                if (!remaintime.contains("Access Code Expired")) {
                    expireCodeTimeTextView.text = getString(R.string.expires_in, remaintime)
                } else {
                    expireCodeTimeTextView.text = remaintime
                    accessCodeTextView.text = "      "
                    dispatchAction(NavigationAction(CashPaymentFragment.newInstance(zipCode)))
                }
            }
        }
        viewModel.getExpiryMessage().observe(this, expireTimeCallBack)
        viewModel.fetchAccessCode()
    }

    override fun onFragmentCreated(savedInstanceState: Bundle?) {
        // dueDate is a lateinit, so it is set here to a DateTime built from startMillis. That
        // gives it a value even if no due date ever parses.
        zipCode = arguments?.getString("ZIP_CODE")
        dueDate = DateTime(startMillis)
    }

    override fun onFragmentStopped() {
        // Stops the countdown when the fragment stops. It is started again only from the
        // AccessCode branch of renderAccessCodeState.
        viewModel.cancelCountdown()
    }

    /**
     * Events are matched ignoring case, so "SUCCESS" counts as success. A null or unrecognised
     * event is treated as still pending and leaves the screen unchanged. Each of the success, jam
     * and error branches cancels the countdown before moving the UI on.
     */
    private fun handleStatusResponse(status: CashPaymentState) {
        when (status) {
            is CashPaymentState.Idle -> {
            }
            is CashPaymentState.PaymentStatus -> {
                if (status.cashPaymentStatus.event == null) {
                    Timber.d("still waiting for status response")
                } else {
                    if (status.cashPaymentStatus.event.equals("success", true)) {
                        viewModel.cancelCountdown()
                        dispatchAction(
                            NavigationAction(
                                CashPaymentSuccessFragment.newInstance(status.cashPaymentStatus)
                            )
                        )
                    } else if (status.cashPaymentStatus.event.equals("jam", true)) {
                        viewModel.cancelCountdown()
                        Timber.e(status.cashPaymentStatus.message)
                        // A jam is reported to analytics with its message before the dialog is
                        // shown. The dialog body is the status message.
                        analyticsManagerProvider.get().trackEventMap(
                            "jam_error",
                            hashMapOf(
                                FlowTag.PAGE_NAME.tag to "cash_payment_success_modal",
                                LinkTag.LINK_TYPE.tag to "error",
                                FlowTag.TEALIUM_EVENT.tag to "link",
                                LinkTag.ERROR_MESSAGE.tag to "Jam Error: ${status.cashPaymentStatus.message}"
                            )
                        )
                        val title = resources.getString(com.yahoo.harmony.R.string.jam_error_title)
                        showErrorDialog(
                            title,
                            status.cashPaymentStatus.message,
                            GROUP_ID
                        )
                    } else if (status.cashPaymentStatus.event.equals("error", true)) {
                        viewModel.cancelCountdown()
                        analyticsManagerProvider.get().trackEventMap(
                            "link",
                            hashMapOf(
                                FlowTag.PAGE_NAME.tag to "account_overview",
                                LinkTag.LINK_TYPE.tag to "error",
                                FlowTag.TEALIUM_EVENT.tag to "link",
                                LinkTag.ERROR_MESSAGE.tag to (status.cashPaymentStatus.message)
                            )
                        )
                        val title =
                            resources.getString(com.yahoo.harmony.R.string.payment_error_title)
                        // The dialog is non-cancellable, so the user leaves only through OK. That
                        // button is routed by findGroup to dialogListener, which resets the stack
                        // to the account overview.
                        showErrorDialog(
                            title,
                            status.cashPaymentStatus.message,
                            GROUP_ID
                        )
                        Timber.e(status.cashPaymentStatus.message)

                    } else {
                        Timber.d("still waiting for status response")
                    }
                }
            }
            is CashPaymentState.Error -> showErrorSnackbar(status.error)
        }
    }

    private fun renderAccessCodeState(state: AccessCodeUiState) {
        when (state) {
            // While loading, the code, expiry and due date views are hidden and only the loading
            // button is shown.
            Loading -> {
                Timber.d("Access Code API loading.!!")
                loading_button.showView()
                hideEverything()
                loading_button.setLoading(true)

            }
            is AccessCode -> {
                loading_button.setLoading(false)
                loading_button.hideView()
                Timber.d("Received the Access Code..!!!")
                accessCodeTextView.showView()
                expireCodeTimeTextView.showView()
                dueDateTextView.showView()

                try {
                    // An unparseable due date throws IllegalArgumentException. The due date line
                    // is then hidden instead of failing the whole render.
                    dueDate = DateTime((state.accessCode.dueDate))
                    // The amount gets a "$" prefix, and the date is formatted as month, day, year.
                    // For example, a due amount of 25.00 shows as "$25.00".
                    dueDateTextView.text = getString(
                        R.string.dueDateTextView,
                        "$" + state.accessCode.dueAmount,
                        DateFormats.formatLocalDateMdya(dueDate.toLocalDate())
                    )
                } catch (e: IllegalArgumentException) {
                    Timber.e("dueDate not coming properly:${state.accessCode.dueDate}")
                    dueDateTextView.hideView()
                }
                accessCodeTextView.text = state.accessCode.accessCodeNum

                // Starts the countdown from the expiry timestamp. An expiry 15 minutes ahead
                // passes 900000 ms, and an expiry already past passes a negative value.
                viewModel.startCountdown(getMillisUntilExpiry(state.accessCode.expiry))

            }
            is Error -> {
                // On error the code and expiry views are hidden and the error is shown as a
                // snackbar. The due date view is left as it was.
                loading_button.hideView()
                Timber.e("Access Code API Error.!!${state.error}")
                accessCodeTextView.hideView()
                expireCodeTimeTextView.hideView()
                showErrorSnackbar(state.error)

            }
        }
    }

    private fun hideEverything() {
        accessCodeTextView.hideView()
        expireCodeTimeTextView.hideView()
        dueDateTextView.hideView()
    }

    // Milliseconds from the current UTC time until the given expiry timestamp.
    fun getMillisUntilExpiry(dateTimeExpiryAccessCode: String): Long {
        // Formats the current time as a UTC string and parses it back, giving the present instant
        // to millisecond precision. Joda parses the expiry argument as an ISO timestamp. A
        // malformed value throws IllegalArgumentException, which this method does not catch.
        val formatter =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") as SimpleDateFormat
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        val currentTime = Calendar.getInstance().time
        val utcTime = formatter.format(currentTime)
        val currentTimeUtc = formatter.parse(utcTime)
        // Example: an expiry of 10:15:00.000Z with a current UTC time of 10:00:00.000Z gives
        // 900000.
        val x = DateTime(dateTimeExpiryAccessCode).millis - currentTimeUtc!!.time
        return x
    }

    override fun getScrollTargetId(): Int = R.id.rootConstraintLayout

    override fun getLayoutResId() = R.layout.cash_payment_accesscode
    /**
     * The dialog is always shown under GROUP_ID, which links it to dialogListener.
     */
    private fun showErrorDialog(title: String, body: String, tag: String) {
        val dialogBuilder = MessageDialogFragment.Builder(requireContext()).apply {
            setTitle(title)
            setMessage(body)
            setPositiveText(resources.getString(com.yahoo.harmony.R.string.okay))
            setCancellable(false)
        }
        dialogBuilder.build().showForFragment(this, GROUP_ID)
    }

    /**
     * After the default positive handling, OK replaces the whole back stack with the account
     * overview.
     */
    private val dialogListener = object : DialogListener {

        override fun onPositiveClicked(dialog: MessageDialogFragment) {
            super.onPositiveClicked(dialog)
            showComposition()

        }

    }

    private fun showComposition() {
        dispatchAction(NavigationAction(AccountOverviewFragment.newInstance(false), StackAction.SetRoot))
    }

    /**
     * Only GROUP_ID gets the custom listener. Every other group, including null, gets
     * DialogListener.DEFAULT.
     */
    override fun findGroup(groupId: String?): DialogListener {
        when (groupId) {
            GROUP_ID -> return dialogListener

            else -> {
            }
        }
        return DialogListener.DEFAULT
    }

}
