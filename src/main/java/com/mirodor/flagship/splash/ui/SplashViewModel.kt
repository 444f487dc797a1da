/*
 * Decides where the splash screen leads and delivers that destination only after the splash has
 * been visible for a minimum time. navigateToHome picks the onboarding intent or the account
 * landing intent, delays it by calculateDelayMs, and pushes an Idle model followed by
 * NavigateToIntent into uiModelSource, which callers observe as uiModel. Each pipeline is kept in
 * disposables, and both navigateToHome and clear cancel earlier ones first.
 */
package com.mirodor.flagship.splash.ui

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import account.impl.AccountManager2
import app.account.navigation.LandingActivityNavigator
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.versioning.di.VersioningStore
import com.mirodor.flagship.core.versioning.model.VersionStatus
import com.mirodor.flagship.onboarding.IntentSource
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import org.joda.time.DateTime
import timber.log.Timber

class SplashViewModel(
    private val sharedPrefs: SharedPreferences,
    private val versioningRepository: VersioningStore,
    landingScreenRoutingRepository: LandingActivityNavigator,
    private val ssoAccountRepository: AccountManager2,
    private val onboardingRepository: IntentSource,
    remoteConfigRepository: RemoteConfigRepository
) : BaseViewModel() {

    private val uiModelSource: ConsumableLiveData<SplashUiModel> =
        ConsumableLiveData()

    val uiModel: LiveData<SplashUiModel> = uiModelSource

    /**
     * Read once at construction, so a toggle change afterwards does not affect this instance.
     */
    private val onboardingEnabled = remoteConfigRepository.isEnabled(FeatureToggle.ONBOARDING)

    /**
     * Lazy, so the status is fetched on first access and then reused by handleVersionUpdate and
     * any other reader.
     */
    val appVersionInfo: VersionStatus by lazy { versioningRepository.status }

    val versionName: String? get() = versioningRepository.version?.playStoreUrl

    /**
     * A missing "first_open" key counts as a first open because of the true default; nothing here
     * writes the key back.
     */
    private fun shouldShowOnboarding() = sharedPrefs.getBoolean(
        "first_open",
        true
    ) && onboardingEnabled

    fun clear() {
        // Idle is sent before cancelling, so observers drop any pending navigation while a delayed
        // intent is being discarded.
        uiModelSource.accept(SplashUiModel.Idle)
        disposables.clear()
    }

    // Remaining wait so that the splash screen stays visible for at least two seconds
    private fun calculateDelayMs(
        initialScreenLoadTime: DateTime
    ): Long {
        val currentReadUTC = DateTime.now().millis
        val difference = currentReadUTC - initialScreenLoadTime.millis
        // Example: loaded 500 ms ago gives difference 500 and delayDifference -1500, so the wait
        // is 1500; loaded 2500 ms ago gives delayDifference 500, so the wait stays 0.
        val delayDifference = difference - 2000
        var finalDelay = 0L
        if (delayDifference < 0) finalDelay = abs(delayDifference)
        Timber.d("[calculateDelayMs] finalDelay=$finalDelay  delayDifferenceBoolean=$delayDifference  difference=$difference")
        return finalDelay
    }

    fun handleVersionUpdate() {
        (appVersionInfo as? VersionStatus.RecommendedUpdate)?.let {
            // Only a recommended update registers a listener; any other status does nothing.
            versioningRepository.registerListener(it)
        }
    }

    fun navigateToHome(
        context: Context,
        initialScreenLoadTime: DateTime
    ) {
        Timber.d("[navigateToHome] initialScreenLoadTime=$initialScreenLoadTime")
        // Cancelling the previous pipeline keeps repeated calls from emitting two navigations.
        disposables.clear()
        if (shouldShowOnboarding()) {
            // startWith makes Idle arrive as soon as the pipeline subscribes, and the intent
            // arrives only after the delay.
            onboardingRepository.createIntent(context)
                .delay(
                    calculateDelayMs(initialScreenLoadTime),
                    TimeUnit.MILLISECONDS,
                    sessionManager.computation()
                )
                .toObservable()
                .runInBackgroundObservable(sessionManager)
                .doOnNext { Timber.d("[navigateToHome] intent=$it") }
                .map<SplashUiModel> { SplashUiModel.NavigateToIntent(it) }
                .startWith(SplashUiModel.Idle)
                .subscribe(uiModelSource)
                .addTo(disposables)
        } else {
            // Same pipeline as the onboarding branch; only the source of the intent differs.
            ssoAccountRepository.screenLandingIntent(false, false, true, false, false)
                .delay(
                    calculateDelayMs(initialScreenLoadTime),
                    TimeUnit.MILLISECONDS,
                    sessionManager.computation()
                )
                .toObservable()
                .runInBackgroundObservable(sessionManager)
                .doOnNext { Timber.d("[navigateToHome] intent=$it") }
                .map<SplashUiModel> { SplashUiModel.NavigateToIntent(it) }
                .startWith(SplashUiModel.Idle)
                .subscribe(uiModelSource)
                .addTo(disposables)
        }
    }

    companion object
}
