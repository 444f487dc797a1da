/*
 * Shows a message dialog whose body is the request_pin_via_email_info_dialog layout. Its Builder
 * packs the title, message, button texts and cancellable flag into the fragment arguments.
 */
package com.mirodor.flagship.account.ui

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.yahoo.harmony.R

class RequestPinViaEmailInfoDialog : MessageDialogFragment() {
    override fun buildAlertDialog(builder: AlertDialog.Builder): AlertDialog {
        // The custom view is set before delegating, so the base class builds its dialog with this
        // layout.
        builder.setView(R.layout.request_pin_via_email_info_dialog)
        return super.buildAlertDialog(builder)
    }

    class Builder(context: Context) : MessageDialogFragment.Builder(context) {
        override fun build(): RequestPinViaEmailInfoDialog {
            val args = Bundle()
            // Any missing text is stored as an empty string, never as null.
            args.putParcelable(
                "ARGS_PARAMETERS", MessageDialogFragment.Parameters(
                    getTitle() ?: "",
                    getMessage() ?: "",
                    getPositiveText() ?: "",
                    getNegativeText() ?: "",
                    getNeutralText() ?: "",
                    isCancellable()
                )
            )
            // Setting arguments on the new fragment keeps them across fragment recreation.
            return RequestPinViaEmailInfoDialog().apply { arguments = args }
        }
    }
}
