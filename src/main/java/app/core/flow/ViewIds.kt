package app.core.flow

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val layoutContainer = R.id.layoutContainer
    const val rootScrollView = R.id.rootScrollView
}
