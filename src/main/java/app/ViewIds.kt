package app

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val deviceUpgradeRoot = R.id.deviceUpgradeRoot
    const val items = R.id.items
    const val txtUpgradePhone = R.id.txtUpgradePhone
    const val upgradeAffirmFullTerms = R.id.upgradeAffirmFullTerms
    const val upgradeAffirmLegal = R.id.upgradeAffirmLegal
    const val upgradeDeviceGoButton = R.id.upgradeDeviceGoButton
}
