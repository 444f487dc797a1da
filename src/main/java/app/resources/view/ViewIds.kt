/*
 * Aliases R.id values as const vals for app.resources.view. bullets, desc and title also appear in
 * app.shared.ui's ViewIds with the same values. Names such as textView6 and
 * yourDataAndPrivactSettingTab must stay spelled as in R.id, or the reference fails to compile.
 */
package app.resources.view

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    /**
     * The tab ids (biometricsTab, changePasswordTab, cpniTab, privacyPolicyTab,
     * yourDataAndPrivactSettingTab) are listed alphabetically rather than grouped.
     */
    const val biometricsEnableSwitch = R.id.biometricsEnableSwitch
    const val biometricsTab = R.id.biometricsTab
    const val bottomButton = R.id.bottomButton
    const val bullets = R.id.bullets
    const val changePasswordTab = R.id.changePasswordTab
    const val confirmNumberButton = R.id.confirmNumberButton
    const val cpniTab = R.id.cpniTab
    const val desc = R.id.desc
    const val doNotSellPersonalInfo = R.id.doNotSellPersonalInfo
    const val newNumberMDN = R.id.newNumberMDN
    const val privacyAndSecurityScrollview = R.id.privacyAndSecurityScrollview
    const val privacyPolicyTab = R.id.privacyPolicyTab
    /**
     * scrollviewTerminationReason, serviceTerminationRecyclerView and the two terminationReason
     * buttons share the termination wording.
     */
    const val scrollviewTerminationReason = R.id.scrollviewTerminationReason
    const val selectNumberButton = R.id.selectNumberButton
    const val separator = R.id.separator
    const val serviceTerminationRecyclerView = R.id.serviceTerminationRecyclerView
    const val terminationReasonChatWithCareButton = R.id.terminationReasonChatWithCareButton
    const val terminationReasonContinueButton = R.id.terminationReasonContinueButton
    const val textView6 = R.id.textView6
    const val title = R.id.title
    const val toolbar = R.id.toolbar
    const val yourDataAndPrivactSettingTab = R.id.yourDataAndPrivactSettingTab
}
