/*
 * Aliases R.id values as const vals for app.ui.home. None of its names appear in the other ViewIds
 * objects shown, so these are read only through this package's object.
 */
package app.ui.home

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    /**
     * The device ids split into detail ids, shipping ids (Group, Line1, Line2, Name) and upgrade
     * ids (Cta, Sep, Text, Title).
     */
    const val deviceColorStorage = R.id.deviceColorStorage
    const val deviceDetails = R.id.deviceDetails
    const val deviceGroup = R.id.deviceGroup
    const val deviceImage = R.id.deviceImage
    const val deviceReturnStatusLoading = R.id.deviceReturnStatusLoading
    const val deviceShippingGroup = R.id.deviceShippingGroup
    const val deviceShippingLine1 = R.id.deviceShippingLine1
    const val deviceShippingLine2 = R.id.deviceShippingLine2
    const val deviceShippingName = R.id.deviceShippingName
    const val deviceUpgradeCta = R.id.deviceUpgradeCta
    const val deviceUpgradeSep = R.id.deviceUpgradeSep
    const val deviceUpgradeText = R.id.deviceUpgradeText
    const val deviceUpgradeTitle = R.id.deviceUpgradeTitle
    const val hiThereMessage = R.id.hiThereMessage
    const val learnMoreButton = R.id.learnMoreButton
    const val mainScrollview = R.id.mainScrollview
    /**
     * partyPayContainerHome and referralContainerHome share the Home suffix, and the referral
     * buttons are referralShareButton and referralStatButton.
     */
    const val partyPayContainerHome = R.id.partyPayContainerHome
    const val referralContainerHome = R.id.referralContainerHome
    const val referralShareButton = R.id.referralShareButton
    const val referralStatButton = R.id.referralStatButton
    const val socialContainer = R.id.socialContainer
    const val termsAndConditionsButton = R.id.termsAndConditionsButton
    const val txtPrintReturnLabel = R.id.txtPrintReturnLabel
}
