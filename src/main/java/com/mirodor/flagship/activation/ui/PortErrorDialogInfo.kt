/*
 * Holds the content for a port status dialog.
 */
package com.mirodor.flagship.activation.ui

import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment.Parameters.DialogType
import com.yahoo.harmony.R

/**
 * The defaults give a generic Error dialog with okay and cancel buttons, an empty description and
 * retries text, and an empty tag.
 */
data class PortErrorDialogInfo(
    val title: Int = R.string.pre_active_landing_port_status_generic_error_title,
    val description: String = "",
    val retriesLeft: String = "",
    val positiveButton: Int = R.string.okay,
    val negativeButton: Int = R.string.cancel,
    val type: DialogType = DialogType.Error,
    val tag: String = ""
)
