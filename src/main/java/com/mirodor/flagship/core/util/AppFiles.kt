package com.mirodor.flagship.core.util

import android.content.Context

import java.io.File

/**
 * Get access to files in app directory
 * @return [File] at [path] inside the app's files directory
 */
fun Context.getFile(path: String): File {
    return File(applicationContext.filesDir, path)
}
