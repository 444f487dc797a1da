package app.shared.common

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val nextButton = R.id.nextButton
    const val noButton = R.id.noButton
    const val portNumberConfirmTitle = R.id.portNumberConfirmTitle
    const val scrollview = R.id.scrollview
    const val selectNewNumberButton = R.id.selectNewNumberButton
    const val toolbar = R.id.toolbar
    const val waterfallToolbar = R.id.waterfallToolbar
    const val yesButton = R.id.yesButton
}
