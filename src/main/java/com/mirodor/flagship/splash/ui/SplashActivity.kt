/*
 * Splash screen that shows a delayed loading animation, installs the security provider and then
 * decides where the app goes next. The app-initialization view model reports progress through its
 * observer; once initialization is ready or has failed, startInitialization subscribes to the
 * splash view model and checks the version status. That check either shows a force or recommended
 * update dialog, whose tagged listeners are found through findGroup, or moves on. Moving on either
 * replays intents handed in through createIntent, but only from the same process, or asks the
 * splash view model for the home intent.
 */
package com.mirodor.flagship.splash.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.annotation.CallSuper
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mirodor.flagship.core.ui.AppInitializationUiModel
import com.mirodor.flagship.core.ui.AppInitializationViewModel
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.dialog.DialogListener
import com.mirodor.flagship.core.ui.dialog.GroupFinder
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.startLoadingAnimation
import com.mirodor.flagship.core.versioning.model.VersionStatus
import com.yahoo.harmony.R
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.splash_activity.logo
import kotlinx.android.synthetic.main.splash_activity.progressIndicator
import org.joda.time.DateTime
import java.util.UUID
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Landing page for the [android.content.Intent.CATEGORY_LAUNCHER] action.
 */
class SplashActivity : BaseActivity(), GroupFinder {

    /**
     * Must be injected before either lazy view model is first read, which happens in onCreate.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Set in onCreate and later passed to navigateToHome. It stays unset when onCreate finishes
     * early for a duplicate launcher start.
     */
    private lateinit var screenLoadTime: DateTime

    /**
     * Becomes true only in startInitialization. onDestroy checks it so that the lazy splash view
     * model is not created just to be cleared.
     */
    private var initialized: Boolean = false

    // The session check reads the app config, which this screen loads first.
    override fun isInactiveAuthEnabled() = false

    // region View Models

    private val appInitializationViewModel: AppInitializationViewModel by lazy {
        // Created on first access through the injected factory, so it is tied to this activity's
        // lifecycle.
        ViewModelProviders.of(this, viewModelFactory).get(AppInitializationViewModel::class.java)
    }

