/*
 * Aliases R.id values as const vals for app.resources.views. arrow, button and orderlist repeat
 * app.flagship.main's entries, careButton repeats app.resources.main, and continueButton repeats
 * app.resources.values. Each of these resolves to the one R.id value of that name.
 */
package app.resources.views

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val amount = R.id.amount
    const val arrow = R.id.arrow
    /**
     * askForHelpHeader, careAskForHelp and upNavAskForHelp share the askForHelp wording.
     */
    const val askForHelpHeader = R.id.askForHelpHeader
    const val button = R.id.button
    const val byodFlowButton = R.id.byodFlowButton
    const val careAskForHelp = R.id.careAskForHelp
    const val careButton = R.id.careButton
    /**
     * checkboxText with circularCheckbox, and switchText with switchCheckbox, pair a label id with
     * its control id.
     */
    const val checkboxText = R.id.checkboxText
    const val circularCheckbox = R.id.circularCheckbox
    const val continueButton = R.id.continueButton
    const val date = R.id.date
    const val devicePurchaseFlowButton = R.id.devicePurchaseFlowButton
    const val eventDescription = R.id.eventDescription
    const val eventType = R.id.eventType
    const val memberSelect = R.id.memberSelect
    const val noConnectionView = R.id.noConnectionView
    const val orderView = R.id.orderView
    const val orderlist = R.id.orderlist
    const val paymentHelpContinueButton = R.id.paymentHelpContinueButton
    const val prospectiveHomeInstructionText = R.id.prospectiveHomeInstructionText
    const val referralImage = R.id.referralImage
    const val referralNext = R.id.referralNext
    const val signInButton = R.id.signInButton
    const val switchCheckbox = R.id.switchCheckbox
    const val switchText = R.id.switchText
    const val upNavAskForHelp = R.id.upNavAskForHelp
}
