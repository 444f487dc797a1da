/*
 * Bottom sheet that shows a title and description with a pay-now button and an optional cash
 * button, and reports clicks to a DialogListener2. newInstance packs the values into arguments,
 * onCreate reads them back, and onCreateView binds the views and wires the buttons. The listener
 * is found through a ComponentFinder on the parent fragment or the activity, keyed by the
 * fragment's tag, so the tag passed to show must be one the finder knows. show checks the activity
 * and fragment manager state first and replaces any dialog already shown under that tag.
 */
package com.mirodor.flagship.core.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R
import timber.log.Timber

class LapsedInfoDialog : BottomSheetDialogFragment() {
    private var title: String? = null
    private var description: String? = null
    /**
     * These are nullable because arguments may be absent; a missing Boolean key reads back as
     * false from getBoolean.
     */
    private var amountLapsed: Double? = 0.0
    private var cashPaymentEnabled: Boolean? = false
    private var cashPaymentToggle: Boolean? = false
    private val sharedState: SchedulerProvider = SchedulerProvider.getInstance()

    private fun setButtonState(enabled: Boolean, button: LoadingButton) {
        button.isEnabled = enabled
        if (enabled) button.enable()
        else button.disable()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString(DIALOGTITLE)
        description = arguments?.getString(DIALOGDESCRIPTION)
        amountLapsed = arguments?.getDouble(AMOUNTLAPSED)
        cashPaymentEnabled = arguments?.getBoolean(ENABLECASHPAYMENT)
        cashPaymentToggle = arguments?.getBoolean(ENABLECASHTOGGLE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Resolved before inflating, so a missing listener fails early with ClassCastException.
        val listener = findListener() ?: throw ClassCastException("$activity or one of it's fragments must implement ComponentFinder")
        val root = inflater.inflate(R.layout.lapsd_info_activity_dialog, container, false)
        root.background ?: root.setBackgroundResource(R.color.white)

        // Set values into dialog
        root.findViewById<TextView>(R.id.dialogueTitleTextView).text = title
        root.findViewById<TextView>(R.id.dialogueSubTitleTextView).text = description

        // Click handling
        root.findViewById<ImageButton>(R.id.closeButton).setOnClickListener {
            dismiss()
        }

        root.findViewById<LoadingButton>(R.id.paynowButton)
                .throttleClicks(sharedState) { _, _ ->
                    Timber.d("Throttle click : Pay Now")
                    // Dismisses before notifying the listener, the reverse of the cash button's
                    // order.
                    dismiss()
                    listener.onDialogPositiveClicked(this)

                }
        root.findViewById<LoadingButton>(R.id.paybyCashButton)
                .let {
                    // There are three cases: with the toggle off, the button is hidden and
                    // disabled; with the toggle on and cash disabled, it is shown disabled and
                    // gets no click handler; with both on, it is enabled and its clicks go to the
                    // listener as negative. For example, newInstance(..., cashPaymentToggle =
                    // true, cashPaymentIn = null) stores no cash key, so cashPaymentEnabled reads
                    // false and the button is shown but disabled.
                    if (cashPaymentToggle!!) {
                        it.showView()
                        if (cashPaymentEnabled!!) {
                            setButtonState(true, it)
                            it.throttleClicks(sharedState) { _, _ ->
                                listener.onDialogNegativeClicked(this)
                                Timber.d("Throttle click : Cash")
                                dismiss()
                            }
                        } else setButtonState(false, it)
                    } else {
                        setButtonState(false, it)
                        it.hideView()
                    }
                }
        return root
    }

    private fun findListener(): DialogListener2? {
        // The parent fragment takes priority over the activity; the result is null when neither
        // implements ComponentFinder or the finder has no component for this tag.
        return ((parentFragment as? ComponentFinder) ?: (activity as? ComponentFinder)).let {
            it?.findComponent(tag)
        }
    }

    companion object {
        const val DIALOGTITLE = "DIALOGTITLE"
        const val DIALOGDESCRIPTION = "DIALOGDESCRIPTION"
        const val AMOUNTLAPSED = "AMOUNT_LAPSED"
        const val ENABLECASHPAYMENT = "ENABLE_CASHPAYMENT"
        const val ENABLECASHTOGGLE = "ENABLE_CASHPAYMENT_TOGGLE"
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment Info Dialogue
         */
        fun newInstance(
                title: String,
                description: String,
                amountLapsed: Double, cashPaymentToggle: Boolean,
                cashPaymentIn: Boolean?): LapsedInfoDialog {
            val fragment = LapsedInfoDialog()
            val bundle = Bundle()
            bundle.putString(DIALOGTITLE, title)
            bundle.putString(DIALOGDESCRIPTION, description)
            bundle.putDouble(AMOUNTLAPSED, amountLapsed)
            // Stored only when given, so a null leaves the key out.
            cashPaymentIn?.let { bundle.putBoolean(ENABLECASHPAYMENT, it) }
            bundle.putBoolean(ENABLECASHTOGGLE, cashPaymentToggle)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The bound makes the activity a ComponentFinder; the dialog goes into the activity's own
     * fragment manager, so it has no parent fragment and findListener falls back to that activity.
     */
    fun <T> show(activity: T, tag: String) where T : AppCompatActivity, T : ComponentFinder {
        // Adding a fragment to a finishing or destroyed activity would fail, so the call is
        // dropped with a warning.
        if (activity.isFinishing || activity.isDestroyed) {
            Timber.w("cannot add dialog fragment when activity is finishing or destroyed: %s", activity)
            return
        }
        showDialogSafely(activity.supportFragmentManager, tag)
    }

    private fun showDialogSafely(manager: FragmentManager, tag: String) {
        // Committing after state is saved throws IllegalStateException, so showing is skipped
        // instead.
        if (manager.isStateSaved) {
            Timber.d("[showWithNoPreviousInstance] state saved, skip")
            return
        }
        val transaction = manager.beginTransaction()
        val currentFragmentDialog = manager.findFragmentByTag(tag)
        // The old dialog under this tag is removed in the same transaction that adds this one, so
        // both changes happen in one commit.
        currentFragmentDialog?.let {
            transaction.remove(it)
        }
        show(transaction, tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
