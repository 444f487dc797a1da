package app.logging

import timber.log.Timber

/**
 * App log lines, through Timber.
 */
object Logger {
    fun log(message: String) = Timber.d(message)

    fun debug(message: String) = Timber.d(message)

    fun info(message: String) = Timber.i(message)
}
