/*
 * Aliases R.id values as const vals for app.shared.base. scrollview and ctas also appear in
 * app.shared.ui, and the tab and selections ids in app.resources.common.
 */
package app.shared.base

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val ctas = R.id.ctas
    const val gallery = R.id.gallery
    /**
     * monthly and retail each have a Desc id, and only monthly also has Image and Prequalify ids.
     */
    const val monthly = R.id.monthly
    const val monthlyDesc = R.id.monthlyDesc
    const val monthlyImage = R.id.monthlyImage
    const val monthlyPrequalify = R.id.monthlyPrequalify
    const val or = R.id.or
    const val promotion = R.id.promotion
    const val promotionImage = R.id.promotionImage
    const val promotionText = R.id.promotionText
    const val retail = R.id.retail
    const val retailDesc = R.id.retailDesc
    const val scrollview = R.id.scrollview
    const val selections = R.id.selections
    const val tabContent = R.id.tabContent
    const val tabs = R.id.tabs
    const val tabsSep = R.id.tabsSep
}
