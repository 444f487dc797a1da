/*
 * Gives each view id used in this package a const name equal to the same-named R.id value, so code
 * here reads ViewIds.titleTextView in place of R.id. A layout id that is renamed or removed breaks
 * the matching line here at compile time.
 */
package app.core.ui

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val addressEntryView = R.id.addressEntryView
    const val addressLine1Edit = R.id.addressLine1Edit
    const val addressTitleLayout = R.id.addressTitleLayout
    const val bottomLayout = R.id.bottomLayout
    const val cancelCTAButton = R.id.cancelCTAButton
    const val continueButton = R.id.continueButton
    const val continueCTAButton = R.id.continueCTAButton
    const val descTextView = R.id.descTextView
    const val footnoteTextView = R.id.footnoteTextView
    const val scrollview = R.id.scrollview
    const val shippingTextView = R.id.shippingTextView
    const val titleTextView = R.id.titleTextView
}