    private val splashViewModel: SplashViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(SplashViewModel::class.java)
    }

    // endregion

    // region Observers

    private val appInitializationObserver = Observer<AppInitializationUiModel> {
        // The non-null assertion assumes the live data never emits null.
        onAppInitializationUiModelChanged(it!!)
    }
    private val splashObserver = Observer<SplashUiModel> {
        onSplashUiModelChanged(it!!)
    }

    // endregion

    private val startedFromLauncher by lazy {
        // Evaluated once from the launching intent: both the LAUNCHER category and the MAIN action
        // are needed.
        intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intent.action
    }

    /**
     * Returns an empty list unless the launch token in the extras matches this process's token.
     * The token is a random UUID made once per process, so saved intents from a process that has
     * since died are ignored.
     */
    private fun getPreviousStateIntents(): List<Intent> {
        val previousStateIntents: MutableList<Intent> = mutableListOf()
        if (intent.hasExtra("previous_state_intents") &&
                intent.getStringExtra("previous_state_launch_token") == launchToken) {
            (intent.getParcelableArrayExtra("previous_state_intents") as Array<Parcelable>).forEach {
                previousStateIntents.add(it as Intent)
            }
        }
        return previousStateIntents
    }

    /**
     * Determine if the app needs to update.
     */
    private fun handleAppVersionInfo() {
        // A force update always blocks with a dialog. A recommended update shows its dialog only
        // when displayToUser is set and otherwise moves on at once.
        when (val appVersionInfo = splashViewModel.appVersionInfo) {
            is VersionStatus.ForceUpdate -> {
                showForceUpdateVersionDialog()
            }
            is VersionStatus.RecommendedUpdate -> {
                if (appVersionInfo.displayToUser) {
                    showRecommendedUpdateVersionDialog()
                } else {
                    Timber.d("[handleAppVersionInfo] recommended update dialog already shown; bypass showing it")
                    navigateForwards()
                }
            }
            VersionStatus.NoUpdate -> {
                navigateForwards()
            }
        }
    }

    private fun navigateForwards() {
        Timber.d("[navigateForwards]")
        // The user may back out during loading. Starting activities after that would reopen the
        // app they just left.
        if (isFinishing) {
            Timber.d("[navigateForwards] user backed out - bypass advance to next screen")
            return
        }

        val previousStateIntents: List<Intent?> = getPreviousStateIntents()
        if (previousStateIntents.isNotEmpty()) {
            Timber.d("[navigateForwards] previous state intents present ($previousStateIntents) - navigating to them")
            // Starts the saved back stack in order, so the last intent ends up on top, then
            // removes the splash from it.
            startActivities(previousStateIntents.toTypedArray())
            finish()
        } else {
            Timber.d("[navigateForwards] no previous state - determine appropriate landing page via navigateToHome")
            splashViewModel.navigateToHome(this, screenLoadTime)
        }
    }

    private fun navigateToPlayStore() {
        Timber.d("[navigateToPlayStore]")
        // The view model's value is parsed as the URI to open. When no activity can handle it, a
        // web address built from play_store_app_url plus this package name is tried. If that
        // cannot be handled either, nothing is opened.
        val playStoreUrl = splashViewModel.versionName
        if (playStoreUrl != null) {
            try {
                val playStoreAppUri = Uri.parse(playStoreUrl)
                val playStoreIntent = Intent(Intent.ACTION_VIEW, playStoreAppUri)
                if (playStoreIntent.resolveActivity(packageManager) != null) {
                    startActivity(playStoreIntent)
                } else {
                    val playStoreWebUri = Uri.parse(getString(R.string.play_store_app_url) + packageName)
                    val playStoreWebIntent = Intent(Intent.ACTION_VIEW, playStoreWebUri)
                    if (playStoreWebIntent.resolveActivity(packageManager) != null) {
                        startActivity(playStoreWebIntent)
                    }
                }
            } catch (e: Exception) {
                // Parsing or starting the activity can throw; errors are only logged so the exit
                // that follows still runs.
                Timber.e("[navigateToPlayStore] ${e.message}")
            }
        } else {
            Timber.e("[navigateToPlayStore] null play store url?")
        }
    }

    private fun onAppInitializationUiModelChanged(uiModel: AppInitializationUiModel) {
        Timber.d("[onAppInitializationUiModelChanged] uiModel=$uiModel")
        // Skips events replayed to a new observer, for example after a configuration change, so
        // dialogs and navigation do not run twice.
        if (uiModel.isRedelivered) {
            Timber.d("[onAppInitializationUiModelChanged] preventing redelivery")
            return
        }
        when (uiModel) {
            AppInitializationUiModel.Loading -> {
                // NO-OP
            }
            is AppInitializationUiModel.Error -> {
                // An initialization error is shown, but startup continues anyway with the version
                // check.
                showMessageDialog(uiModel.error)
                startInitialization()
            }
            is AppInitializationUiModel.ProviderInstallerError -> {
                val errorCode = uiModel.errorCode
                val apiAvailability = GoogleApiAvailability.getInstance()
                // Google Play services supplies the resolution dialog for the installer's error
                // code. Closing it in either way retries by reloading environment and version
                // values.
                val errorDialog = apiAvailability.getErrorDialog(this, errorCode, 9000)
                errorDialog.let {
                    it.setOnDismissListener { retryAppInitialization() }
                    it.setOnCancelListener { retryAppInitialization() }
                    it.show()
                }
            }
            is AppInitializationUiModel.ProviderInstalled -> {
                // Once the provider is installed, loading environment and version values starts; a
                // Ready event from that then leads to startInitialization.
                retryAppInitialization()
            }
            AppInitializationUiModel.Ready -> {
                startInitialization()
            }
        }
    }

    private fun onSplashUiModelChanged(uiModel: SplashUiModel) {
        Timber.d("[onSplashUiModelChanged] uiModel=$uiModel")
        if (uiModel.isRedelivered) {
            Timber.d("[onSplashUiModelChanged] preventing redelivery")
            return
        }
        when (uiModel) {
            is SplashUiModel.NavigateToIntent -> {
                // Same back-out guard as navigateForwards, for a home intent that arrives after
                // the user left.
                if (isFinishing) {
                    Timber.d("[onSplashUiModelChanged] user backed out - bypass advance to next screen")
                } else {
                    Timber.d("[onSplashUiModelChanged] advancing to appropriate landing page")
                    startActivity(uiModel.intent)
                    finish()
                }
            }
            SplashUiModel.Idle -> {
                // NO-OP
            }
        }
    }

    private fun startInitialization() {
        initialized = true
        // Observing starts here rather than in onCreate, so the splash view model is only created
        // once initialization has finished.
        splashViewModel.uiModel.observe(this, splashObserver)
        // hideLoading comes from the base class.
        hideLoading()
        handleAppVersionInfo()
    }

    private fun showForceUpdateVersionDialog() {
        Timber.d("[showForceUpdateVersionDialog]")
        // Not cancellable, so the user must pick one of the two buttons, and both end this
        // activity.
        MessageDialogFragment.Builder(this)
                .setTitleRes(R.string.force_update_dialog_title)
                .setMessageRes(R.string.force_update_dialog_description)
                .setPositiveRes(R.string.force_update_dialog_positive_button)
                .setNegativeRes(R.string.force_update_dialog_negative_button)
                .setCancellable(false)
                .build().showForActivity(this, "force_update_dialog")
    }

    private fun showRecommendedUpdateVersionDialog() {
        Timber.d("[showRecommendedUpdateVersionDialog]")
        MessageDialogFragment.Builder(this)
                .setTitleRes(R.string.recommended_update_dialog_title)
                .setMessageRes(R.string.recommended_update_dialog_description)
                .setPositiveRes(R.string.recommended_update_dialog_positive_button)
                .setNegativeRes(R.string.recommended_update_dialog_negative_button)
                .build().showForActivity(this, "available_update_dialog")
    }

    /**
     * Looks up listeners by dialog tag. The strings must match the tags passed to showForActivity,
     * and any other tag gets the default listener.
     */
    @CallSuper
    override fun findGroup(group: String?): DialogListener {
        return when (group) {
            "force_update_dialog" -> {
                forceUpdateDialogListener
            }
            "available_update_dialog" -> {
                availableUpdateDialogListener
            }
            else -> {
                DialogListener.DEFAULT.also {
                    Timber.d("[provide] unhandled dialog listener")
                }
            }
        }
    }

    // region Lifecycle Callbacks

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("[onCreate] savedInstanceState=$savedInstanceState")
        // Launching from the home screen while the app already has a task would stack a second
        // splash. Finishing lets the existing task come to the front instead.
        if (isTaskRoot.not()) {
            Timber.d("[onCreate] not a task root!")
            // The application was started from the launcher so finish since it is already open.
            if (startedFromLauncher) {
                Timber.d("[onCreate] finishing this activity as the app is already open " +
                        "and will be brought to the foreground")
                finish()
                return
            }
        }

        // Recorded after the early-finish check, so it marks when the visible splash began.
        screenLoadTime = DateTime.now()

        // Fullscreen.
        with(window) {
            val fullScreenOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN
            decorView.systemUiVisibility = fullScreenOptions
        }

        setContentView(R.layout.splash_activity)

        // Start the animations if user is waiting on the splash screen
        val animationDisposable = Completable.complete()
                .delay(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    logo.startLoadingAnimation(progressIndicator)
                }
                .subscribe()
        animationDisposable.addTo(compositeDisposable)

        // Observing before installSecurityProvider ensures the first result of the install is
        // received.
        appInitializationViewModel.uiModelLiveData.observe(this, appInitializationObserver)

        // Install the Security Provider.
        appInitializationViewModel.installSecurityProvider(this)
    }

    override fun onDestroy() {
        Timber.d("[onDestroy]")
        // Clears the initialization view model and removes its observer before the base class
        // tears down.
        appInitializationViewModel.clear()
        appInitializationViewModel.uiModelLiveData.removeObserver(appInitializationObserver)
        if (initialized) {
            splashViewModel.clear()
            splashViewModel.uiModel.removeObserver(splashObserver)
        }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        // Fetch Firebase Remote Config
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // Firebase reads this value in seconds, so cached values younger than 15 minutes are
        // reused instead of fetched again. Fetched values take effect only after activate, which
        // runs only on success.
        val cacheInterval: Long = 900
        firebaseRemoteConfig.fetch(cacheInterval)
                .addOnCompleteListener(this) { task ->
                    if (task.isSuccessful) {
                        Timber.i("Retrieved latest Firebase Remote Config values")
                        firebaseRemoteConfig.activate()
                    } else {
                        Timber.e("Error fetching latest Remote Config values")
                    }
                }
    }

    // endregion

    // region Dialogs

    private val forceUpdateDialogListener: DialogListener = object : DialogListener {
        override fun onPositiveClicked(dialog: MessageDialogFragment) {
            super.onPositiveClicked(dialog)
            navigateToPlayStore()
            exitApp()
        }

        override fun onCancelled(dialog: MessageDialogFragment) {
            super.onCancelled(dialog)
            // NO-OP
        }

        override fun onNegativeClicked(dialog: MessageDialogFragment) {
            super.onNegativeClicked(dialog)
            exitApp()
        }

        override fun onNeutralClicked(dialog: MessageDialogFragment) {
            super.onNeutralClicked(dialog)
            // NO-OP
        }
    }

    /**
     * Each path except the neutral button calls handleVersionUpdate on the view model first.
     * Accepting then opens the store and exits, while declining or cancelling continues into the
     * app.
     */
    private val availableUpdateDialogListener: DialogListener = object : DialogListener {
        override fun onPositiveClicked(dialog: MessageDialogFragment) {
            super.onPositiveClicked(dialog)
            splashViewModel.handleVersionUpdate()
            navigateToPlayStore()
            exitApp()
        }

        override fun onCancelled(dialog: MessageDialogFragment) {
            super.onCancelled(dialog)
            splashViewModel.handleVersionUpdate()
            navigateForwards()
        }

        override fun onNegativeClicked(dialog: MessageDialogFragment) {
            super.onNegativeClicked(dialog)
            splashViewModel.handleVersionUpdate()
            navigateForwards()
        }

        override fun onNeutralClicked(dialog: MessageDialogFragment) {
            super.onNeutralClicked(dialog)
            // NO-OP
        }
    }

    // endregion

    private fun exitApp() {
        Timber.d("[exitApp]")
        finish()
    }

    private fun retryAppInitialization() {
        appInitializationViewModel.loadLatestEnvironmentAndVersioningValues()
    }

    companion object {
        /**
         * One value per process, stored in every intent built by createIntent and checked by
         * getPreviousStateIntents.
         */
        private val launchToken: String = UUID.randomUUID().toString()

        fun createIntent(
                context: Context,
                previousStateIntents: Array<Intent>,
                clearTask: Boolean
        ): Intent {
            return Intent(context, SplashActivity::class.java).apply {
                // When clearTask is true, the splash starts a new task and every activity already
                // in the app's task is removed.
                if (clearTask) {
                    this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
                putExtra("previous_state_intents", previousStateIntents)
                putExtra("previous_state_launch_token", launchToken)
            }
        }
    }

}
