/*
 * Turns a carrier's port info into display strings for one input type: a trouble-and-support text
 * and an instruction description. Each part is added only when both its label and its value are
 * non-blank. Each method logs its presence flags and its final text. When no part is present, the
 * result is an empty string, not null.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui

import com.mirodor.flagship.servicesignup.portnumber.model.PortCarrierInfo
import timber.log.Timber

class PortInstructions constructor(
    private val portCarrierInfo: PortCarrierInfo,
    private val portInformationEntryScreen: PortInputType) {


    /**
     * Check if text is present
     *
     * @param label label text to be displayed
     * @param data data text to be displayed
     */
    private fun isPresent(label: String?, data: String?): Boolean {
        // Null, empty and whitespace-only strings all count as absent, for either argument.
        return !label.isNullOrBlank() && !data.isNullOrBlank()
    }


    fun formatTroubleAndSupport(): String {
        val sb = StringBuilder()
        val havingTroublePresent = isPresent(portCarrierInfo.havingTroubleLabel, portCarrierInfo.havingTrouble)
        val supportPresent = isPresent(portCarrierInfo.supportNumberLabel, portCarrierInfo.support)

        Timber.d("[getFormattedHavingTroubleAndSupport] havingTroublePresent=$havingTroublePresent - supportPresent=$supportPresent")

        if (havingTroublePresent) {
            sb.append("${portCarrierInfo.havingTroubleLabel} ${portCarrierInfo.havingTrouble}")
        }

        when {
            // Example: labels "Trouble?" and "Call" with values "Visit site" and "611" give
            // "Trouble? Visit site\nCall 611". With only the support pair present, the result is
            // "Call 611" with no leading newline. With neither present, it is an empty string.
            havingTroublePresent && supportPresent -> sb.append("\n${portCarrierInfo.supportNumberLabel} ${portCarrierInfo.support}")
            !havingTroublePresent && supportPresent -> sb.append("${portCarrierInfo.supportNumberLabel} ${portCarrierInfo.support}")
        }

        val formattedString = sb.toString()
        Timber.d("[getFormattedHavingTroubleAndSupport] formattedString=$formattedString")


        return formattedString
    }
    fun formatInstructionDescription(): String {
        val formattedString = StringBuilder()
        // PIN_NUMBER picks the PIN instructions and ACCOUNT_NUMBER picks the account ones. Both
        // are checked and printed with the same description label.
        val data = when (portInformationEntryScreen) {
            PortInputType.ACCOUNT_NUMBER -> { portCarrierInfo.accountNumberInstructions }
            PortInputType.PIN_NUMBER   ->  { portCarrierInfo.pinNumberInstructions }
        }

        val descriptionPresent = isPresent(portCarrierInfo.instructionDescriptionLabel, data)

        Timber.d("[getFormattedInstructionDescription] descriptionPresent=$descriptionPresent")

        if (descriptionPresent) {
            formattedString.append("${portCarrierInfo.instructionDescriptionLabel} $data")
        }

        val formattedStringResult = formattedString.toString()
        Timber.d("[getFormattedInstructionDescription] formattedString=$formattedString")


        return formattedStringResult

    }
}
