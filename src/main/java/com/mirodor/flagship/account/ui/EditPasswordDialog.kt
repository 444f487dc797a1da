/*
 * A message dialog whose body is the password-edit layout. Its builder collects the title,
 * message, button texts and cancellability into one Parameters object, then puts it into a new
 * fragment's arguments.
 */
package com.mirodor.flagship.account.ui

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.yahoo.harmony.R

class EditPasswordDialog: MessageDialogFragment() {

    override fun buildAlertDialog(builder: AlertDialog.Builder): AlertDialog {
        // The view is set before the base class builds the dialog, so the dialog it returns
        // includes this layout.
        builder.setView(R.layout.edit_profile_password_dialog)

        return super.buildAlertDialog(builder)
    }

    class EditPasswordDialogBuilder(context: Context): MessageDialogFragment.Builder(context) {

        override fun build(): EditPasswordDialog {
            // Any text that was never set becomes an empty string.
            val params = Parameters(getTitle() ?: "", getMessage() ?: "", getPositiveText()
                    ?: "", getNegativeText() ?: "", getNeutralText() ?: "", isCancellable())
            val args = Bundle()
            // Kept in the arguments so a fragment the system recreates still has them.
            args.putParcelable("ARGS_PARAMETERS", params)
            val fragment = EditPasswordDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
