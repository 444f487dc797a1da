package app.core.common

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val bullets = R.id.bullets
    const val desc = R.id.desc
    const val textFormFieldEditText = R.id.textFormFieldEditText
    const val textFormFieldLayout = R.id.textFormFieldLayout
    const val title = R.id.title
}
