/*
 * Turns a porting status into the content of a dialog shown to the user. getDialogInfo first
 * branches on the status type, and only a porting issue branches again on its remark type. Input
 * errors on a single field get a title, description, retries-left text and tag of their own while
 * retries remain. Once retries run out they switch to a shared zero-retry template. The remaining
 * remarks fall back to a generic error.
 */
package com.mirodor.flagship.activation.ui

import android.app.Application
import android.content.Context
import com.mirodor.flagship.account.model.PortRemarkType
import com.mirodor.flagship.account.model.PortStatus
import com.mirodor.flagship.account.model.PortStatusType
import com.mirodor.flagship.account.ui.PhoneNumberTransformerFactory
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment.Parameters.DialogType
import com.yahoo.harmony.R

class PortErrorDialogFactory {

    /**
     * These tag strings name which branch built the returned info; every out-of-retries case
     * shares maxRetryTag whatever field failed.
     */
    companion object {
        val invalidMdnTag = "INVALID_MDN_TAG"
        val invalidAccountTag = "INVALID_ACCOUNT_TAG"
        val invalidPinTag = "INVALID_PIN_TAG"
        val invalidZipTag = "INVALID_ZIP_TAG"
        val maxRetryTag = "MAX_RETRY_TAG"
        val generalTag = "GENERAL_TAG"

        /**
         * Title and button values stay as unresolved resource ids, while the description and
         * retries-left text are resolved through context here. Both when blocks are expressions
         * with no else, so each status and remark type needs its own branch, and a new enum value
         * must be added here.
         */
        fun getDialogInfo(portStatus: PortStatus, context: Context) = when (portStatus.statusType) {
            // Any status other than PORTING_ISSUE gives an info dialog with the default generic
            // title, an empty description and an empty tag.
            PortStatusType.NOT_PORTING, PortStatusType.PORTING_STATUS_NONE, PortStatusType.PORTING_PENDING, PortStatusType.PORTING_COMPLETE, PortStatusType.UNKNOWN_PORTING_STATUS -> PortErrorDialogInfo(
                type = DialogType.Info
            )
            // Only a porting issue looks at the remark type to pick the message.
            PortStatusType.PORTING_ISSUE -> when (portStatus.remarkType) {
                // The MDN remarks check their own mdnRetry counter, unlike the account, PIN and
                // zip remarks below. The retries-left text joins the resource string, a space and
                // the count, so 2 remaining gives that string followed by " 2".
                PortRemarkType.PORT_ERROR_INVALID_MDN_6A, PortRemarkType.PORT_ERROR_INVALID_MDN_6D -> {
                    if (portStatus.retryInfo.mdnRetry.isRetryAllowed) {
                        // The transformed number is not used further
                        PhoneNumberTransformerFactory(context as Application).create(portStatus.phoneNumber as String).transform()
                        PortErrorDialogInfo(
                            title = R.string.pre_active_landing_port_status_invalid_mdn_error_title,
                            description = context.getString(R.string.pre_active_landing_port_status_invalid_mdn_error_description),
                            retriesLeft =  context.getString(R.string.pre_active_landing_port_status_retries_left) + " " + portStatus.retryInfo.mdnRetry.remainingRetries,
                            positiveButton = R.string.pre_active_landing_port_status_invalid_mdn_error_action,
                            tag = invalidMdnTag
                        )
                    } else {
                        // With no retries left, the shared zero-retry title and button are reused,
                        // but the description still names the field that failed; retriesLeft stays
                        // empty.
                        PortErrorDialogInfo(
                            title = zeroRetryInfo.title,
                            description = context.getString(R.string.pre_active_landing_port_status_zero_retry_remaining_error_description_phone_number),
                            positiveButton = zeroRetryInfo.positiveButton,
                            tag = maxRetryTag
                        )
                    }
                }
                // Account number errors, including the wireline variant, read accountPinRetry, the
                // same property the PIN and zip cases check, so these three remarks are gated on
                // one retry count.
                PortRemarkType.PORT_ERROR_INVALID_ACCOUNT_NUMBER_8A, PortRemarkType.PORT_ERROR_WIRELINE_INVALID_ACCOUNT_NUMBER_8A -> {
                    if (portStatus.retryInfo.accountPinRetry.isRetryAllowed) {
                        PortErrorDialogInfo(
                            title = R.string.pre_active_landing_port_status_account_number_error_title,
                            description = context.getString(R.string.pre_active_landing_port_status_account_number_error_description),
                            retriesLeft =  context.getString(R.string.pre_active_landing_port_status_retries_left) + " " + portStatus.retryInfo.accountPinRetry.remainingRetries,
                            positiveButton = R.string.pre_active_landing_port_status_account_number_error_action,
                            tag = invalidAccountTag
                        )
                    } else {
                        PortErrorDialogInfo(
                            title = zeroRetryInfo.title,
                            description = context.getString(R.string.pre_active_landing_port_status_zero_retry_remaining_error_description_account_number),
                            positiveButton = zeroRetryInfo.positiveButton,
                            tag = maxRetryTag
                        )
                    }
                }
                // A PIN error follows the same retry rule as the account case, with its own title,
                // description, button and tag.
                PortRemarkType.PORT_ERROR_INVALID_PIN_8C -> {
                    if (portStatus.retryInfo.accountPinRetry.isRetryAllowed) {
                        PortErrorDialogInfo(
                            title = R.string.pre_active_landing_port_status_pin_number_error_title,
                            description = context.getString(R.string.pre_active_landing_port_status_pin_number_error_description),
                            retriesLeft =  context.getString(R.string.pre_active_landing_port_status_retries_left) + " " + portStatus.retryInfo.accountPinRetry.remainingRetries,
                            positiveButton = R.string.pre_active_landing_port_status_pin_number_error_action,
                            tag = invalidPinTag
                        )
                    } else {
                        PortErrorDialogInfo(
                            title = zeroRetryInfo.title,
                            description = context.getString(R.string.pre_active_landing_port_status_zero_retry_remaining_error_description_pin_password),
                            positiveButton = zeroRetryInfo.positiveButton,
                            tag = maxRetryTag
                        )
                    }
                }
                // A zip code error follows the same pattern and is also gated on accountPinRetry.
                PortRemarkType.PORT_ERROR_INVALID_ZIP_CODE_8D -> {
                    if (portStatus.retryInfo.accountPinRetry.isRetryAllowed) {
                        PortErrorDialogInfo(
                            title = R.string.pre_active_landing_port_status_zip_code_error_title,
                            description = context.getString(R.string.pre_active_landing_port_status_zip_code_error_description),
                            retriesLeft =  context.getString(R.string.pre_active_landing_port_status_retries_left) + " " + portStatus.retryInfo.accountPinRetry.remainingRetries,
                            positiveButton = R.string.pre_active_landing_port_status_zip_code_error_action,
                            tag = invalidZipTag
                        )
                    } else {
                        PortErrorDialogInfo(
                            title = zeroRetryInfo.title,
                            description = context.getString(R.string.pre_active_landing_port_status_zero_retry_remaining_error_description_zip_code),
                            positiveButton = zeroRetryInfo.positiveButton,
                            tag = maxRetryTag
                        )
                    }
                }
                // A confirmed or completed remark gets an info dialog, just like the statuses that
                // are not porting issues.
                PortRemarkType.PORT_CONFIRMED, PortRemarkType.PORT_COMPLETED -> PortErrorDialogInfo(type = DialogType.Info)
                // These remarks get the generic error dialog: the default title, okay and cancel
                // buttons, Error type, an empty description and generalTag.
                PortRemarkType.PORT_DELAYED_6H,
                PortRemarkType.PORT_ERROR_MISSING_INFORMATION_6C,
                PortRemarkType.PORT_ERROR_NO_CARRIER_RESPONSE_6G,
                PortRemarkType.PORT_ERROR_OTHER_PORT_PENDING_6M,
                PortRemarkType.PORT_CANCELLED,
                PortRemarkType.PORT_ERROR_WIRELINE_MISSING_INFORMATION_6C,
                PortRemarkType.GENERAL_ERROR -> PortErrorDialogInfo(tag = generalTag)
            }
        }

        /**
         * This is the template for the out-of-retries dialogs, and only its title and
         * positiveButton are read, because each branch supplies its own description and tag. It is
         * declared after getDialogInfo but is set up with the companion object, before any call
         * can read it.
         */
        private val zeroRetryInfo = PortErrorDialogInfo(
            title = R.string.pre_active_landing_port_status_zero_retry_remaining_error_title,
            description = "",
            retriesLeft = "",
            positiveButton = R.string.pre_active_landing_port_status_zero_retry_remaining_error_action,
            tag = maxRetryTag
        )
    }
}
