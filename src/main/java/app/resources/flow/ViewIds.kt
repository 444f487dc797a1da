package app.resources.flow

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val progressIndicator = R.id.progressIndicator
}
