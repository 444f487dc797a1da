/*
 * Sends Log.d output only when the app's debuggable flag was seen; until setEnabledFromContext
 * runs, logging stays off.
 */
package acookie.provider

import android.content.Context
import android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
import android.util.Log

internal object DebugLog {
    private var enabled = false

    fun setEnabledFromContext(context: Context) {
        val appInfo = context.applicationInfo
        enabled = appInfo != null && appInfo.flags and FLAG_DEBUGGABLE != 0
    }

    fun log(tag: String, message: String) {
        if (enabled) {
            Log.d(tag, message)
        }
    }
}
