package app.core.atomic

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val pagination = R.id.pagination
    const val title = R.id.title
    const val viewPager = R.id.viewPager
    const val viewPagerNext = R.id.viewPagerNext
    const val viewPagerPrev = R.id.viewPagerPrev
}
