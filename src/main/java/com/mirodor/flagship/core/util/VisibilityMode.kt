package com.mirodor.flagship.core.util

/**
 * How a fade changes a view's visibility: hide it with GONE or INVISIBLE, or leave it as it is.
 */
enum class VisibilityMode {
    UseGone,
    UseInvisible,
    NoChange
}
