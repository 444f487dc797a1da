package app.resources

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object FabIds {
    const val completeFabIcon = R.id.completeFabIcon
}
