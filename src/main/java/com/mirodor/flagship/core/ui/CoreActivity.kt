/*
 * Base activity that screens extend for snackbars, throttled click and focus listeners that report
 * analytics, and keyboard and view helpers. An error passes through reportGeneralError: its
 * message, or a fallback, goes to a display callback first and is then tracked. A click listener
 * is throttled on the shared scheduler, and most of them send a tracking event before running the
 * screen's block. Most listener subscriptions land in compositeDisposable, which onDestroy
 * disposes. The three trackers are lateinit dagger.Lazy fields and are only read through get()
 * when an event fires, so they must be assigned before any tracking happens.
 */
package com.mirodor.flagship.core.ui

import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.analytics.trackAction as trackTaggedAction
import com.mirodor.flagship.core.analytics.trackClick as trackTaggedClick
import android.annotation.SuppressLint
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.analytics.LinkTag
import com.mirodor.flagship.core.analytics.events.AnalyticsEvent
import com.mirodor.flagship.core.analytics.events.EventExtras
import com.mirodor.flagship.core.analytics.events.EventType
import com.mirodor.flagship.core.analytics.events.toEventTypeError
import com.mirodor.flagship.core.analytics.tealium.ActivityPageTracker
import com.mirodor.flagship.core.analytics.tealium.TealiumFormTracker
import com.mirodor.flagship.core.di.BaseView
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.filterDoneAndEnter
import com.mirodor.flagship.core.util.filterEnabled
import com.mirodor.flagship.core.util.resourceName
import com.mirodor.flagship.core.util.focusChangesStrict
import com.mirodor.flagship.core.util.focusChangesShareable
import com.mirodor.flagship.core.util.hideKeyboard
import com.mirodor.flagship.core.util.fadeInView
import com.mirodor.flagship.core.util.VisibilityMode
import com.mirodor.flagship.core.util.throttleEvents
import com.mirodor.flagship.core.util.throttleClicks
import com.mirodor.flagship.core.util.throttleViewClicks
import com.yahoo.harmony.R
import timber.log.Timber

/**
 * Base activity with snackbar, click throttling and analytics helpers.
 */
@SuppressLint("Registered")
abstract class BaseActivity4 : AppCompatActivity(), BaseView {

    /**
     * Tracker for page views, used only by trackActivityView. Because the field is lateinit,
     * reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var tealiumPageViewTracker: dagger.Lazy<ActivityPageTracker>

    /**
     * Tracker for typed events. Error tracking, view-id clicks, custom clicks and form-field focus
     * all go through it.
     */
    lateinit var tealiumEventTracker: dagger.Lazy<TealiumFormTracker>

    /**
     * Tracker for string-named events that carry a tag map. It is also exposed as
     * analyticsProvider.
     */
    lateinit var analyticsManager: dagger.Lazy<AnalyticsTracker>

    /**
     * Read once when the activity is constructed. Every throttle helper below times its window on
     * this scheduler.
     */
    val scheduler = SchedulerProvider.getInstance()

    /** The scheduler under the name the screens read it by. */
    val schedulerProvider get() = scheduler

    /**
     * Holds the listener subscriptions so they end with the activity. With RxJava, a disposable
     * added after dispose() has run is disposed at once.
     */
    protected val compositeDisposable = io.reactivex.disposables.CompositeDisposable()

    /** The name the screens add their subscriptions to. */
    protected val disposables get() = compositeDisposable

    /**
     * Resolved on first access and then cached. The !! turns a missing content view into an
     * exception.
     */
    protected val rootActivityView: View by lazy { findViewById<View>(android.R.id.content)!! }

    /**
     * Returns the first child of the root view
     */
    protected val rootLayoutView: View by lazy { (rootActivityView as ViewGroup).getChildAt(0) }

