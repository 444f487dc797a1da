/*
 * Shows a NAFImage in an ImageView that may be null. A src containing ".com" is loaded as a remote
 * image through the string loadImage overload, and its alt text and optional dp sizes are applied.
 * Any other src is matched against a fixed set of names to a bundled drawable, with ic_brand as
 * the fallback.
 */
package com.mirodor.flagship.core.model

import android.view.ViewGroup
import android.widget.ImageView
import com.mirodor.flagship.core.util.loadImage
import com.mirodor.flagship.core.util.dpToPx
import com.yahoo.harmony.R

fun ImageView?.loadImage(imageData: NAFImage) {
    // This is a plain substring test, so any src containing ".com" anywhere takes the remote path.
    if (imageData.src.contains(".com")) {
        this.loadImage(imageData.src)
        imageData.alt?.let { this?.contentDescription = it }

        val height = imageData.height?.dpToPx()
        val width = imageData.width?.dpToPx()
        // Layout params change only when at least one size is given; a missing dimension keeps the
        // view's current value.
        if (height != null || width != null) {
            val currentHeight = this?.layoutParams?.height
            val currentWidth = this?.layoutParams?.width
            this?.layoutParams?.let { layoutParams ->
                layoutParams.height = height ?: currentHeight ?: ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.width = width ?: currentWidth ?: ViewGroup.LayoutParams.WRAP_CONTENT
                // Assigning layoutParams back makes the view request a new layout; changing the
                // fields alone would not.
                this.layoutParams = layoutParams
            }
        }
    } else {
        // Matching is exact and case-sensitive, and the names mix camelCase and snake_case; any
        // unlisted name shows ic_brand.
        val imageResId = when (imageData.src) {
            "icBrand" -> R.drawable.ic_brand
            "ic_accoutpro" -> R.drawable.ic_accoutpro
            "ic_mailpro" -> R.drawable.ic_mailpro
            "icPromo" -> R.drawable.ic_promo
            "ic_promo_warning" -> R.drawable.ic_promo_warning
            "icSim" -> R.drawable.ic_sim
            "icProtect" -> R.drawable.ic_visible_protect
            "icService" -> R.drawable.ic_cell_tower
            "icPhone" -> R.drawable.ic_track_package_device
            "icShipping" -> R.drawable.ic_shipping
            else -> R.drawable.ic_brand
        }
        this?.setImageResource(imageResId)
    }
}
