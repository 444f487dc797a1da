package app.resources.common

import com.yahoo.harmony.R

/**
 * Styleable ids of [R.styleable], under the names the classes of this package read.
 */
object StyleableIds {
    @JvmField
    val ProgressToggle: IntArray = R.styleable.ProgressToggle
}
