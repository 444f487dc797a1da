package privacy.consent

import android.content.Context
import android.util.Log

/**
 * Logs information to Logcat on [android.util.Log.DEBUG] level.
 * Only logs when a [Context] is provided for set up, and the host app is in debug build config.
 */
object DebugLog {

    /**
     * Stays false until setup runs, so earlier debug calls are silently dropped.
     */
    private var enabled = false

    @JvmStatic
    fun setup(context: Context) {
        enabled = context.applicationInfo != null && PrivacyUtils.isDebuggable(context)
    }

    @JvmStatic
    fun debug(tag: String, message: String) {
        if (enabled) Log.d(tag, message)
    }
}
