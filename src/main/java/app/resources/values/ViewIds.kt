package app.resources.values

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val carrierLayout = R.id.carrierLayout
    const val carrierSelectionSpinner = R.id.carrierSelectionSpinner
    const val continueButton = R.id.continueButton
    const val continueOldButton = R.id.continueOldButton
    const val ctaPortInSubmit = R.id.ctaPortInSubmit
    const val newPhoneNumberSubmit = R.id.newPhoneNumberSubmit
    const val phoneNumberEdit = R.id.phoneNumberEdit
    const val scrollview = R.id.scrollview
    const val zipCodeEdit = R.id.zipCodeEdit
}
