/*
 * Aliases R.id values as const vals for app.resources.ui. Many entries repeat elsewhere with the
 * same values: emailAddressEdit, emailAddressTextInputLayout, fabProgressCircle and nextButton in
 * com.app.common, and continueButton and descTextView in app.shared.main.
 */
package app.resources.ui

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val compHeaderImage = R.id.compHeaderImage
    const val compHeading = R.id.compHeading
    const val compHeadingAlt = R.id.compHeadingAlt
    const val continueButton = R.id.continueButton
    const val descTextView = R.id.descTextView
    const val emailAddressEdit = R.id.emailAddressEdit
    const val emailAddressTextInputLayout = R.id.emailAddressTextInputLayout
    /**
     * emptyGroupText sits with the five groupMember ids (the bare id plus Action, Image, Name,
     * Number).
     */
    const val emptyGroupText = R.id.emptyGroupText
    const val fabProgressCircle = R.id.fabProgressCircle
    const val groupMember = R.id.groupMember
    const val groupMemberAction = R.id.groupMemberAction
    const val groupMemberImage = R.id.groupMemberImage
    const val groupMemberName = R.id.groupMemberName
    const val groupMemberNumber = R.id.groupMemberNumber
    const val layoutRoot = R.id.layoutRoot
    /**
     * The lineItem ids split into left and right texts, with description variants of each, plus
     * lineItemText and lineItemTextDescription.
     */
    const val lineItemDescLeftText = R.id.lineItemDescLeftText
    const val lineItemDescRightText = R.id.lineItemDescRightText
    const val lineItemLeftText = R.id.lineItemLeftText
    const val lineItemRightText = R.id.lineItemRightText
    const val lineItemText = R.id.lineItemText
    const val lineItemTextDescription = R.id.lineItemTextDescription
    const val nextButton = R.id.nextButton
    /**
     * The three paymentFailure ids (Cancel, Card, TryAgain) are buttons by name only. Their layout
     * decides what they are.
     */
    const val paymentFailureCancelButton = R.id.paymentFailureCancelButton
    const val paymentFailureCardButton = R.id.paymentFailureCardButton
    const val paymentFailureTryAgainButton = R.id.paymentFailureTryAgainButton
    const val root = R.id.root
    const val scrollview = R.id.scrollview
    const val titleTextView = R.id.titleTextView
    const val toolbar = R.id.toolbar
    const val waterfallToolbar = R.id.waterfallToolbar
}
