package com.mirodor.flagship.core.ui.dialog

import timber.log.Timber

/**
 * Receives the pay-now (positive) and pay-by-cash (negative) clicks from LapsedInfoDialog.
 */
interface DialogListener2 {
    fun onDialogPositiveClicked(dialog: LapsedInfoDialog)
    fun onDialogNegativeClicked(dialog: LapsedInfoDialog)
    private fun logPositiveClick(dialog: LapsedInfoDialog) {
        Timber.d("[onDialogPositiveClicked]: DIALOG: %s", dialog)
    }

    private fun logNegativeClick(dialog: LapsedInfoDialog) {
        Timber.d("[onDialogNegativeClicked]: DIALOG: %s", dialog)
    }
    companion object {
        /**
         * Fallback implementation that only logs each click. It can reach the private helpers
         * because it is declared inside the interface.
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
