/*
 * Callbacks a MessageDialogFragment fires for its buttons and for cancel. Each has a default body
 * that only logs the dialog through Timber, so implementers override just the events they handle.
 */
package com.mirodor.flagship.core.ui.dialog

import timber.log.Timber

interface DialogListener {

    fun onPositiveClicked(dialog: MessageDialogFragment) = Timber.d("[onDialogPositiveClicked]: DIALOG: %s", dialog)

    fun onCancelled(dialog: MessageDialogFragment) = Timber.d("[onDialogCancelled]: DIALOG: %s", dialog)

    fun onNegativeClicked(dialog: MessageDialogFragment) = Timber.d("[onDialogNegativeClicked]: DIALOG: %s", dialog)

    fun onNeutralClicked(dialog: MessageDialogFragment) = Timber.d("[onDialogNeutralClicked]: DIALOG: %s", dialog)

    companion object {
        // Shared instance that keeps all four logging defaults; empty() and nullObject both return
        // it.
        val DEFAULT: DialogListener = object : DialogListener {}

        /** The logging listener under the names the screens use. */
        fun empty(): DialogListener = DEFAULT

        val nullObject: DialogListener get() = DEFAULT

    }

}
