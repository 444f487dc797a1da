/*
 * BaseActivity is the shared base for the app's screens. It wires injected services into the
 * activity lifecycle: it resolves saved state across process death and restarts the process from
 * the splash screen when the app was not initialized. It also asks for biometric re-authentication
 * after inactivity and reports connectivity between onStart and onStop. A full-height slide view,
 * run by the inner ScreenTransitionHelper, covers and uncovers the screen when moving between
 * screens. onCreate must set the state info before launchType is read, and setContentView(Int)
 * must add the slide view before resume. setupToolbarMenu must store the menu before the cart item
 * is touched.
 */
package com.mirodor.flagship.core.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.biometric.BiometricPrompt
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.shared.common.ViewIds
import app.auth.activation.BiometricHelper
import app.preferences.store.SessionTimeoutChecker
import com.daasuu.ei.Ease
import com.daasuu.ei.EasingInterpolator
import com.jakewharton.processphoenix.ProcessPhoenix
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.core.VmApplication
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.analytics.trackAction
import com.mirodor.flagship.core.analytics.trackClick
import com.mirodor.flagship.core.auth.SignOutManager
import com.mirodor.flagship.core.di.BaseView
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.InstanceStateInfo
import com.mirodor.flagship.core.model.LaunchType
import com.mirodor.flagship.core.swrve.EngagementListener
import com.mirodor.flagship.core.swrve.event.SwrveEvent
import com.mirodor.flagship.core.analytics.events.AnalyticsEvent
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.SaveIconEvent
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.ui.composition.ToolbarController
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.isNetworkConnected
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.prospective.ui.ProspectiveLandingActivity
import com.mirodor.flagship.salesforce.ui.KnowledgeArticleView
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityCheckUserInput
import com.mirodor.flagship.shop.landing.ProspectiveShopLandingActivity
import com.mirodor.flagship.splash.ui.SplashActivity
import com.yahoo.harmony.R
import java.util.concurrent.Executor
import javax.inject.Inject
import timber.log.Timber

/**
 * The lint check for an activity missing from the manifest is silenced, since this abstract class
 * is never launched itself.
 */
@SuppressLint("Registered")
abstract class BaseActivity : BaseActivity4(), BaseView, ToolbarController {

  @Inject
  lateinit var environmentRepository: ServiceConfig

  @Inject
  lateinit var connectivityManager: ConnectivityManager

  @Inject
  lateinit var knowledgeUi: KnowledgeArticleView

  @Inject
  lateinit var swrveEventManager: EngagementListener

  /**
   * Both Lazy wrappers resolve their object only on the first get(), which happens on pause,
   * resume or sign-out.
   */
  @Inject
  lateinit var inactiveAuthController: dagger.Lazy<SessionTimeoutChecker>

  @Inject
  lateinit var signoutManager: dagger.Lazy<SignOutManager>

  @Inject
  lateinit var biometricAuthRepository: BiometricHelper

  /** The view model factory, for the screens that read it through viewModelFactory(). */
  @Inject
  lateinit var screenViewModelFactory: ViewModelProvider.Factory

  /**
   * Assigned only in initInstanceStateInfo from onCreate; the lazy launchType and
   * resolvedSavedInstanceState read it, so touching either earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var instanceStateInfo: InstanceStateInfo

  /**
   * True from the resume that finds the session timed out until a successful biometric check;
   * while true, onPause skips recording usage and onPostResume shows the prompt.
   */
  private var biometricPromptPending = false

  /**
   * Set only by setupToolbarMenu, so showCartMenuItem throws if the options menu was never built
   * or isMenuEnabled() returned false.
   */
  private lateinit var menu: Menu

  /**
   * Inner class, so it reaches this activity's window manager, intent, layout inflater and results
   * directly.
   */
  private val transitionHelper = ScreenTransitionHelper()

  // Saved instance state, resolved across process death.
  protected val resolvedSavedInstanceState: Bundle? by lazy { instanceStateInfo.resolvedSavedInstanceState }

  // Cached launch type.
  protected val launchType: LaunchType by lazy { instanceStateInfo.launchType }

  @DrawableRes
  private val backArrowIconRes = R.drawable.ic_blue_back_arrow

  @DrawableRes
  val closeIconRes = R.drawable.ic_x_to_close

  @DrawableRes
  private val whiteCloseIconRes = R.drawable.ic_white_x_to_close

