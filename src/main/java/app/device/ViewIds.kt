/*
 * Holds the R.id values this package reads as constants named like the ids themselves, e.g.
 * financingStatus equals R.id.financingStatus. Since each is a const val, a renamed or removed
 * layout id stops this object from compiling rather than failing at run time.
 */
package app.device

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val determinateBar = R.id.determinateBar
    const val deviceColorStorage = R.id.deviceColorStorage
    const val deviceDetails = R.id.deviceDetails
    const val deviceImage = R.id.deviceImage
    const val deviceUpgradeCta = R.id.deviceUpgradeCta
    const val financingPayoff = R.id.financingPayoff
    const val financingStatus = R.id.financingStatus
    const val linearLayoutFinancing = R.id.linearLayoutFinancing
    const val linearLayoutUpgradeStatus = R.id.linearLayoutUpgradeStatus
    const val myDeviceRoot = R.id.myDeviceRoot
    const val txtMakePayment = R.id.txtMakePayment
    const val upgradeEligibilitySubtext = R.id.upgradeEligibilitySubtext
    const val upgradeEligibilityTitle = R.id.upgradeEligibilityTitle
}