    /**
     * Resource-id overload. Unlike the String overload, it leaves the text's line limit at the
     * library default. The WrongConstant suppression lets a plain millisecond length through lint.
     */
    @SuppressLint("WrongConstant")
    open fun showSnackbar(@StringRes resId: Int,
                          length: Int = Snackbar.LENGTH_SHORT,
                          callback: BaseTransientBottomBar.BaseCallback<Snackbar>? = null,
                          view: View? = null) {
        // A null anchor falls back to the content root. Snackbar.make then looks for a suitable
        // parent from there.
        val snackbarView = view ?: rootActivityView
        val snackbar = Snackbar.make(snackbarView, resId, length)
        // The callback is attached before show(), so it also receives the shown event.
        callback?.let { snackbar.addCallback(it) }
        snackbar.show()
    }

    /** The snackbar under the names the screens call and override. */
    open fun showMessage(message: String,
                         duration: Int = Snackbar.LENGTH_SHORT,
                         callback: BaseTransientBottomBar.BaseCallback<Snackbar>? = null,
                         view: View? = null) = showSnackbar(message, duration, callback, view)

    /**
     * Forwards to the resource overload, so a call with only an id gets a short snackbar, no
     * callback and the content root.
     */
    open fun showMessageRes(@StringRes messageRes: Int,
                            duration: Int = Snackbar.LENGTH_SHORT,
                            callback: BaseTransientBottomBar.BaseCallback<Snackbar>? = null,
                            view: View? = null) = showSnackbar(messageRes, duration, callback, view)

    /**
     * Fixes every option to its default, giving a short snackbar on the content root.
     */
    fun showMessage(@StringRes messageRes: Int) = showMessageRes(messageRes)

    /** The screens' error call: the error's message in the error snackbar. */
    fun showError(error: GeneralError) = snackbarError(error)

    /**
     * String overload, which also raises the text's line limit to 3 so longer error messages are
     * not cut at the default.
     */
    @SuppressLint("WrongConstant")
    open fun showSnackbar(message: String,
                          length: Int = Snackbar.LENGTH_SHORT,
                          callback: BaseTransientBottomBar.BaseCallback<Snackbar>? = null,
                          view: View? = null) {
        val snackbarView = view ?: rootActivityView
        val snackbar = Snackbar.make(snackbarView, message, length)
        try {
            // If the material text id is not found, the !! throws NullPointerException. The catch
            // below absorbs it.
            snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!.maxLines = 3
        } catch (e: Exception) {
            // On failure the snackbar is still shown, just with the default line limit. The
            // failure is logged and also sent to Crashlytics with the snackbar class name.
            Timber.e(e, "Could not set snackbar lines. property might have changed")
            FirebaseCrashlytics.getInstance().apply {
                log("${e.localizedMessage}: Error in class: ${snackbar.javaClass.name}")
                recordException(e)
            }
        }
        callback?.let { snackbar.addCallback(it) }
        snackbar.show()
    }

    /**
     * duration also takes a custom length in milliseconds besides the LENGTH_ constants, so the
     * default 5000 keeps an error up for five seconds. The WrongConstant suppression lets such
     * plain values through lint.
     */
    @SuppressLint("WrongConstant")
    open fun snackbarError(error: GeneralError,
                           fallbackErrorMessage: String = getString(R.string.general_error_message),
                           analytics: Boolean = true,
                           view: View = rootLayoutView,
                           duration: Int = 5000,
                           callback: BaseTransientBottomBar.BaseCallback<Snackbar>? = null) {
        // The message reaches showSnackbar before any tracking happens. For example, an error with
        // a null message shows general_error_message for 5000 ms under rootLayoutView, and that
        // same text is then tracked.
        reportGeneralError(error, fallbackErrorMessage, analytics) { errorMessage ->
            showSnackbar(errorMessage, duration, callback, view)
        }
    }

    /** The general-error snackbar that screens override to anchor it elsewhere; same as snackbarError. */
    open fun showGeneralError(error: GeneralError,
                              fallbackErrorMessage: String = getString(R.string.general_error_message),
                              analytics: Boolean = true,
                              view: View = rootLayoutView,
                              duration: Int = 5000,
                              callback: BaseTransientBottomBar.BaseCallback<Snackbar>? = null) {
        // Passes every argument through unchanged, so an override of snackbarError also changes
        // this method.
        snackbarError(error, fallbackErrorMessage, analytics, view, duration, callback)
    }

