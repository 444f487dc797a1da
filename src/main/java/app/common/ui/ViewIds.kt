package app.common.ui

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val progressSuccessIcon = R.id.progressSuccessIcon
    const val progressSuccessSubTitle = R.id.progressSuccessSubTitle
    const val progressSuccessTitle = R.id.progressSuccessTitle
    const val scrollview = R.id.scrollview
}
