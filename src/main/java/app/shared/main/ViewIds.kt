package app.shared.main

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val continueButton = R.id.continueButton
    const val descTextView = R.id.descTextView
    const val fabProgressCircle = R.id.fabProgressCircle
    const val nextButton = R.id.nextButton
    const val scrollview = R.id.scrollview
    const val suggestedDescTextView = R.id.suggestedDescTextView
    const val toolbar = R.id.toolbar
    const val valueTextView = R.id.valueTextView
    const val zipCodeEdit = R.id.zipCodeEdit
}