  /**
   * Network callbacks arrive off the main thread, so each is posted with runOnUiThread before
   * reaching onConnectivityChanged; they fire per network, not for the device as a whole.
   */
  private val networkCallback = object : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
      super.onAvailable(network)
      runOnUiThread { onConnectivityChanged(true) }
    }

    override fun onLost(network: Network) {
      super.onLost(network)
      runOnUiThread { onConnectivityChanged(false) }
    }
  }

  private fun unregisterConnectivityCallback() {
    connectivityManager.unregisterNetworkCallback(networkCallback)
  }

  /**
   * The launch type and resolved state are derived by InstanceStateInfo from the framework bundle
   * and a bundle carried in the intent extra.
   */
  private fun initInstanceStateInfo(savedInstanceState: Bundle?) {
    val instanceStateInfo = InstanceStateInfo(
      savedInstanceState,
      intent.getBundleExtra("process_death_saved_state_instance_state")
    )

    // Must precede the launchType read below: that first read runs the lazy delegate, which fixes
    // launchType for the activity's lifetime.
    this.instanceStateInfo = instanceStateInfo
    if (launchType == LaunchType.PROCESS_DEATH_WITH_SAVED_STATE) {
      Timber.d("[createInstanceStateInfo] instanceStateInfo=$instanceStateInfo")
    }
  }

  private fun registerConnectivityCallback() {
    connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
  }

  /**
   * Builds a full-width, untitled dialog from errormsg_layout; an outside tap does not close it,
   * the OK button dismisses it, and the optional listener runs on any dismissal.
   */
  fun showErrorDialog(dismissListener: DialogInterface.OnDismissListener?) {
    val alertDialog = Dialog(this)
    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

    alertDialog.setContentView(R.layout.errormsg_layout)
    alertDialog.setCanceledOnTouchOutside(false)
    dismissListener?.let {
      alertDialog.setOnDismissListener(dismissListener)
    }

    // Sized after setContentView so the window spans the screen width whatever the layout asks
    // for.
    alertDialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    val result = alertDialog.findViewById<View>(R.id.ok_button) as TextView
    alertDialog.show()
    result.setOnClickListener { alertDialog.dismiss() }

  }

  /**
   * True picks the white close icon and false the regular one; nothing happens when no action bar
   * is set.
   */
  override fun showToolbarCloseAction(useDarkIcon: Boolean) {
    supportActionBar?.let {
      it.setDisplayHomeAsUpEnabled(true)
      if (useDarkIcon) {
        it.setHomeAsUpIndicator(whiteCloseIconRes)
      } else {
        it.setHomeAsUpIndicator(closeIconRes)
      }
    }
  }


  /**
   * Depends on menu having been stored by setupToolbarMenu.
   */
  open fun showCartMenuItem() {
    menu.findItem(R.id.menuCart).isVisible = true
  }

  /**
   * Reuses the compatibility layout but rewrites its texts: the first button becomes an okay
   * button that dismisses and finishes this screen, and the second button is hidden.
   */
  fun showPhoneNotCompatibleDialog(dismissListener: DialogInterface.OnDismissListener?) {

    val alertDialog = Dialog(this)
    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

    alertDialog.setContentView(R.layout.imei_iscompatibile)
    alertDialog.setCanceledOnTouchOutside(false)
    dismissListener?.let {
      alertDialog.setOnDismissListener(dismissListener)
    }

    alertDialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

    val orderASimButton = alertDialog.findViewById<View>(R.id.orderASimButton) as Button
    val shopPhoneButton = alertDialog.findViewById<View>(R.id.shopPhonesButton) as Button
    val message = alertDialog.findViewById<View>(R.id.imeiMatchedSubtext) as TextView
    message.text = resources.getText(R.string.cart_user_friendly_msge)
    orderASimButton.text = resources.getText(R.string.okay)
    shopPhoneButton.text = resources.getText(R.string.pre_active_landing_port_status_zero_retry_remaining_error_action)
    shopPhoneButton.hideView()
    alertDialog.show()

    orderASimButton.setOnClickListener {
      alertDialog.dismiss()
      finish()
    }
  }

  /**
   * Logs the modal's page view first, then shows the compatibility layout with its own texts; both
   * buttons track a click, dismiss and open the shop landing screen, and only the first passes the
   * cart flag and the device input.
   */
  fun showPhoneWorksWithVisibleDialog(deviceInfo: DeviceCompatibilityCheckUserInput) {
    (analyticsManager.get() as AnalyticsTracker).trackScreen(
        "pageview", HashMap<String, String>().apply {
      put(FlowTag.PAGE_NAME.tag, "phone_works_with_visible_modal")
      put(FlowTag.TEALIUM_EVENT.tag, "pageview")
      put(FlowTag.FLOW_NAME.tag, "shop")
      put(FlowTag.PRODUCT_CATEGORY.tag, "swap")
    })

    val alertDialog = Dialog(this)
    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

    alertDialog.setContentView(R.layout.imei_iscompatibile)

    alertDialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

    val orderASimButton = alertDialog.findViewById<View>(R.id.orderASimButton) as Button
    val shopPhoneButton = alertDialog.findViewById<View>(R.id.shopPhonesButton) as Button
    alertDialog.show()

    orderASimButton.setOnClickListener { v ->
      (analyticsManager.get() as AnalyticsTracker).trackAction(
          "order_sim_clicked", "module_1_position_1", "button", "phone_works_with_visible_modal",
          "shop", productCategory = "swap")
      alertDialog.dismiss()
      val intent = ProspectiveShopLandingActivity.createIntent(this)
      intent.putExtra(ProspectiveShopLandingActivity.getTag(), "addToCart")
      intent.putExtra("device_info_key", deviceInfo)
      startActivity(intent)
    }

    shopPhoneButton.setOnClickListener { v ->
      (analyticsManager.get() as AnalyticsTracker).trackAction(
          "shop_phones_clicked", "module_1_position_2", "button", "phone_works_with_visible_modal",
          "shop", productCategory = "swap")
      alertDialog.dismiss()
      startActivity(ProspectiveShopLandingActivity.createIntent(this))
    }
  }

  /**
   * cartVisibility is shared by every screen in the process, so a value set on one screen shapes
   * the menus built later by the others.
   */
  companion object {
    var cartVisibility: CartVisibility = CartVisibility.HIDE_CART
    private val cubicInInterpolator: TimeInterpolator = EasingInterpolator(Ease.CUBIC_IN)
    private val cubicOutInterpolator: TimeInterpolator = EasingInterpolator(Ease.CUBIC_OUT)
  }

  /**
   * Drives a full-height view inflated over the content. A forward start slides it up from below
   * to cover this screen, then starts the next one. The next screen slides it up and off to
   * uncover itself. Back slides it down from above to cover, finishes with a flag, and the
   * previous screen's resume slides it down and away.
   */
  private inner class ScreenTransitionHelper {

    /**
     * Guards against overlapping slides: while one runs, a new animateSlide is never started and
     * its onEnd never runs.
     */
    private var isSlideInProgress = false
    /**
     * Saved in state so a recreated screen does not replay its entry slide.
     */
    private var enterAnimationHasRun = false
    /**
     * True once this screen has slid out for a forward start; the re-entry slide runs only then
     * and clears it.
     */
    private var exitAnimationHasRun = false
    /**
     * Screen height in pixels from onCreateInternal; every slide travels this full distance.
     */
    private var slideDistance = 0f

    /**
     * Read from the intent extra; null when the screen was started without it, which turns off
     * both forward and backward slides.
     */
    private var screenTransitionType: NavigationDirection? = null
    /**
     * Set in onActivityResult and read in onResume, which the framework calls afterwards.
     */
    private var finishReverseOnDisplay: Boolean = false

    private lateinit var slideView: View

    /**
     * Runs at most once per screen, including across recreation, because the flag is restored from
     * saved state.
     */
    private fun enterTransition(onEnd: () -> Unit = {}) {
      Timber.d("[enterTransition]")
      if (enterAnimationHasRun.not()) {
        // From 0 to minus the height: the cover leaves through the top, uncovering this screen.
        animateSlide(0f, -slideDistance, AnimationDirection.FORWARD, AnimationStage.END) {
          enterAnimationHasRun = true
          onEnd()
        }
      }
    }

    /**
     * Slides the cover up from below to 0, then runs onEnd (starting the next screen) and
     * suppresses the system animation, which has to come after startActivity to take effect.
     */
    private fun exitTransition(onEnd: () -> Unit) {
      Timber.d("[exitTransition]")
      animateSlide(slideDistance, 0f, AnimationDirection.FORWARD, AnimationStage.BEGIN) {
        exitAnimationHasRun = true
        onEnd()
        overridePendingTransition(0, 0)
      }
    }

    /**
     * Only a screen that slid out earlier slides its cover away again on return.
     */
    private fun reenterTransition(onEnd: () -> Unit = {}) {
      Timber.d("[reenterTransition] exitAnimationRun: $exitAnimationHasRun")
      if (exitAnimationHasRun) {
        animateSlide(0f, slideDistance, AnimationDirection.REVERSE, AnimationStage.END) {
          exitAnimationHasRun = false
          onEnd()
        }
      }
    }

    /**
     * Slides the cover down from above to 0, then runs onEnd (normally finishing) and suppresses
     * the system close animation.
     */
    private fun returnTransition(onEnd: () -> Unit) {
      Timber.d("[returnTransition]")
      animateSlide(-slideDistance, 0f, AnimationDirection.REVERSE, AnimationStage.BEGIN) {
        onEnd()
        overridePendingTransition(0, 0)
      }
    }

    /**
     * BOTH or FORWARD_ONLY allow it; null allows neither direction.
     */
    private fun allowsForwardTransition(screenTransitionType: NavigationDirection?): Boolean =
        screenTransitionType == NavigationDirection.BOTH || screenTransitionType == NavigationDirection.FORWARD_ONLY

    private fun allowsBackwardTransition(screenTransitionType: NavigationDirection?): Boolean =
        screenTransitionType == NavigationDirection.BOTH || screenTransitionType == NavigationDirection.BACKWARD_ONLY

    /**
     * Moves slideView along Y from yStart to yEnd over 200 ms. Covering slides (BEGIN) accelerate
     * with cubic-in, and uncovering slides (END) decelerate with cubic-out after a 100 ms hold. On
     * a 2000 px screen, the entry slide waits 100 ms and then moves from 0 to -2000 px in 200 ms.
     */
    private fun animateSlide(
      yStart: Float,
      yEnd: Float,
      animationType: AnimationDirection,
      timeInterpolatorKey: AnimationStage,
      onEnd: () -> Unit
    ) {
      Timber.d("[slideView] animationType=$animationType - compositeAnimationStage=$timeInterpolatorKey")
      slideView.visibility = View.VISIBLE

      // The exhaustive when over the two stages needs no else branch.
      val interpolator = when (timeInterpolatorKey) {
        AnimationStage.BEGIN -> cubicInInterpolator
        AnimationStage.END -> cubicOutInterpolator
      }
      val translation = ObjectAnimator.ofFloat(slideView, View.TRANSLATION_Y, yStart, yEnd)
      translation.duration = 200L
      translation.interpolator = interpolator

      //hold slide view on screen so that "blue gets displayed"
      if (timeInterpolatorKey == AnimationStage.END) {
        Timber.d("[slideView] hold for blue")
        translation.startDelay = 100L
      }
      translation.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
          // Cleared before onEnd so onEnd can itself start another slide.
          isSlideInProgress = false
          // A start at 0 means the cover is leaving the screen, so it is removed from layout;
          // covering slides leave it visible until the next resume hides it.
          if (yStart == 0f) {
            slideView.visibility = View.GONE
          }
          Timber.d("[onAnimationEnd] ${System.currentTimeMillis()}")
          onEnd()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }

      })
      // The listener is attached even when the slide is dropped, but the animator is then never
      // started.
      if (isSlideInProgress.not()) {
        isSlideInProgress = true
        translation.start()
      }
    }

    /**
     * The flag comes from the last result of any request code; it is true only for RESULT_OK with
     * the extra set by onBackPressedInternal, and null data or any other result clears it.
     */
    fun onActivityResultInternal(requestCode: Int, resultCode: Int, data: Intent?) {
      finishReverseOnDisplay = resultCode == Activity.RESULT_OK &&
          data?.getBooleanExtra("finish_reverse_animation_when_displayed", false) ?: false
      Timber.d("[onActivityResult] finishReverseAnimationOnDisplay=${finishReverseOnDisplay}")
    }

    /**
     * The entry slide waits until the window is attached, so the inflated slide view exists and is
     * laid out.
     */
    fun onAttachedToWindowInternal() {
      if (allowsForwardTransition(screenTransitionType)) {
        enterTransition {}
      }
    }

    /**
     * When back slides are allowed, the caller's back block runs only after the cover has slid in;
     * otherwise it runs at once.
     */
    fun onBackPressedInternal(onBackPressedCustomBlock: () -> Unit) {
      if (allowsBackwardTransition(screenTransitionType)) {
        returnTransition {
          Timber.d("[onBackPressed] screenTransitionType=$screenTransitionType")
          // The result has to be set before the block finishes the screen for the caller to
          // receive it.
          Intent().apply {
            putExtra("finish_reverse_animation_when_displayed", true)
            setResult(Activity.RESULT_OK, this)
          }
          onBackPressedCustomBlock()
        }
      } else {
        onBackPressedCustomBlock()
      }
    }

    /**
     * Takes the slide distance from the display height and restores the run flags from the
     * resolved saved state.
     */
    fun onCreateInternal(savedInstanceState: Bundle?) {
      val displaymetrics = DisplayMetrics()
      windowManager.defaultDisplay.getMetrics(displaymetrics)
      slideDistance = displaymetrics.heightPixels.toFloat()

      savedInstanceState?.let {
        enterAnimationHasRun = savedInstanceState.getBoolean("argEnterAnimationHasRun")
        exitAnimationHasRun = savedInstanceState.getBoolean("argExitAnimationHasRun")
      }

      // The safe cast turns a missing or differently typed extra into null.
      screenTransitionType = intent.getSerializableExtra("screen_transition_type") as? NavigationDirection
      screenTransitionType?.let {
        Timber.d("[onCreate] screenTransitionType=$screenTransitionType")
      }
    }

    /**
     * Each resume hides the cover that an earlier covering slide left on screen, keeping its
     * layout space; after a back return it is shown again and slid away.
     */
    fun onResumeInternal() {
      slideView.visibility = View.INVISIBLE
      if (finishReverseOnDisplay) {
        reenterTransition()
      }
    }

    fun saveTransitionState(outState: Bundle) {
      outState.putBoolean("argEnterAnimationHasRun", enterAnimationHasRun)
      outState.putBoolean("argExitAnimationHasRun", exitAnimationHasRun)
    }

    /**
     * Appends slide_view to the root view so it draws over the content; the !! throws if the
     * layout lacks that id.
     */
    fun inflateSlideView(@LayoutRes layoutResID: Int) {
      layoutInflater.inflate(R.layout.slide_view, rootActivityView as ViewGroup)
          .findViewById<View>(R.id.slide_view)!!.let {
            slideView = it
          }
    }

    /**
     * putExtra returns the same intent, so the caller's intent carries the transition type to the
     * child's onCreateInternal. With forward slides allowed, the child starts only after the 200
     * ms cover slide.
     */
    fun startActivityForResultWithSlide(
      intent: Intent,
      requestCode: Int,
      screenTransitionType: NavigationDirection,
      superStartActivityForResultBlock: (Intent) -> Unit
    ) {
      val newIntent =
          intent.putExtra("screen_transition_type", screenTransitionType)

      if (allowsForwardTransition(screenTransitionType)) {
        exitTransition { superStartActivityForResultBlock(newIntent) }
      } else {
        superStartActivityForResultBlock(newIntent)
      }
    }
  }

  /**
   * Help clicks are tracked only when this returns a non-null value.
   */
  protected open fun helpAnalyticsEvent(): AnalyticsEvent? = getHelpTopic()

  /**
   * Returning false turns off both the inactivity re-authentication on resume and the usage
   * recording on pause.
   */
  protected open fun isInactiveAuthEnabled() = true

  @CallSuper
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    transitionHelper.onActivityResultInternal(requestCode, resultCode, data)
  }

  @CallSuper
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    transitionHelper.onAttachedToWindowInternal()
  }

  @CallSuper
  override fun onBackPressed() {
    if (supportFragmentManager.backStackEntryCount > 0 || !shouldHandleBackPress()) {
      onBackPressedCustom()
    } else {
      transitionHelper.onBackPressedInternal {
        try {
          onBackPressedCustom()
        } catch (e: NullPointerException) {
          Timber.e(e, "caught NullPointerException thrown by Android support library")
        }
      }
    }
  }

  @CallSuper
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    // An uninitialized application restarts the whole process at the splash screen; the return
    // keeps the rest of onCreate from using uninitialized state.
    if (!VmApplication.isInitialized) {
      ProcessPhoenix.triggerRebirth(this, Intent(this, SplashActivity::class.java))
      finish()
      return
    }

    initInstanceStateInfo(savedInstanceState)

    // The flag is written in onSaveInstanceState and read back here from the resolved state.
    if (resolvedSavedInstanceState?.getBoolean("display_knowledge_ui", false) == true) {
      knowledgeUi.bindActivity(this)
    }

    environmentRepository.forceInitialize(javaClass)

    transitionHelper.onCreateInternal(resolvedSavedInstanceState)

    // A missing extra becomes an empty string and sends nothing; otherwise the value is written
    // into the shared EmptyEvent object before it is sent, so it stays there for later sends.
    val triggerEvent = intent.getStringExtra("TriggerEvent") ?: ""
    if (triggerEvent.isNotEmpty()) {
      SwrveEvent.EmptyEvent.eventInfo.eventValue = triggerEvent
      swrveEventManager.onEvent(SwrveEvent.EmptyEvent)
    }
  }

  /**
   * The menu is inflated and configured only when isMenuEnabled() allows it; otherwise the menu
   * field stays unset.
   */
  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    if (isMenuEnabled()) {
      menuInflater.inflate(R.menu.base_activity_menu, menu)
      setupToolbarMenu(menu)
    }
    return super.onCreateOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    Timber.d("[onOptionsItemSelected]")
    return when (item.itemId) {
      // The toolbar's up or close button is consumed by onHomeButtonClick.
      android.R.id.home -> onHomeButtonClick()
      else -> super.onOptionsItemSelected(item)
    }
  }

  @CallSuper
  override fun onPause() {
    super.onPause()
    if (isInactiveAuthEnabled() && !biometricPromptPending) {
      // Usage is recorded on every pause unless re-authentication is pending, so inactivity is
      // measured from when a screen was last left.
      inactiveAuthController.get().recordAppUsage()
    }
  }

  /**
   * For a process-death launch, the instance state is replayed manually from the resolved bundle,
   * and that bundle is also passed up instead of the framework's.
   */
  override fun onPostCreate(savedInstanceState: Bundle?) {
    // After a process death with saved state, restore the instance state manually.
    if (launchType == LaunchType.PROCESS_DEATH_WITH_SAVED_STATE) {
      Timber.d("[onPostCreate] force restoring instance state")
      instanceStateInfo.resolvedSavedInstanceState?.also { onRestoreInstanceState(it) }
    }

    // Use the resolved state from the cached instance state, not savedInstanceState.
    super.onPostCreate(instanceStateInfo.resolvedSavedInstanceState)
  }

  /**
   * Runs after every resume while authentication is pending, so a prompt cancelled by leaving the
   * screen shows again on return; without biometrics, onResume has already signed the user out.
   */
  override fun onPostResume() {
    super.onPostResume()
    if (biometricPromptPending) {
      if (biometricAuthRepository.isAvailable()) {

        // BiometricPrompt requires negative button text when device credentials are not allowed.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.biometric_login_title))
            .setSubtitle(getString(R.string.biometric_login_subtitle))
            .setNegativeButtonText(getString(R.string.cancel))
            .build()

        // Error 10 is BiometricPrompt.ERROR_USER_CANCELED, which closes the whole task, and 13 is
        // ERROR_NEGATIVE_BUTTON, which signs the user out. 5 is ERROR_CANCELED, sent when the screen
        // is left; it only logs, as the prompt shows again on resume. Every other error also signs
        // the user out, so the prompt cannot be dismissed without authenticating.
        val biometricPrompt = BiometricPrompt(this,
            MainThreadExecutor(),
            object : BiometricPrompt.AuthenticationCallback() {
              @SuppressLint("SwitchIntDef")
              override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                when (errorCode) {
                  10 -> finishAffinity()
                  5 -> Timber.i("The biometric auth dialog was cancelled as the screen was left")
                  13 -> {
                    Timber.i("User either canceled the biometric auth dialog or failed it too many times.")
                    logOutUser()
                  }
                  else -> {
                    Timber.i("User cancelled or there was another error")
                    logOutUser()
                  }
                }
              }

              // Success clears the pending state and records usage, which restarts the inactivity
              // measurement.
              override fun onAuthenticationSucceeded(
                result: BiometricPrompt.AuthenticationResult
              ) {
                biometricPromptPending = false
                inactiveAuthController.get().recordAppUsage()
              }

              // A single failed match keeps the prompt open; only an error ends it.
              override fun onAuthenticationFailed() {
                Timber.w("User's biometric auth failed. Maybe they used wrong finger")
              }
            })

        biometricPrompt.authenticate(promptInfo)
      }

    }
  }

  @CallSuper
  override fun onResume() {
    super.onResume()
    // Recomputed on each resume from the timeout checker; for example, a screen with inactive auth
    // disabled never asks, whatever the elapsed time.
    biometricPromptPending = isInactiveAuthEnabled() && inactiveAuthController.get().shouldLogoutUser()
    if (biometricPromptPending) {
      // Without biometric hardware, a timed-out session is signed out at once and no prompt is
      // shown.
      if (!biometricAuthRepository.isAvailable()) {
        logOutUser()
      }
    }
    transitionHelper.onResumeInternal()
    redirectIfNeeded()
  }

  @CallSuper
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Records whether a knowledge session was active, which onCreate reads to rebind the knowledge
    // UI.
    outState.putBoolean("display_knowledge_ui", knowledgeUi.isSessionActive())
    knowledgeUi.startSession()

    transitionHelper.saveTransitionState(outState)
  }

  @CallSuper
  override fun onStart() {
    super.onStart()
    // Reports the current state at once, then registers for changes; the registration is paired
    // with the unregister in onStop.
    onConnectivityChanged(this@BaseActivity.isNetworkConnected())
    registerConnectivityCallback()

    supportActionBar?.run {
      // A title equal to the app name is treated as unset and hidden.
      if (title == getString(R.string.app_name)) {
        setDisplayShowTitleEnabled(false)
      }
    }
  }

  override fun onStop() {
    super.onStop()
    // Unregistering a callback that is not registered throws IllegalArgumentException, so this
    // relies on the onStart registration.
    unregisterConnectivityCallback()
  }

  /**
   * These interface members are no-ops or return 0 at this level.
   */
  override fun setItems(list: List<SaveIconEvent>) {
  }

  override fun bindItem(target: SaveIconEvent, position: Any?) {
  }

  override fun getItemCount(): Int {
    return 0
  }

  override fun bindRecyclerView(view: RecyclerView, bgType: BackgroundStyle) {
  }

  override fun setListener(bgType: BackgroundStyle) {
  }

  override fun getLayoutId(): Int {
    return 0
  }


  override fun bindNestedScroll(view: NestedScrollView, bgType: BackgroundStyle) {
  }

  override fun bindScrollView(view: ScrollView, bgType: BackgroundStyle) {
  }

  @CallSuper
  override fun setContentView(@LayoutRes layoutResID: Int) {
    super.setContentView(layoutResID)
    transitionHelper.inflateSlideView(layoutResID)
  }

  /**
   * Turns title display on and writes the string as the action bar title.
   */
  override fun setSubtitleTitle(title: String) {
    supportActionBar?.let {
      it.setDisplayShowTitleEnabled(true)
    }

    supportActionBar?.title = title
  }

  override fun setTitle(title: String) = setSubtitleTitle(title)

  fun setToolbarTitle(title: String) = setTitle(title)

  override fun setTitleRes(@StringRes titleResource: Int) {
    supportActionBar?.let {
      it.setDisplayShowTitleEnabled(true)
    }

    supportActionBar?.title = getString(titleResource)
  }

  /**
   * Performs logout activity and optionally navigates to the landing activity upon completion.
   **/
  fun logOutUser(navigateToLanding: Boolean = true) {
    signoutManager.get().signOut()
        .doOnError { e -> Timber.e(e, "error signing out") }
        .onErrorComplete()
        .doOnComplete {
          if (navigateToLanding) {
            startActivity(ProspectiveLandingActivity.createIntent(
                context = this@BaseActivity,
                newTask = true,
                forceRemoveActivity = true))
          }
        }
        .subscribe()
        .addTo(compositeDisposable = compositeDisposable)
  }

  /**
   * Tracks the tap, lets the screen track its close, then goes through onBackPressed like system
   * back, slide included; returning true consumes the item.
   */
  private fun onHomeButtonClick(): Boolean {
    (analyticsManager.get() as AnalyticsTracker).trackAction(
        "back", "top_nav", "text_link", flowName = "shop", productCategory = "swap")
    trackClose()
    onBackPressed()
    return true
  }

  /** Called when the screen is left from its toolbar's up or close button. */
  protected open fun trackClose() {
  }

  /**
   * Back runs down the chain onBackPressedCustom, handleBackPress, onNextPressed, onGoClicked and
   * finally the system back; overriding any link replaces everything after it.
   */
  open fun onBackPressedCustom() {
    handleBackPress()
  }

  /**
   * The names the screens override for what back does (a completion screen moves on instead); each
   * falls through to the next, ending in the system back.
   */
  protected open fun handleBackPress() = onNextPressed()

  protected open fun onNextPressed() = onGoClicked()

  protected open fun onGoClicked() {
    super.onBackPressed()
  }

  /** False skips the slide transition on back. */
  protected open fun shouldHandleBack(): Boolean = true

  /**
   * The slide on back is skipped when this or shouldHandleBack returns false.
   */
  protected open fun shouldHandleBackPress(): Boolean = shouldHandleBack()

  /** False hides the toolbar's up arrow; the screens override it under these names. */
  protected open fun shouldShowHomeUp(): Boolean = true

  protected open fun isToolbarBackEnabled(): Boolean = shouldShowHomeUp()

  /**
   * reset() reads this chain to decide whether the up arrow shows.
   */
  protected open fun isNavigationEnabled(): Boolean = isToolbarBackEnabled()

  /** False finishes this screen once it has started the next one. */
  protected open fun allowsBackStack(): Boolean = true

  /** Called on every resume, for screens that send the user elsewhere (e.g. when signed out). */
  protected open fun redirectIfNeeded() {
  }

  /** The screens' own connectivity hook, called from [onConnectivityChanged]. */
  protected open fun setConnectionState(connected: Boolean) {
  }

  /** The help topic the screens name; its event is tracked on help clicks. */
  protected open fun getHelpTopic(): AnalyticsEvent? = null

  /**
   * Defaults to the injected factory; both alias methods below go through this open method, so an
   * override reaches them as well.
   */
  open fun viewModelFactory(): ViewModelProvider.Factory = screenViewModelFactory

  fun provideViewModelFactory() = viewModelFactory()

  fun createViewModelFactory() = viewModelFactory()

  /** The saved state (resolved across process death), under the names the screens read it by. */
  val extrasBundle: Bundle? get() = resolvedSavedInstanceState

  val restoredState: Bundle? get() = resolvedSavedInstanceState

  /** The Swrve event sender, under the names the screens call. */
  val swrve: SwrveTracker get() = SwrveTracker(swrveEventManager)

  val swrveTracker: SwrveTracker get() = swrve

  fun swrveTracker() = swrve

  /**
   * Each read of the swrve properties builds a new wrapper; the wrappers only forward events to
   * the listener.
   */
  class SwrveTracker(private val listener: EngagementListener) {
    fun trackEvent(event: SwrveEvent) = listener.onEvent(event)
    fun track(event: SwrveEvent) = trackEvent(event)
  }

  /** Screen starts with the slide transition, under the names the screens call. */
  fun launch(intent: Intent) = startActivityWithTransition(intent)

  fun startScreen(intent: Intent) = startActivityWithTransition(intent)

  /** The error snackbar, under the names the screens call. */
  fun displayErrorMessage(error: GeneralError) = showGeneralError(error)

  fun displayErrorActivity(error: GeneralError) = showGeneralError(error)

  /** The toolbar set-up, under the other names the screens call. */
  fun initToolbar() = reset()

  fun styleForNavigateBack() = reset()

  /** Which cart icon the toolbar menu shows; rebuilds the menu. */
  fun setCartVisibility(visibility: CartVisibility) {
    cartVisibility = visibility
    invalidateOptionsMenu()
  }

  fun signOut() = logOutUser()

  /** How this screen was started, read once. */
  fun launchType() = launchType

  fun logout() = logOutUser()

  /** The screens' back navigation (toolbar arrow, custom back buttons). */
  open fun navigateBack() {
    onBackPressed()
  }

  /** Shows the back arrow on the action bar the screen has set, under the names the screens call. */
  open fun setupToolbar() = reset()

  fun setupActionBar() = reset()

  fun enableUpNavigation() = reset()

  fun setupToolbarNavigation() = reset()

  /** Starts a screen with the slide transition. */
  fun launchActivity(intent: Intent) = startActivityWithTransition(intent)

  fun openScreen(intent: Intent) = startActivityWithTransition(intent)

  fun navigateTo(intent: Intent, screenTransitionType: NavigationDirection = NavigationDirection.BOTH) =
      startActivityWithTransition(intent, screenTransitionType)

  /** The saved state, resolved across process death. */
  fun savedState(): Bundle? = resolvedSavedInstanceState

  /** Shows the error's message in a dialog with one OK button. */
  fun showErrorDialog(error: GeneralError) = (this as Activity).showErrorDialog(error)

  fun showMessageDialog(error: GeneralError) = showErrorDialog(error)

  fun showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

  /** Shows or hides the loader of a screen that hosts its content (a LoadingHost). */
  open fun showLoading(show: Boolean, style: LoaderStyle = LoaderStyle.BLANK) {
    (this as? LoadingHost)?.setLoading(show, style)
  }

  fun hideLoading() = showLoading(false)

  /** Looks a view of the screen up by its id. */
  open fun findCachedViewById(id: Int): View? = findViewById(id)

  /**
   * Starts an activity for a result, first sliding the screen out when [screenTransitionType]
   * allows a forward transition.
   *
   * @param intent The intent of the activity to start.
   * @param requestCode The second argument to startActivityForResult().
   * @param screenTransitionType The transitions allowed for the started activity.
   */
  fun startActivityForResultWithTransition(
    intent: Intent,
    requestCode: Int,
    screenTransitionType: NavigationDirection = NavigationDirection.BOTH
  ) {
    // Calls super.startActivityForResult directly, and when allowsBackStack() is false finishes
    // this screen right after the start, which happens only once any cover slide has ended.
    transitionHelper.startActivityForResultWithSlide(intent, requestCode, screenTransitionType) {
      super.startActivityForResult(it, requestCode)
      if (!allowsBackStack()) finish()
    }
  }

  /**
   * Launch another activity with a specific transition.
   */
  fun startActivityWithTransition(
    intent: Intent,
    screenTransitionType: NavigationDirection = NavigationDirection.BOTH
  ) {
    // Every start through this method uses the same fixed request code, so their results all
    // arrive with it.
    startActivityForResultWithTransition(intent, 12321, screenTransitionType)
  }

  protected open fun isMenuEnabled(): Boolean = true

  /**
   * Keeps the menu for later cart changes and wires the help item: it tracks the click only when
   * helpAnalyticsEvent() is non-null, then always logs the event and opens the care screen. The
   * toolbar and the cart action view are required, and the !! throws when either is missing. The
   * shared cartVisibility picks the cart state: EMPTY_CART shows the item without the check,
   * HIDE_CART hides it, and SHOW_CART shows it with the check.
   */
  protected fun setupToolbarMenu(menu: Menu) {
    this.menu = menu
    menu.findItem(R.id.menuHelp)?.let {
      it.throttleClicks(1000) {
        if (helpAnalyticsEvent() != null) {
          (analyticsManager.get() as AnalyticsTracker).trackClick("help", "top_navigation")
        }
        trackEvent("help", "", "button")
        startActivity(CareOverviewActivity.createIntent(this))
      }
    }

    val toolbar = findViewById<Toolbar>(ViewIds.toolbar)!!

    val cartMenuItem = toolbar.menu.findItem(R.id.menuCart)
    val cartView = cartMenuItem.actionView!!

    when (cartVisibility) {
      CartVisibility.EMPTY_CART -> {
        menu.findItem(R.id.menuCart).isVisible = true
        cartView.findViewById<View>(R.id.checkImage).hideView()
      }
      CartVisibility.HIDE_CART -> {
        menu.findItem(R.id.menuCart).isVisible = false
        cartView.findViewById<View>(R.id.checkImage).hideView()
      }
      CartVisibility.SHOW_CART -> {
        menu.findItem(R.id.menuCart).isVisible = true
        cartView.findViewById<View>(R.id.checkImage).showView()
      }
    }
  }

  /**
   * Called from onStart and from the network callback, always on the main thread.
   */
  protected open fun onConnectivityChanged(connected: Boolean) {
    Timber.d("[onConnectivityChanged] connected=$connected")
    setConnectionState(connected)
  }

  override fun setDividerVisible(visible: Boolean) {
    // Converts 4 dp to pixels, for example 4 × 2.75 = 11 px on a density-2.75 screen; 0 removes
    // the shadow.
    supportActionBar?.elevation = if (visible) 4 * resources.displayMetrics.density else 0f
  }

  override fun retry() {
    // Hides the up arrow.
    supportActionBar?.setDisplayHomeAsUpEnabled(false)
  }

  override fun reset() {
    // Every toolbar set-up alias ends here: the arrow shows when isNavigationEnabled() is true and
    // always uses the back-arrow icon.
    supportActionBar?.setDisplayHomeAsUpEnabled(isNavigationEnabled())
    supportActionBar?.setHomeAsUpIndicator(backArrowIconRes)
  }

  /**
   * The title is hidden while the logo shows; otherwise a transparent color resource replaces the
   * icon.
   */
  override fun showToolbarLogo(showLogo: Boolean) {
    supportActionBar?.let {
      it.setDisplayShowTitleEnabled(!showLogo)
    }

    if (showLogo) {
      supportActionBar?.let {
        it.setIcon(R.drawable.ab_visible_logo)
      }
    } else {
      supportActionBar?.let {
        it.setIcon(R.color.transparent)
      }
    }
  }

  enum class CartVisibility {
    EMPTY_CART, HIDE_CART, SHOW_CART
  }

  enum class AuthResult {
    SUCCESS, CANCELLED, ERROR
  }

  private enum class AnimationDirection {
    FORWARD, REVERSE
  }

  /**
   * BEGIN marks covering slides and END marks uncovering ones; the stage picks the interpolator
   * and whether the 100 ms hold applies.
   */
  enum class AnimationStage {
    BEGIN, END
  }

  /**
   * Posts each command to the main looper so BiometricPrompt callbacks run on the UI thread; null
   * commands are ignored.
   */
  class MainThreadExecutor : Executor {
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable?) {
      command?.let { mainHandler.post(it) }
    }
  }
}
