/*
 * Asks the user whether their phone is unlocked during a device compatibility check, then routes
 * them on to the next step. createIntent stores the caller's values as intent extras, and onCreate
 * reads them back, records a pageview and wires the two answer buttons. A yes answer picks a
 * destination from the stored flag, the swap flag and a compatibility state string. A no answer
 * shows an informational modal. The modal's button callbacks reach dialogListener through
 * findGroup, which works only because showInformalModal and findGroup use the same tag string.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.analytics.LinkTag
import com.mirodor.flagship.core.messages.model.ImeiErrorType
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.dialog.DialogListener
import com.mirodor.flagship.core.ui.dialog.GroupFinder
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityCheckUserInput
import com.yahoo.harmony.R
import logging.core.Logger
import kotlinx.android.synthetic.main.harmony_device_unlocked_question_activity.*

class DeviceCompatibilityCheckUnlockedQuestionActivity : BaseActivity(), GroupFinder {

    companion object IntentFactory {
        /**
         * Each argument goes under its own private key that onCreate reads back. selectedCarrier
         * is stored under the message key and later passed to ImeiEntryActivity as that message.
         */
        fun createIntent(
            context: Context,
            isUnlocked: Boolean,
            compatableState: String,
            selectedCarrier: String,
            deviceCheckInput: DeviceCompatibilityCheckUserInput,
            isSwap: Boolean
        ) =
            Intent(context, DeviceCompatibilityCheckUnlockedQuestionActivity::class.java).apply {
                putExtra(EXTRA_DEVICE_COMPATIBILITY_FLAG, isUnlocked)
                putExtra(EXTRA_DEVICE_COMPATIBILITY_RESULT, compatableState)
                putExtra(EXTRA_DEVICE_COMPATIBILITY_MESSAGE, selectedCarrier)
                putExtra(EXTRA_DEVICE_COMPATIBILITY_CHECK_INPUT, deviceCheckInput)
                putExtra(EXTRA_IS_SWAP, isSwap)
            }

        /**
         * These keys are private, so createIntent is the only place that writes them. onCreate
         * applies !! to the message and input extras, so an intent built without them throws on
         * launch.
         */
        private const val EXTRA_DEVICE_COMPATIBILITY_FLAG = "device_compatibility_flag"
        private const val EXTRA_DEVICE_COMPATIBILITY_RESULT = "compatibility state"
        private const val EXTRA_DEVICE_COMPATIBILITY_MESSAGE = "device_compatibility_message"
        private const val EXTRA_DEVICE_COMPATIBILITY_CHECK_INPUT = "device_compatibility_check_input"
        private const val EXTRA_IS_SWAP = "IS_SWAP"
    }

    // Filled from the intent in onCreate. deviceCheckInput is lateinit, so reading it before
    // onCreate assigns it throws.
    private var deviceCompatibilityFlag: Boolean = false
    private lateinit var deviceCheckInput: DeviceCompatibilityCheckUserInput
    private var message: String = ""
    // Readable from outside but only assigned here, from the intent.
    var isSwapFlow: Boolean = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the activity is already finishing, this returns before the layout is inflated or
        // any extra is read, so none of the setup below runs.
        if (isFinishing) return

        setContentView(R.layout.harmony_device_unlocked_question_activity)
        setSupportActionBar(toolbar)
        setupToolbar()

        // Read first because every analytics map below picks its flow name and product category
        // from it.
        isSwapFlow = intent.getBooleanExtra(EXTRA_IS_SWAP, false)

        analyticsManager.get().trackScreen("pageview", hashMapOf(
            FlowTag.FLOW_NAME.tag to "${if (isSwapFlow) "shop" else "byod"}",
            FlowTag.PAGE_NAME.tag to "unlocked",
            FlowTag.TEALIUM_EVENT.tag to "pageview",
            FlowTag.PRODUCT_CATEGORY.tag to if (isSwapFlow) "swap" else ""
        ))

        deviceCompatibilityFlag = intent.getBooleanExtra(
                EXTRA_DEVICE_COMPATIBILITY_FLAG, false
        )

        // !! turns a missing extra into a NullPointerException here, instead of a failure later
        // when the value is used.
        message = intent.getStringExtra(EXTRA_DEVICE_COMPATIBILITY_MESSAGE)!!
        deviceCheckInput = intent.getParcelableExtra(EXTRA_DEVICE_COMPATIBILITY_CHECK_INPUT)!!

        yesButton.throttleClicks { _, _ ->

            analyticsManager.get().trackEventMap("yes", hashMapOf(
                    FlowTag.FLOW_NAME.tag to "${if (isSwapFlow) "swap" else "shop"}",
                    FlowTag.PAGE_NAME.tag to "unlocked",
                    FlowTag.TEALIUM_EVENT.tag to "yes",
                    FlowTag.PRODUCT_CATEGORY.tag to if (isSwapFlow) "swap" else "",
                    LinkTag.LINK_LOCATION.tag to "module_1_position_1",
                    LinkTag.LINK_TYPE.tag to "button"
            ))

            // For example, flag true with swap true shows a dialog, and flag true with swap false
            // opens ImeiCompleteActivity. Flag false with state "NMI" opens ImeiEntryActivity. Any
            // other state opens the not-compatible screen.
            if (deviceCompatibilityFlag) {
                if (isSwapFlow) {
                    showPhoneWorksWithVisibleDialog(deviceCheckInput)
                } else {
                    launchActivity(ImeiCompleteActivity.createIntent(this,
                            deviceCheckInput, isSwapFlow))
                }
            } else {
                // The state is read from the intent at click time and is not cached. Its !! can
                // therefore throw only when the flag is false.
                val compatibilityState: String = intent.getStringExtra(EXTRA_DEVICE_COMPATIBILITY_RESULT)!!
                // contentEquals makes an exact, case-sensitive comparison, so only the literal
                // "NMI" takes the IMEI entry route.
                if (compatibilityState.contentEquals("NMI")) {
                    launchActivity(ImeiEntryActivity.createIntent(this, false, message,
                    isSwapFlow))
                } else {
                    launchActivity(DeviceNotCompatibleActivity.createIntent(this,
                            ImeiErrorType.ERROR_IMEI_NOT_COMPATIBLE))
                }
            }
        }

        noButton.setDebouncedClickListener {

            analyticsManager.get().trackEventMap("no", hashMapOf(
                    FlowTag.FLOW_NAME.tag to "${if (isSwapFlow) "swap" else "shop"}",
                    FlowTag.PAGE_NAME.tag to "unlocked",
                    FlowTag.TEALIUM_EVENT.tag to "no",
                    FlowTag.PRODUCT_CATEGORY.tag to if (isSwapFlow) "swap" else "",
                    LinkTag.LINK_LOCATION.tag to "module_1_position_2",
                    LinkTag.LINK_TYPE.tag to "button"
            ))

            showInformalModal()
        }
    }

    // Returned by findGroup for the modal's tag. Only the positive click records an event. The
    // neutral click defers to the interface's default, and the negative and cancel clicks do
    // nothing.
    private val dialogListener = object : DialogListener {

        override fun onNeutralClicked(dialog: MessageDialogFragment) {
            super.onNeutralClicked(dialog)
        }

        override fun onPositiveClicked(dialog: MessageDialogFragment) {
            analyticsManager.get().trackDetailedEvent("got_it", null, "button",
                    "unlock_your_phone_modal", "${if (isSwapFlow) "shop" else "byod"}", null,
                    if (isSwapFlow) "swap" else "")
        }

        override fun onNegativeClicked(dialog: MessageDialogFragment) {
            // do nothing
        }

        override fun onCancelled(dialog: MessageDialogFragment) {
            // do nothing
        }
    }

    // Only the exact "sign_in_modal" tag gets dialogListener. Any other tag, including null, is
    // logged and gets DialogListener.DEFAULT.
    override fun findGroup(tag: String?): DialogListener? {
        return when (tag) {
            "sign_in_modal" -> dialogListener
            else -> {
                Logger.log("[provide] unhandled dialog listener, falling back to super")
                DialogListener.DEFAULT
            }
        }
    }

    // Records a pageview for the modal, then builds a dialog with a title, a message and only a
    // positive button.
    private fun showInformalModal() {

        analyticsManager.get().trackScreen("pageview", hashMapOf(
                FlowTag.FLOW_NAME.tag to "${if (isSwapFlow) "shop" else "byod"}",
                FlowTag.PAGE_NAME.tag to "unlock_your_phone_modal",
                FlowTag.TEALIUM_EVENT.tag to "pageview",
                FlowTag.PRODUCT_CATEGORY.tag to if (isSwapFlow) "swap" else ""
        ))

        val builder = MessageDialogFragment.Builder(this)
        builder.setTitle(getString(R.string.device_compatibility_check_unlocked_question_informal_modal_title))
        builder.setMessage(getString(R.string.device_compatibility_check_unlocked_question_informal_modal_description))
        builder.setPositiveRes(R.string.device_compatibility_check_unlocked_question_informal_modal_positive_button)
        // This tag must match the one checked in findGroup, or the button presses fall back to the
        // default listener.
        builder.build().showForActivity(this, "sign_in_modal")
    }
}