    /**
     * Tracks only when toEventTypeError yields a value. A null result sends nothing, and only the
     * debug log line appears.
     */
    protected fun handleUiError(error: GeneralError) {
        Timber.d("[GeneralError.handleUiError]")
        error.toEventTypeError()?.let {
            Timber.d("[GeneralError.handleUiError] tracking error ${this.javaClass.simpleName} $it")
            tealiumEventTracker.get().trackEvent(it)
        }
    }

    /**
     * Without arguments, the default callback shows a 5000 ms snackbar on the content root,
     * because showSnackbar receives no view. snackbarError instead anchors to rootLayoutView.
     */
    protected fun reportGeneralError(error: GeneralError,
                                   fallbackErrorMessage: String = getString(R.string.general_error_message),
                                   trackInAnalytics: Boolean = true,
                                   callbackWithMessage: (String) -> Unit = { showSnackbar(it, 5000, null) }) {
        // The fallback is used only when message is null. An empty message is shown as it is.
        val errorMessage = error.message ?: fallbackErrorMessage

        // first, show the message to the callback
        callbackWithMessage(errorMessage)
        // then, report to analytics if necessary
        if (trackInAnalytics) {
            // The tracked error carries the resolved text, so analytics records the same message
            // the callback received.
            handleUiError(error.copy(message = errorMessage))
        }
    }

    /**
     * Shared by the error-themed snackbar. A null view means the content root.
     */
    private fun makeSnackbar(view: View?, message: String, length: Int) : Snackbar {
        val snackbarView = view ?: rootActivityView
        return Snackbar.make(snackbarView, message, length)
    }

    /**
     * The value -1 for actionTextResId means no action button. A non-null action is ignored in
     * that case.
     */
    open fun showErrorThemedSnackbar(message: String,
                                     length: Int = Snackbar.LENGTH_SHORT,
                                     view: View? = null,
                                     @StringRes actionTextResId: Int = -1,
                                     action: (() -> Unit)? = null) {

        val snackbar = makeSnackbar(view, message, length)

        // With a real resource id and a null action, the button just dismisses the snackbar.
        if (actionTextResId != -1) {
            // snackbar.dismiss() runs before the caller's action, in that order, on every action tap.
            snackbar.setAction(actionTextResId) {
                snackbar.dismiss()
                action?.invoke()
            }
        }

        // Unlike showSnackbar, a styling failure here is only logged through Timber. The snackbar
        // is then shown with whatever styling was applied before the exception.
        try {
            snackbar.setActionTextColor(resources.getColor(R.color.colorPrimary))
            snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!.setTextColor(resources.getColor(R.color.negative80))
            snackbar.view.setBackgroundColor(resources.getColor(R.color.negative_alert))
            // The error theme limits the text to 2 lines, while the plain and warning snackbars
            // allow 3.
            snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!.maxLines = 2
        } catch (e: Exception) {
            Timber.e(e, "Could not set snackbar colors")
        }
        snackbar.show()
    }

    /**
     * Every argument is required. A null view anchors to the content root, and -1 for
     * actionTextResId shows no button.
     */
    @SuppressLint("WrongConstant")
    open fun showWarningSnackbar(@StringRes resId: Int,
                                 length: Int,
                                 view: View?,
                                 @StringRes actionTextResId: Int) {

        val snackbar = Snackbar.make(view ?: rootActivityView, resId, length)

        if (actionTextResId != -1) {
            // The action button only dismisses the snackbar. No caller code runs on the tap.
            snackbar.setAction(actionTextResId) { snackbar.dismiss() }
        }

        // Same styling as the error theme but with warning colours. A failure is only logged.
        try {
            snackbar.setActionTextColor(resources.getColor(R.color.colorPrimary))
            snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!.setTextColor(resources.getColor(R.color.neutral90))
            snackbar.view.setBackgroundColor(resources.getColor(R.color.warning))
            snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!.maxLines = 3
        } catch (e: Exception) {
            Timber.e(e, "Could not set snackbar colors")
        }
        snackbar.show()
    }

