/*
 * Like the other ViewIds objects, it aliases R.id values as const vals, so each one must be a
 * compile-time constant. This is the largest of them for the common screens. Its entries overlap
 * other packages: bottomNavigationBar, layout_toolbar and webview are in app.modules.resources,
 * and monthlyPrequalify, selections and the tab ids are in app.shared.base.
 */
package app.resources.common

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    /**
     * agreeButton, cancelButton, nextButton and skipButton are the button ids this package reads.
     */
    const val agreeButton = R.id.agreeButton
    const val bottomNavigationBar = R.id.bottomNavigationBar
    const val cancelButton = R.id.cancelButton
    /**
     * compHeaderSubtitle, compHeaderTitle and compSep are header ids. The similar names in
     * app.resources.ui (compHeaderImage, compHeading) are different ids.
     */
    const val compHeaderSubtitle = R.id.compHeaderSubtitle
    const val compHeaderTitle = R.id.compHeaderTitle
    const val compSep = R.id.compSep
    const val contentContainer = R.id.contentContainer
    const val continuecta = R.id.continuecta
    const val descArea = R.id.descArea
    const val diskDescText = R.id.diskDescText
    const val diskText = R.id.diskText
    /**
     * Here each edit field is paired with a TextInputLayout id under the same prefix
     * (emailAddress, firstName, lastName, password, referralCode).
     */
    const val emailAddressEdit = R.id.emailAddressEdit
    const val emailAddressTextInputLayout = R.id.emailAddressTextInputLayout
    const val enterYourSim = R.id.enterYourSim
    const val errorImage = R.id.errorImage
    const val errorMsg = R.id.errorMsg
    const val fabProgressCircle = R.id.fabProgressCircle
    const val findDeviceIdLink = R.id.findDeviceIdLink
    const val firstNameEdit = R.id.firstNameEdit
    const val firstNameTextInputLayout = R.id.firstNameTextInputLayout
    /**
     * imeiEdit and imeiTitle keep the same prefix rule as the other pairs.
     */
    const val imeiEdit = R.id.imeiEdit
    const val imeiTitle = R.id.imeiTitle
    const val lastNameEdit = R.id.lastNameEdit
    const val lastNameTextInputLayout = R.id.lastNameTextInputLayout
    const val layout_toolbar = R.id.layout_toolbar
    const val lookupIdButton = R.id.lookupIdButton
    const val monthlyPrequalify = R.id.monthlyPrequalify
    const val nextButton = R.id.nextButton
    const val passwordEdit = R.id.passwordEdit
    const val passwordTextInputLayout = R.id.passwordTextInputLayout
    const val payNow = R.id.payNow
    const val privacyLink = R.id.privacyLink
    /**
     * progressIndicator is also the only entry of app.resources.flow's ViewIds, with the same
     * value.
     */
    const val progressIndicator = R.id.progressIndicator
    const val referralCodeEdit = R.id.referralCodeEdit
    const val referralCodeTextInputLayout = R.id.referralCodeTextInputLayout
    const val root = R.id.root
    const val scrollview = R.id.scrollview
    const val selections = R.id.selections
    const val shortCodeEditText = R.id.shortCodeEditText
    const val shortCodeImage = R.id.shortCodeImage
    const val signInFromCreateAccount = R.id.signInFromCreateAccount
    const val simLastdigit = R.id.simLastdigit
    const val skipButton = R.id.skipButton
    /**
     * tabContent, tabs and tabsSep appear identically in app.shared.base's ViewIds.
     */
    const val tabContent = R.id.tabContent
    const val tabs = R.id.tabs
    const val tabsSep = R.id.tabsSep
    const val textField = R.id.textField
    const val title = R.id.title
    const val toolbar = R.id.toolbar
    const val waterfallToolbar = R.id.waterfallToolbar
    const val webview = R.id.webview
}
