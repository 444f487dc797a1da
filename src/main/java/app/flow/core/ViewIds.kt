package app.flow.core

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val button = R.id.button
    const val buttonLayout = R.id.buttonLayout
    const val requestTitle = R.id.requestTitle
}