    /**
     * Keeps only done and enter editor actions, throttles them on scheduler (500 ms by default),
     * then applies filterEnabled. The result is returned without being subscribed or added to
     * compositeDisposable.
     */
    fun EditText.throttleAndFilterEnabledEditorActionEvents(throttleEventDelayMs: Long = 500L): io.reactivex.Observable<com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent> =
        com.jakewharton.rxbinding2.widget.RxTextView.editorActionEvents(this).filterDoneAndEnter().throttleEvents(scheduler, throttleEventDelayMs).filterEnabled()

    /**
     * For each click that passes the 500 ms throttle, the view-id click is tracked first and
     * clickBlock runs second.
     */
    fun View.throttleAndTrackClicks(throttleEventDelayMs: Long = 500L,
                                    extras: EventExtras? = null,
                                    clickBlock: (View) -> Unit) {
        throttleViewClicks(scheduler, throttleEventDelayMs) { v ->
            trackClickAnalytics(extras)
            clickBlock(v)
        }.addTo(compositeDisposable)
    }

    /**
     * Throttled on scheduler with the default window of that helper. The click is tracked before
     * the listener receives parent and button.
     */
    fun LoadingButton.throttleAndTrackClicks(
        extras: EventExtras? = null,
        dualViewClickListener: (parent: View, button: View) -> Unit
    ) {
        throttleClicks(scheduler) { parent, button ->
            trackClickAnalytics(extras)
            dualViewClickListener(parent, button)
        }
    }

    /**
     * Sends the named event to analyticsManager with three tags, then runs block. With the
     * defaults, the link type is tagged as button.
     */
    fun View.throttleAndTrackEvents(tealiumEvent: String,
                                    linkLocation: String = "",
                                    linkType: String = "button",
                                    throttleEventDelayMs: Long = 500L,
                                    block: (View) -> Unit) {
        throttleViewClicks(scheduler, throttleEventDelayMs) {
            analyticsManager.get().trackEvent(tealiumEvent, hashMapOf(
                LinkTag.TEALIUM_EVENT.tag to tealiumEvent,
                LinkTag.LINK_LOCATION.tag to linkLocation,
                LinkTag.LINK_TYPE.tag to linkType
            ))
            // The block receives the receiver view, not the value the throttle emits.
            block(this@throttleAndTrackEvents)
        }.addTo(compositeDisposable)
    }

    /**
     * Throttle menu item click, so that the block method gets only one click at a certain time frame
     */
    fun MenuItem.throttleClicks(throttleDurationMs: Long, clickBlock: (MenuItem?) -> Unit) {
        // The duration is required here, and the block receives a nullable item as the throttle
        // helper supplies it.
        throttleClicks(scheduler, throttleDurationMs, clickBlock)
            .addTo(compositeDisposable)
    }

    /**
     * We throttle clicks to help avoid double clicks.  Defaults to 500 ms and passes
     * the clicked view back to the caller.
     *
     * This is an extension function built to make the subscription call simple.  It works as such:
     *
     * view.throttleClicks { clickedView ->
     *    // do something with clickedView
     * }
     *
     * or
     *
     * view.throttleClicks { doSomething(view) }
     *
     * or
     *
     * fun View.onSetupClicked() {
     *     throttleAndTrackClicks { doSomething() }
     * }
     */
    fun View.throttleClicks(
        throttleDurationMs: Long = 500L,
        clickBlock: (View) -> Unit
    ) {
        // A plain throttled click with no analytics. Most click aliases below, and the View-first
        // function forms, end here with the 500 ms default.
        throttleViewClicks(scheduler, throttleDurationMs, clickBlock)
            .addTo(compositeDisposable)
    }

    /** A throttled click tracked as the named event at the link location. */
    fun View.throttleClicks(tealiumEvent: String, linkLocation: String, clickBlock: (View) -> Unit) =
        throttleAndTrackEvents(tealiumEvent, linkLocation, block = clickBlock)

    /** The throttled click under the names the screens call. */
    fun View.setThrottledClickListener(clickBlock: (View) -> Unit) = throttleClicks(clickBlock = clickBlock)

