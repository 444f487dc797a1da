/*
 * Message dialog that shows a custom Wi-Fi calling layout with an animated image. Its builder
 * packs the title, button texts and cancel flag into a Parameters argument. When the dialog is
 * built, the layout is set as its view. On start, the window background is tinted and the GIF is
 * loaded into the layout's image view.
 */
package com.mirodor.flagship.account.ui

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.yahoo.harmony.R

class WifiCallingDialog : MessageDialogFragment() {

    override fun onStart() {
        super.onStart()

        dialog?.let { dialog ->
            dialog.window?.let { window ->
                window.setBackgroundDrawableResource(R.color.colorPrimary)
            }
            // This runs in onStart, after the dialog view exists, so findViewById can find the
            // image; the cast throws if the layout lacks that view.
            Glide.with(dialog.context).load(R.drawable.ic_wifi_calling_gif).into(dialog.findViewById(R.id.wificallingImage) as ImageView)
        }
    }

    override fun buildAlertDialog(builder: AlertDialog.Builder): AlertDialog {
        // The custom view is set before the base class finishes building the dialog.
        builder.setView(R.layout.service_options_wificalling_dialog)

        return super.buildAlertDialog(builder)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class WifiCallingDialogBuilder(context: Context) : MessageDialogFragment.Builder(context) {

        override fun build(): WifiCallingDialog {

            // Missing builder values become empty strings, so Parameters never receives null text.
            val parameters = Parameters(
                title = getTitle() ?: "",
                message = getMessage() ?: "",
                positiveText = getPositiveText() ?: "",
                negativeText = getNegativeText() ?: "",
                neutralText = getNeutralText() ?: "",
                isCancellable = isCancellable())

            val args = Bundle()
            // Kept in the fragment arguments so the parameters survive fragment recreation.
            args.putParcelable("ARGS_PARAMETERS", parameters)

            val fragment = WifiCallingDialog()
            fragment.arguments = args

            return fragment
        }
    }
}
