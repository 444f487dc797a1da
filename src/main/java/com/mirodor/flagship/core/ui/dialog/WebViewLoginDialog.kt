/*
 * Message dialog that adds a web view login layout to the alert. It keeps the base flow for texts,
 * buttons and listener lookup.
 */
package com.mirodor.flagship.core.ui.dialog

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.yahoo.harmony.R

class WebViewLoginDialog : MessageDialogFragment() {

    /**
     * builder for settings that should be bound to the dialog
     */
    class Builder(context: Context) : MessageDialogFragment.Builder(context) {

        /**
         * Builds from the base builder's protected getters. Type is not passed, so Parameters uses
         * Info.
         */
        override fun build(): WebViewLoginDialog {
            return WebViewLoginDialog().also {
                it.arguments = Bundle().apply {
                    putParcelable(
                        ARGS_PARAMETERS,
                        Parameters(
                            title = getTitle() ?: "",
                            message = getMessage() ?: "",
                            positiveText = getPositiveText() ?: "",
                            negativeText = getNegativeText() ?: "",
                            neutralText = getNeutralText() ?: "",
                            isCancellable = isCancellable()
                        )
                    )
                }
            }
        }

    }

    override fun buildAlertDialog(builder: AlertDialog.Builder): AlertDialog {
        // Set on the builder before the base creates the AlertDialog, so the layout sits beside
        // the title, message and buttons.
        builder.setView(R.layout.webview_login_dialog)
        return super.buildAlertDialog(builder)
    }
}
