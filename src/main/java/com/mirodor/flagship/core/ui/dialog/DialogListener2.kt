/*
 * Callback contract through which LapsedInfoDialog reports its pay-now (positive) and cash
 * (negative) buttons; the default helpers let any implementation, including the logging-only
 * DEFAULT, log which dialog was clicked.
 */
package com.mirodor.flagship.core.ui.dialog

import timber.log.Timber

interface DialogListener2 {
    fun onDialogPositiveClicked(dialog: LapsedInfoDialog)
    fun onDialogNegativeClicked(dialog: LapsedInfoDialog)
    fun logPositiveClick(dialog: LapsedInfoDialog) {
        Timber.d("[onDialogPositiveClicked]: DIALOG: %s", dialog)
    }

    fun logNegativeClick(dialog: LapsedInfoDialog) {
        Timber.d("[onDialogNegativeClicked]: DIALOG: %s", dialog)
    }
    companion object {
        /**
         * Fallback implementation that only logs each click, through the logging helpers above.
         */
        val DEFAULT = object : DialogListener2 {
            override fun onDialogPositiveClicked(dialog: LapsedInfoDialog) {
                logPositiveClick(dialog)
            }

            override fun onDialogNegativeClicked(dialog: LapsedInfoDialog) {
                logNegativeClick(dialog)
            }
        }
    }
}