    /**
     * Like setThrottledClickListener, this only throttles (500 ms) and tracks nothing.
     */
    fun View.setDebouncedClickListener(clickBlock: (View) -> Unit) = throttleClicks(clickBlock = clickBlock)

    /** The function forms of the click helpers, as screens call them with the view first. */
    @JvmName("setThrottledClickListenerOn")
    fun setThrottledClickListener(view: View, clickBlock: (View) -> Unit) = view.throttleClicks(clickBlock = clickBlock)

    /**
     * The JvmName keeps this from clashing with the extension of the same name, since both compile
     * to a method taking a View and a function.
     */
    @JvmName("setDebouncedClickListenerOn")
    fun setDebouncedClickListener(view: View, clickBlock: (View) -> Unit) = view.throttleClicks(clickBlock = clickBlock)

    /**
     * singleClick, setDebouncedClick and debugDoubleClick are all the same 500 ms throttle without
     * tracking.
     */
    fun View.singleClick(clickBlock: (View) -> Unit) = throttleClicks(clickBlock = clickBlock)

    fun View.setDebouncedClick(clickBlock: (View) -> Unit) = throttleClicks(clickBlock = clickBlock)

    fun View.debugDoubleClick(clickBlock: (View) -> Unit) = throttleClicks(clickBlock = clickBlock)

    /**
     * The JvmName avoids a JVM signature clash with LoadingButton.throttleClicks, which also takes
     * the button and a two-argument listener.
     */
    @JvmName("throttleButtonClicks")
    fun throttleClicks(button: LoadingButton, dualViewClickListener: (parent: View, button: View) -> Unit) =
        button.throttleClicks(dualViewClickListener)

    /**
     * Forwards to the imported helper, which accepts a null view.
     */
    fun fadeInView(view: View?, modifyVisibility: VisibilityMode) = view.fadeInView(modifyVisibility)

    /** Shows or hides a view of the screen. */
    fun showView(view: View?) = view.showView()

    fun hideView(view: View?) = view.hideView()

    /**
     * Subscribes to strict focus changes and tracks each gain of focus for as long as the activity
     * lives.
     */
    fun trackFocusedView(view: View) = view.trackFocusedAnalytics()

    /**
     * Same as trackFocusedView, under a separate JVM name.
     */
    @JvmName("trackFocusedAnalyticsOf")
    fun trackFocusedAnalytics(view: View) = view.trackFocusedAnalytics()

    /** A throttled click that starts the next screen. */
    fun navigateBtnToSafely(view: View, clickBlock: (View) -> Unit) = view.throttleClicks(clickBlock = clickBlock)

    /** Tracks the field's focus for analytics. */
    fun setupFocus(view: View) = view.trackFocusedAnalytics()

    /**
     * Returns the shareable focus stream without subscribing. The caller owns that subscription.
     */
    fun focusEvents(view: View): io.reactivex.Observable<Boolean> = view.focusChangesShareable()

    /** The keyboard, shown or hidden for a view or for the whole screen. */
    @JvmName("hideKeyboardFrom")
    fun hideKeyboard(view: View) = view.hideKeyboard()

    @JvmName("showKeyboardFor")
    fun showKeyboard(view: View?) = com.mirodor.flagship.core.util.KeyboardUtils.showKeyboard(view)

    /**
     * Hides the keyboard for the whole activity rather than for a single view.
     */
    fun hideKeyboardNow() = com.mirodor.flagship.core.util.KeyboardUtils.hideKeyboard(this)

    /** The analytics tracker, under the name the screens read it by. */
    val analyticsProvider get() = analyticsManager

    /**
     * Sent as a custom link click with no extras.
     */
    fun trackEvent(event: AnalyticsEvent) = trackCustomClickAnalytics(event)

    /** Reports a page view for this screen. */
    fun trackScreen() = trackActivityView()

    /**
     * Forwards positionally. Here flowName comes before productCategory, while trackClick below
     * takes productCategory before flowName.
     */
    fun AnalyticsTracker.trackAction(
        action: String, linkLocation: String, linkType: String = "button", pageName: String = "",
        flowName: String = "", productCategory: String = ""
    ) = trackTaggedAction(action, linkLocation, linkType, pageName, flowName, productCategory)

