package com.mirodor.flagship.core.ui.dialog

import o.a.a

/**
 * Every callback defaults to logging, so implementers override only the ones they handle.
 */
interface DialogListener {

    fun onPositiveClicked(dialog: MessageDialogFragment) = a.l("[onDialogPositiveClicked]: DIALOG: %s", dialog)

    fun onCancelled(dialog: MessageDialogFragment) = a.l("[onDialogCancelled]: DIALOG: %s", dialog)

    fun onNegativeClicked(dialog: MessageDialogFragment) = a.l("[onDialogNegativeClicked]: DIALOG: %s", dialog)

    fun onNeutralClicked(dialog: MessageDialogFragment) = a.l("[onDialogNeutralClicked]: DIALOG: %s", dialog)

    companion object {
        // A listener that only logs.
        val DEFAULT: DialogListener = object : DialogListener {}

    }

}
