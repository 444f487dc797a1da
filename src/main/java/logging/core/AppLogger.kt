package logging.core

import timber.log.Timber

/** The app's debug log for flow milestones. */
object AppLogger {
    fun log(message: String) {
        Timber.d(message)
    }
}
