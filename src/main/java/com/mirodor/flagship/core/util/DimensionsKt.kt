@file:JvmName("DimensionsKt")

package com.mirodor.flagship.core.util

import android.content.res.Resources
import android.os.Build
import kotlin.math.roundToInt

/**
 * Uses the system display density; at density 2.0, 30px becomes 15dp, rounded to the nearest
 * integer.
 */
fun pxToDp(px: Int) = (px / Resources.getSystem().displayMetrics.density).roundToInt()
fun Number.dpToPx() = (this.toFloat() * Resources.getSystem().displayMetrics.density).roundToInt()
fun Number.dpToPxFloat() = this.toFloat() * Resources.getSystem().displayMetrics.density
fun Number.dpToPxDouble() = (this.toDouble() * Resources.getSystem().displayMetrics.density).toFloat()

/**
 * True if any one of these build values matches.
 */
fun isEmulator(): Boolean {
    return Build.FINGERPRINT.startsWith("generic")
        || Build.FINGERPRINT.startsWith("unknown")
        || Build.MODEL.contains("google_sdk")
        || Build.MODEL.contains("Emulator")
        || Build.MODEL.contains("Android SDK built for x86")
        || Build.MANUFACTURER.contains("Genymotion")
        || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
        || Build.PRODUCT == "google_sdk"
}
