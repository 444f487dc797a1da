/*
 * Decides whether a logged-in user should be logged out after inactivity, using a last-use
 * timestamp in whole seconds kept in SharedPreferences. recordAppUsage writes that timestamp.
 * shouldLogoutUser compares the time since then with the apigeeTimeout setting from ServiceConfig.
 * When that time has run out, it records usage again, so the next check measures from that moment.
 */
package app.preferences.store

import account.impl.AccountRepository
import android.content.SharedPreferences
import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.lifecycle.ProcessLifecycleWatcher
import com.mirodor.flagship.core.util.PeriodFormatter
import java.util.concurrent.TimeUnit
import org.joda.time.Period
import timber.log.Timber

class SessionTimeoutChecker(
    private val sharedPrefs: SharedPreferences,
    appConfigRepository: ConfigSource,
    private val accountRepository: AccountRepository,
    private val environmentRepository: ServiceConfig
) {

    fun recordAppUsage() {
        // Whole seconds since the epoch; isAuthTokenExpired subtracts this from the current second
        // count.
        val currentAppUsageSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        val editor = sharedPrefs.edit()
        editor.putLong("lastAppUsageTimeSeconds", currentAppUsageSeconds)
        // apply updates the in-memory value at once and writes to disk in the background.
        editor.apply()
    }

    fun shouldLogoutUser(): Boolean {
        var shouldLogoutUser = false
        if (accountRepository.isLoggedIn()) {
            val isExpired = isAuthTokenExpired()
            if (isExpired) {
                shouldLogoutUser = true
                Timber.d("[shouldLogoutUser] shouldLogoutUser=$shouldLogoutUser  isAuthTokenExpired=$isExpired  loggedIn=${accountRepository.isLoggedIn()}")
                // Resets the stored time, so a check right after this starts from zero inactive
                // time.
                recordAppUsage()
            }
        }
        return shouldLogoutUser
    }

    private fun isAuthTokenExpired(): Boolean {
        // Defaults to 0 when nothing was recorded, which makes inactiveTime roughly the whole
        // epoch in seconds, so the first check reports expired for any realistic timeout.
        val lastSavedSeconds = sharedPrefs.getLong("lastAppUsageTimeSeconds", 0L)
        val nowTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())

        val expiryTimeSeconds = environmentRepository.getSettings().apigeeTimeout
        val inactiveTime = (nowTimeSeconds - lastSavedSeconds)

        // Only logs; this threshold is ProcessLifecycleWatcher.timeoutSeconds, not the expiry that
        // decides the result.
        if (inactiveTime > ProcessLifecycleWatcher.timeoutSeconds) {
            val period = Period.seconds(inactiveTime.toInt())
            Timber.d("[isAuthTokenExpired] inactive time=[${PeriodFormatter.format(period)}]")
        }

        // Example: last use at 1000, now 1900, apigeeTimeout 600 gives 900 > 600, expired; an
        // inactive time equal to the timeout does not expire.
        return inactiveTime > expiryTimeSeconds
    }
}
