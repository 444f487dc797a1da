/*
 * Sends each message to Timber at its level. Both log and debug write at debug, while warn and
 * error also pass the throwable.
 */
package logging.core

import timber.log.Timber

/** The app's log by level, written through Timber. */
object Logger {
    fun log(message: String) {
        Timber.d(message)
    }

    fun debug(message: String) {
        Timber.d(message)
    }

    fun info(message: String) {
        Timber.i(message)
    }

    fun warn(error: Throwable, message: String) {
        Timber.w(error, message)
    }

    fun error(error: Throwable, message: String) {
        Timber.e(error, message)
    }
}
