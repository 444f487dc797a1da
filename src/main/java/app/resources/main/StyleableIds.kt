package app.resources.main

import com.yahoo.harmony.R

/**
 * Styleable ids of [R.styleable], under the names the classes of this package read.
 */
object StyleableIds {
    @JvmField
    val PaymentStatusView: IntArray = R.styleable.PaymentStatusView
}
