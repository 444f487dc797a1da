/*
 * True only when at least one result came back and every one is PERMISSION_GRANTED; an empty array
 * gives false.
 */
package com.mirodor.flagship.core.util

import android.content.pm.PackageManager.PERMISSION_GRANTED

fun allGranted(grantResults: IntArray): Boolean =
    grantResults.isNotEmpty() && grantResults.all { it == PERMISSION_GRANTED }
