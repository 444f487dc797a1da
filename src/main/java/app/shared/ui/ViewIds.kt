package app.shared.ui

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val bottomLayout = R.id.bottomLayout
    const val bullets = R.id.bullets
    const val confirmationLayout = R.id.confirmationLayout
    const val confirmationLayoutBottom = R.id.confirmationLayoutBottom
    const val ctas = R.id.ctas
    const val desc = R.id.desc
    const val logoImage = R.id.logoImage
    const val scrollview = R.id.scrollview
    const val title = R.id.title
}
