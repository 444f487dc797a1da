package app.atomic.flow

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val blueLoader = R.id.blueLoader
    const val recyclerView = R.id.recyclerView
    const val whiteLoader = R.id.whiteLoader
}