    fun AnalyticsTracker.trackClick(
        name: String, linkLocation: String, linkType: String = "button", pageName: String = "",
        productCategory: String = "", flowName: String = ""
    ) = trackTaggedClick(name, linkLocation, linkType, pageName, productCategory, flowName)

    /** Module clicks, tracked as the tagged action of [AnalyticsTracker.trackAction]. */
    fun AnalyticsTracker.addModuleActionItem(action: String, module: String) = trackTaggedAction(action, module)

    /**
     * Throttles events on the [LoadingButton].
     */
    fun LoadingButton.throttleClicks(dualViewClickListener: (parent: View, button: View) -> Unit) {
        // Only throttles and forwards. No click tracking happens here.
        throttleClicks(scheduler) { parent, button -> dualViewClickListener(parent, button) }
    }

    /**
     * Reports a page view for this activity to Tealium.
     */
    protected open fun trackActivityView(extras: EventExtras? = null) {
        Timber.d("[trackActivityView] extras=$extras")
        // Passes the activity itself, so the page is identified from this screen.
        tealiumPageViewTracker.get().trackActivityView(this, pageEventExtras = extras)
    }

    /**
     * Tracks a click on the receiver view, identified by its id.
     */
    fun View.trackClickAnalytics(extras: EventExtras? = null) {
        // The view id is logged by its resource name for debugging.
        Timber.d("[View.trackClickAnalytics] '${id.resourceName(this@BaseActivity4.resources)}' - extras=$extras")
        // The event carries the activity class and the view id, so clicks are told apart by id.
        tealiumEventTracker.get().trackEvent(EventType.LinkClickEvent(this@BaseActivity4.javaClass, id, extras))
    }

    fun View.trackClick(extras: EventExtras? = null) = trackClickAnalytics(extras)

    fun trackCustomClickAnalytics(customClickEvent: AnalyticsEvent, extras: EventExtras? = null) {
        Timber.d("[trackCustomClickAnalytics] customClickEvent=$customClickEvent")
        // Wraps the caller's event together with the optional extras.
        tealiumEventTracker.get().trackEvent(EventType.LinkClickCustomEvent(customClickEvent, extras))
    }

    /**
     * Same tag map as throttleAndTrackEvents, but sent at once with no throttle and with all three
     * values required.
     */
    fun trackEvent(tealiumEvent: String, linkLocation: String , linkType:String ) {
        analyticsManager.get().trackEvent(tealiumEvent, hashMapOf(
            LinkTag.TEALIUM_EVENT.tag to tealiumEvent,
            LinkTag.LINK_LOCATION.tag to linkLocation,
            LinkTag.LINK_TYPE.tag to linkType
        ))
    }

    fun View.trackFocusedAnalytics(extras: EventExtras? = null) {
        // Uses the strict focus stream, and the subscription is kept in compositeDisposable.
        this.trackFocusedAnalytics(this.focusChangesStrict(), extras)
    }

    /**
     * This tracks focused events with the given `Observable<Boolean>`.
     */
    fun View.trackFocusedAnalytics(focusChangeObservable: io.reactivex.Observable<Boolean>, extras: EventExtras? = null) {
        // Only focus gains pass the filter. For example, focus in, out, in produces two form-field
        // events.
        val focusDisposable = focusChangeObservable.filter { it }
                .doOnNext { Timber.d("[View.trackFocusedAnalytics] focused '${id.resourceName(this@BaseActivity4.resources)}' - extras=$extras") }
                .subscribe {
                    tealiumEventTracker.get().trackEvent(EventType.FormFieldEvent(this@BaseActivity4.javaClass, id, extras))
                }
        // Added so the focus subscription ends in onDestroy.
        focusDisposable.addTo(compositeDisposable)
    }

    override fun onDestroy() {
        // Subscriptions are disposed before super.onDestroy, so no listener or tracker call runs
        // during platform teardown.
        compositeDisposable.dispose()
        super.onDestroy()
    }
}

/** The name AddressPage casts to. */
typealias CoreActivity = BaseActivity4
