/*
 * Signup screen that offers two device paths: bring your own device, or buy a new one. When the
 * intent flags a fresh registration and no saved state says the animation ran, it hides the status
 * bar and content and plays a Lottie animation. It then fades and slides the content in and sends
 * a one-off signup-complete event. Button taps ask the view model to prepare a cart, and its state
 * and effects LiveData drive the loading flags, error dialogs and navigation. Two booleans survive
 * recreation through the saved instance state, and views are fetched through an id-keyed cache.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.daasuu.ei.Ease
import com.daasuu.ei.EasingInterpolator
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.tallelix.waterfalltoolbar.WaterfallToolbar
import com.mirodor.flagship.core.analytics.events.AnalyticsEvent
import com.mirodor.flagship.core.analytics.events.EventExtras
import com.mirodor.flagship.core.analytics.events.NoAction
import com.mirodor.flagship.core.swrve.event.SwrveEvent
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.ListenableScrollView
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.util.ToolbarUtils
import com.mirodor.flagship.core.util.dpToPx
import com.mirodor.flagship.core.util.hideStatusBar
import com.mirodor.flagship.core.util.makeInvisible
import com.mirodor.flagship.core.util.showStatusBar
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R
import timber.log.Timber

class DeviceStrategyActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra read by userJustRegistered; when it is absent the value is false, so the
         * animation, the signup event and the back override are all skipped.
         */
        const val USER_JUST_REGISTERED_KEY = "user_just_registered"
        private const val USER_JUST_REGISTERED_EVENT_SENT_KEY = "user_just_registered_event_sent"
        private const val REGISTRATION_ANIMATION_SHOWN_KEY = "registration_animation_shown"
    }

    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Resolved on first access through ViewModelLoader, and the factory is only read then.
     * viewModelFactory must be assigned before onCreate calls setReady, or lateinit access throws.
     */
    private val viewModel: DeviceStrategyViewModel by lazy(ViewModelLoader(this, lazy { viewModelFactory }))

    /**
     * Restored in onCreate. onSaveInstanceState always writes true here, so any recreated instance
     * skips the animation, even one saved mid-animation.
     */
    private var registrationAnimationShown = false

    /**
     * Read on first use rather than at construction, and cached for the activity's lifetime.
     */
    private val userJustRegistered by lazy { intent.getBooleanExtra(USER_JUST_REGISTERED_KEY, false) }

    /**
     * Created on the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Runs after the Lottie animation ends. For 300 ms with cubic-out easing, the scroll view
     * rises from 50dp below to 0 while it and the toolbar fade from alpha 0 to 1.
     */
    private fun animateContentIn() {
        Timber.d("[animateContentIn]")

        val animFadeInToolbar = ObjectAnimator.ofFloat(findCachedViewById(R.id.waterfallToolbar) as WaterfallToolbar, View.ALPHA, 0f, 1f)
        val animFadeInScrollview = ObjectAnimator.ofFloat(findCachedViewById(R.id.scrollview) as ListenableScrollView, View.ALPHA, 0f, 1f)
        val animSlideUpScrollView = ObjectAnimator.ofFloat(findCachedViewById(R.id.scrollview) as ListenableScrollView, View.TRANSLATION_Y, 50.dpToPx().toFloat(), 0f)

        AnimatorSet().apply {
            interpolator = EasingInterpolator(Ease.CUBIC_OUT)
            duration = 300
            // The toolbar was made invisible in initializeUiState, and alpha is still 0 here, so
            // showing it does not flash it at full opacity.
            doOnStart { (findCachedViewById(R.id.waterfallToolbar) as WaterfallToolbar).showView() }
            // The status bar comes back and the signup event is sent only after the content is
            // fully in.
            doOnEnd {
                Timber.d("[animateContentIn doOnEnd] content slide/fade animation complete")
                showStatusBar()
                initializeRestingState()
            }
            play(animSlideUpScrollView)
                    .with(animFadeInScrollview)
                    .with(animFadeInToolbar)
            start()
        }
    }

    /**
     * Reached straight from initializeUiState when no animation plays, or from animateContentIn
     * after it.
     */
    private fun initializeRestingState() {
        Timber.d("[initializeRestingState]")
        sendSwrveEvent()
    }

    override fun setupToolbar() {
        (findCachedViewById(R.id.toolbar) as Toolbar).inflateMenu(R.menu.base_activity_menu)
        (findCachedViewById(R.id.toolbar) as Toolbar).setNavigationIcon(getDrawable(R.drawable.ic_blue_back_arrow))
        (findCachedViewById(R.id.toolbar) as Toolbar).setNavigationOnClickListener { navigateBack() }
        setupToolbarMenu((findCachedViewById(R.id.toolbar) as Toolbar).menu)
    }

    /**
     * Must run after the saved flags are restored, because shouldPlayRegistrationAnimation reads
     * them.
     */
    private fun initializeUiState() {
        if (shouldPlayRegistrationAnimation()) {
            Timber.d("[initializeUiState] preparing for lottie animation")

            hideStatusBar()

            (findCachedViewById(R.id.waterfallToolbar) as WaterfallToolbar).makeInvisible()
            (findCachedViewById(R.id.waterfallToolbar) as WaterfallToolbar).alpha = 0f
            (findCachedViewById(R.id.scrollview) as ListenableScrollView).alpha = 0f

            (findCachedViewById(R.id.registrationCompleteAnimation) as LottieAnimationView).progress = 0f;
            (findCachedViewById(R.id.registrationCompleteAnimation) as LottieAnimationView).addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator?) {
                    Timber.d("[initializeUiState onAnimationEnd] lottie animation complete")
                    animateContentIn()
                }

                override fun onAnimationStart(animator: Animator?) {
                    Timber.d("[initializeUiState onAnimationStart] lottie animation start")
                }

                override fun onAnimationCancel(animator: Animator?) {}

                override fun onAnimationRepeat(animator: Animator?) {}
            })
            (findCachedViewById(R.id.registrationCompleteAnimation) as LottieAnimationView).playAnimation()

            // The activity-view analytics event is tracked only on this branch.
            trackActivityView(EventExtras(uniqueIdentifier = NoAction.instance))
        } else {
            Timber.d("[initializeUiState] not playing lottie animation - showing final resting UI state")
            (findCachedViewById(R.id.registrationCompleteAnimation) as LottieAnimationView).progress = 1f
            initializeRestingState()
        }
    }

    // region ui models
    private fun onByodUiModelChanged(uiModel: ShippingAddressEntryState) {
        Timber.d("[onByodUiModelChanged] uiModel=$uiModel")
        (findCachedViewById(R.id.byodDeviceButton) as LoadingButton).isLoading = (uiModel == ShippingAddressEntryState.Empty)
        (findCachedViewById(R.id.newDeviceButton) as LoadingButton).isEnabled = !(findCachedViewById(R.id.byodDeviceButton) as LoadingButton).isLoading
        when (uiModel) {
            ShippingAddressEntryState.Empty -> Unit

            is ShippingAddressEntryState.Error -> {
                if (!uiModel.isRedelivered) {
                    // The dialog is shown only when isRedelivered is false, so a value flagged as
                    // redelivered does not open a second dialog.
                    showErrorDialog(uiModel.error)
                }
            }

            ShippingAddressEntryState.Loading -> {
                // The compatibility flag picks the next screen: IMEI entry when the check is off,
                // the compatibility check when it is on.
                if (!viewModel.isCompatibilityCheckEnabled) {
                    startActivity(ImeiEntryActivity.createIntent(this, false))
                } else {
                    startActivity(DeviceCompatibilityInitCheckActivity.createIntent(this))
                }
            }
        }
    }

    /**
     * This mirrors onByodUiModelChanged with the roles of the two buttons swapped: Empty sets
     * newDeviceButton loading and disables byodDeviceButton.
     */
    private fun onDevicePurchaseUiModelChanged(uiModel: ShippingAddressEntryEvent) {
        Timber.d("[onDevicePurchaseUiModelChanged] uiModel=$uiModel")
        (findCachedViewById(R.id.newDeviceButton) as LoadingButton).isLoading = (uiModel == ShippingAddressEntryEvent.Empty)
        (findCachedViewById(R.id.byodDeviceButton) as LoadingButton).isEnabled = !(findCachedViewById(R.id.newDeviceButton) as LoadingButton).isLoading
        when (uiModel) {
            ShippingAddressEntryEvent.Empty -> Unit

            is ShippingAddressEntryEvent.WebView -> {
                // Opens the intent carried by the effect.
                startActivity(uiModel.webViewIntent)
            }

            is ShippingAddressEntryEvent.Error -> {
                if (!uiModel.isRedelivered) {
                    showErrorDialog(uiModel.error)
                }
            }
        }
    }
    // endregion

    private fun sendSwrveEvent() {
        // The event fires only for a just-registered launch whose view model is not yet ready.
        // Setting ready afterwards, and persisting it in onSaveInstanceState, stops a repeat after
        // recreation.
        val sendEvent = (userJustRegistered && !viewModel.isReady)
        Timber.d("[sendSwrveEvent] sendEvent=$sendEvent")
        if (sendEvent) {
            Timber.d("[sendSwrveEvent] sending swrve ${SwrveEvent.SignupComplete} event")
            swrveTracker().trackEvent(SwrveEvent.SignupComplete)
            viewModel.setReady(true)
        }
    }

    /**
     * On a first launch with the extra set, this is true; after a rotation the restored flag is
     * true, so it is false.
     */
    private fun shouldPlayRegistrationAnimation() = userJustRegistered && !registrationAnimationShown

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops here, before any layout is inflated, when the activity is already finishing.
        if (isFinishing) return

        window.decorView.setBackgroundResource(R.color.colorPrimary)
        setContentView(R.layout.device_strategy_activity)

        ToolbarUtils.bindToScrollView(
                toolbar = findCachedViewById(R.id.waterfallToolbar) as WaterfallToolbar,
                scrollableView = findCachedViewById(R.id.scrollview) as ListenableScrollView
        )

        setupToolbar()

        // Both flags are restored before initializeUiState so the animation and event decisions
        // use the saved values; on a first launch both default to false.
        viewModel.setReady(savedState()?.getBoolean(USER_JUST_REGISTERED_EVENT_SENT_KEY) ?: false)
        registrationAnimationShown = savedState()?.getBoolean(REGISTRATION_ANIMATION_SHOWN_KEY) ?: false

        (findCachedViewById(R.id.scrollview) as ListenableScrollView).setCustomOnScrollChangeListener { scrollView, _, y, _, oldy ->
            val yDiff = y - oldy
            Timber.d("[onScrollChanged] yDiff=$yDiff - y=$y - oldy=$oldy")
            (findCachedViewById(R.id.registrationCompleteAnimation) as LottieAnimationView).apply {
                translationY -= yDiff
            }
        }

        initializeUiState()

        (findCachedViewById(R.id.byodDeviceButton) as LoadingButton).throttleClicks { _, _ ->
            (findCachedViewById(R.id.byodDeviceButton) as LoadingButton).setLoading(true)
            viewModel.prepareByodCart()
        }
        // Observation starts after the click handlers exist, so a state delivered on subscription
        // can already update and disable the buttons.
        viewModel.state.observe(this, Observer { onByodUiModelChanged(it!!) })

        (findCachedViewById(R.id.newDeviceButton) as LoadingButton).throttleClicks { _, _ ->
            (findCachedViewById(R.id.newDeviceButton) as LoadingButton).setLoading(true)
            viewModel.prepareDevicePurchaseCart(this)
        }
        viewModel.effects.observe(this, Observer { onDevicePurchaseUiModelChanged(it!!) })
    }

    override fun onResume() {
        super.onResume()
        // This is reapplied on every resume, so a change to isDevicePurchaseEnabled while the
        // screen was hidden shows up on return. When it is disabled, only the BYOD button remains,
        // with resume text.
        if (!viewModel.isDevicePurchaseEnabled) {
            (findCachedViewById(R.id.byodDeviceButton) as LoadingButton).setText(R.string.service_signup_landing_resume_button)
            (findCachedViewById(R.id.newDeviceButton) as LoadingButton).visibility = View.GONE
            (findCachedViewById(R.id.topDescriptionText) as TextView).visibility = View.GONE
            (findCachedViewById(R.id.bottomDescriptionText) as TextView).visibility = View.GONE
        } else {
            (findCachedViewById(R.id.byodDeviceButton) as LoadingButton).setText(R.string.device_strategy_byod_button)
            (findCachedViewById(R.id.newDeviceButton) as LoadingButton).visibility = View.VISIBLE
            (findCachedViewById(R.id.topDescriptionText) as TextView).visibility = View.VISIBLE
            (findCachedViewById(R.id.bottomDescriptionText) as TextView).visibility = View.VISIBLE
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Timber.d("[onSaveInstanceState]")
        // Persists whether the signup event was already sent, and onCreate reads it back into the
        // view model.
        outState.putBoolean(USER_JUST_REGISTERED_EVENT_SENT_KEY, viewModel.isReady)
        outState.putBoolean(REGISTRATION_ANIMATION_SHOWN_KEY, true)
    }

    override fun helpAnalyticsEvent() = AnalyticsEvent.DeviceStrategyHelp

    override fun navigateBack() {
        // Just-registered users go to the signup landing screen as a fresh task, not to the
        // previous screen.
        if (!userJustRegistered) {
            super.navigateBack()
        } else {
            startActivity(ServiceSignupLandingActivity.createIntent(this, startFresh = true))
        }
    }

    // Looks views up once and keeps them by id for later calls
    override fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A missing id stores null, so the next call repeats the findViewById lookup instead of
        // using the cache.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
