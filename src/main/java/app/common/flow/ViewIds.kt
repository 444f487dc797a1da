package app.common.flow

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val continueButton = R.id.continueButton
    const val firstItem = R.id.firstItem
    const val scrollview = R.id.scrollview
    const val secondItem = R.id.secondItem
    const val switchRadioGroup = R.id.switchRadioGroup
    const val titleTextView = R.id.titleTextView
}
