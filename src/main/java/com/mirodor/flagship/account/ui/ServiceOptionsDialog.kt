/*
 * A message dialog that puts a custom hotspot layout into the alert and gives its window a
 * primary-colour background when it starts. Its Builder turns the values set on the base builder
 * into a Parameters object and stores it in the new fragment's arguments.
 */
package com.mirodor.flagship.account.ui

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.yahoo.harmony.R

class ServiceOptionsDialog : MessageDialogFragment() {
    override fun buildAlertDialog(builder: AlertDialog.Builder): AlertDialog {
        // The custom view is set on the builder before super builds the dialog, so it ends up in
        // the dialog super returns.
        builder.setView(R.layout.service_options_hotspot_dialog)
        return super.buildAlertDialog(builder)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The window is styled in onStart, after super has run. If there is no dialog or window,
        // nothing happens.
        dialog?.window?.setBackgroundDrawableResource(R.color.colorPrimary)
    }

    class Builder(context: Context) : MessageDialogFragment.Builder(context) {
        override fun build(): ServiceOptionsDialog {

            // Unset text fields become empty strings, so Parameters always gets non-null text.
            val title = getTitle() ?: ""
            val msg = getMessage() ?: ""
            val posText = getPositiveText() ?: ""
            val negText = getNegativeText() ?: ""
            val neuText = getNeutralText() ?: ""
            val cancellable = isCancellable()

            val params = MessageDialogFragment.Parameters(
                title,
                msg,
                posText,
                negText,
                neuText,
                cancellable
            )

            // The parameters go into fragment arguments under "ARGS_PARAMETERS", and fragment
            // arguments are restored when the fragment is recreated.
            val args = Bundle().apply {
                putParcelable("ARGS_PARAMETERS", params)
            }

            return ServiceOptionsDialog().apply {
                arguments = args
            }
        }
    }
}
