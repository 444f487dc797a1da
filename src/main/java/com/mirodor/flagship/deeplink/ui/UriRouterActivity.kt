package com.mirodor.flagship.deeplink.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.core.VmApplication
import com.mirodor.flagship.core.ui.AppInitializationUiModel
import com.mirodor.flagship.core.ui.AppInitializationViewModel
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.versioning.model.VersionStatus
import com.mirodor.flagship.splash.ui.SplashActivity
import com.yahoo.harmony.R
import javax.inject.Inject
import timber.log.Timber

/**
 * This Activity is registered to handle URI-based routing. All incoming URIs are passed along to this Activity,
 * which then delegates to the appropriate screen for completing the intent action.
 *
 * If the Application has been fully warmed up (i.e. [VmApplication.hasLoaded] == true) the deep link is
 * resolved right away. Otherwise (for example on a cold launch straight into a deep-linked screen) the
 * Application is initialized first through [AppInitializationViewModel] while a loading UI is shown, and the
 * deep link is resolved once initialization has succeeded.
 */
class UriRouterActivity : BaseActivity() {

  @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

  /**
   * Lazy because viewModelFactory is injected after construction; touching this before injection
   * throws.
   */
  private val appInitializationViewModel: AppInitializationViewModel by lazy {
    ViewModelProviders.of(this, viewModelFactory).get(AppInitializationViewModel::class.java)
  }
  private val uriRouterViewModel: DeepLinkViewModel by lazy {
    ViewModelProviders.of(this, viewModelFactory).get(DeepLinkViewModel::class.java)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Timber.d("[onCreate]")

    // The loading UI is shown either way: the link resolves off the main thread, after onResume.
    setContentView(R.layout.uri_router_activity)
    // On a cold start straight into a deep link, initialization must finish before the link can be
    // resolved.
    if (!VmApplication.hasLoaded) {
      // This step will show our Loading Spinner.
      Timber.d("[onCreate] VmApplication.hasLoaded=false; initialize latest environment values and show loading UI")
      appInitializationViewModel.uiModelLiveData.observe(
          this,
          Observer { uiModel -> onAppInitializationUiModelChanged(uiModel!!) }
      )
      // Starts the chain: either provider outcome triggers loading environment and versioning
      // values, which ends in Ready or Error.
      appInitializationViewModel.installSecurityProvider(this)
    } else {
      Timber.d("[onCreate] VmApplication.hasLoaded=true; directly process deep links")
      handleAppInitializationSuccess()
    }
  }

  private fun handleAppInitializationSuccess() {
    // ask latest version model
    val versionModel: VersionStatus = appInitializationViewModel.versionModel
    Timber.d("[appInitializationSuccess] appVersionInfo=" + versionModel)

    hideLoading()

    // A forced update takes priority over the deep link, so the link is dropped.
    when (versionModel) {
      VersionStatus.ForceUpdate -> {
        Timber.d("[appInitializationSuccess] force update required; bypass deep link handling and go directly to splash")
        openSplash()
      }
      is VersionStatus.RecommendedUpdate,
      VersionStatus.NoUpdate -> {
        // When all initialization steps have completed, process the deep link.
        uriRouterViewModel.uiModel.observe(this, Observer { uiModel -> onUriRouterUiModelChanged(uiModel!!) })
        uriRouterViewModel.resolveDeepLink(this, intent)
      }
    }
  }

  private fun openSplash() {
    startActivity(SplashActivity.createIntent(this, emptyArray(), true))
  }

  private fun onAppInitializationUiModelChanged(uiModel: AppInitializationUiModel) {
    Timber.d("[onAppInitializationUiModelChanged] uiModel=$uiModel")
    when (uiModel) {
      AppInitializationUiModel.Loading -> {
        // Nothing to do here, just keep that spinner spinning
      }
      AppInitializationUiModel.Ready -> {
        handleAppInitializationSuccess()
      }
      is AppInitializationUiModel.Error -> {
        Timber.e("[onAppInitializationUiModelChanged] initialization error - bailing")
        finish()
      }
      is AppInitializationUiModel.ProviderInstallerError -> {
        Timber.e("[ProviderInstallerError] initialization error - bailing")
        // A failed provider install is not fatal here; initialization still continues, and only
        // Error finishes the activity.
        appInitializationViewModel.loadLatestEnvironmentAndVersioningValues()
      }
      is AppInitializationUiModel.ProviderInstalled -> {
        appInitializationViewModel.loadLatestEnvironmentAndVersioningValues()
      }
    }
  }

  private fun onUriRouterUiModelChanged(uiModel: UriRouterUiModel) {
    Timber.d("[onUriRouterViewModelChanged] uiModel=$uiModel")

    when (uiModel) {
      // No result yet; the activity stays open until DeepLinkInfo arrives.
      UriRouterUiModel.None -> {
      }
      is UriRouterUiModel.DeepLinkInfo -> {
        if (uiModel.deepLinkIntents.isNotEmpty()) {
          Timber.d("[onUriRouterViewModelChanged] deep link intents found - navigating to appropriate screen")
          // Intents are stacked in list order, so the last one is shown and Back walks toward the
          // first.
          TaskStackBuilder.create(this).run {
            uiModel.deepLinkIntents.forEach { addNextIntent(it) }
            startActivities()
          }
        } else {
          // No deep link intents found; fall back to the splash screen.
          openSplash()
        }
        // Finishing in both branches keeps the router out of the back stack.
        finish()
      }
    }
  }

  companion object {
    /**
     * The router receives the deep link as the intent's data URI.
     */
    fun newIntent(context: Context, deeplink: String): Intent =
        Intent(context, UriRouterActivity::class.java).apply { data = Uri.parse(deeplink) }
  }
}
