package app.naf.flow

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val carouselViewPager = R.id.carouselViewPager
    const val lottieAnimationView = R.id.lottieAnimationView
    const val pagination = R.id.pagination
    const val rootButtonLayout = R.id.rootButtonLayout
}
