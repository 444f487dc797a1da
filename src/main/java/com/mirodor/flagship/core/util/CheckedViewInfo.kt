package com.mirodor.flagship.core.util

/**
 * A compound button's checked state and whether the user's touch changed it.
 */
data class CheckedViewInfo(val checked: Boolean, val fromUser: Boolean)
