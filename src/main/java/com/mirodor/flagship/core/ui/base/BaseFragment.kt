/*
 * Provides an abstract fragment base that runs each Android lifecycle callback in a fixed order
 * and hands screen work to overridable hooks. The lifecycle overrides are final. onAttach injects
 * dependencies before onFragmentAttached. onViewCreated sets up scroll tags, the toolbar offset
 * and page actions, then calls initViews and onViewReady. An exception in any callback from
 * onAttach through onStop, or in view creation, is logged to Crashlytics and replaced by an error
 * screen through the host LoadingHost. Toolbar, snackbar, toast and navigation helpers reach the
 * host activity through safe casts, so they do nothing when the activity is absent or of another
 * type. Click and editor helpers build throttled Rx streams, and most of their subscriptions go
 * into one CompositeDisposable that is cleared with the view and disposed with the fragment.
 */
package com.mirodor.flagship.core.ui.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.widget.RxTextView
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.analytics.LinkTag
import com.mirodor.flagship.core.analytics.tealium.TealiumFormTracker
import com.mirodor.flagship.core.di.BaseView
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.BaseActivity3
import com.mirodor.flagship.core.ui.BaseActivity4
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.MainTabActivity
import com.mirodor.flagship.core.ui.NavigationDirection
import com.mirodor.flagship.core.ui.showErrorDialog
import com.mirodor.flagship.core.ui.composition.AnimationSpec
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.composition.PaddingMode
import com.mirodor.flagship.core.ui.composition.SaveIconEvent
import com.mirodor.flagship.core.ui.composition.StackAction
import com.mirodor.flagship.core.ui.composition.ToolbarController
import com.mirodor.flagship.core.ui.composition.TransitionType
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.crossFadeViews
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.core.analytics.trackAction as trackTaggedAction
import com.mirodor.flagship.core.analytics.trackClick as trackTaggedClick
import com.mirodor.flagship.core.util.filterDoneAndEnter
import com.mirodor.flagship.core.util.filterEnabled
import com.mirodor.flagship.core.util.throttleEvents
import com.mirodor.flagship.core.util.throttleViewClicks
import com.yahoo.harmony.R
import javax.inject.Inject
import timber.log.Timber

/**
 * Subclasses supply only getLayoutResId, initViews and releaseViews, plus any of the onFragment*
 * hooks. The lifecycle methods they would otherwise override are final here.
 */
abstract class BaseFragment : Fragment(), BaseView {

    /**
     * Filled by injectDependencies during onAttach. Reading it before attach throws
     * UninitializedPropertyAccessException. It is open, so a subclass may supply its own.
     */
    @Inject
    open lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The tracker is created on the first get(), which trackEvent and the click helpers call once
     * per event. Later calls reuse that instance.
     */
    @Inject
    lateinit var analyticsManagerProvider: dagger.Lazy<AnalyticsTracker>

    @Inject
    lateinit var tealiumEventTracker: dagger.Lazy<TealiumFormTracker>

    /**
     * Holds the inflated layout root, cast to ViewGroup in onCreateView. It is null before that
     * and again from onDestroyView. restoreScrollPosition searches it for the target view.
     */
    private var contentGroup: ViewGroup? = null
    private var viewCache: HashMap<*, *>? = null

    /**
     * Re-evaluated on every read. It is null when the fragment is detached or the activity is not
     * a ToolbarController, which turns every toolbar call into a no-op.
     */
    val toolbarHost: ToolbarController?
        get() = activity as? ToolbarController


    /**
     * A single shared provider whose schedulers drive the timing of every throttle helper below.
     */
    val schedulerProvider = SchedulerProvider.getInstance()

    /**
     * The JvmName is needed because the explicit getDisposables() function would otherwise clash
     * with this property's generated getter on the JVM.
     */
    @get:JvmName("disposables")
    protected val disposables: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()
    /**
     * -1 means no value was captured. onPause stores the scroll view's scrollY here. onViewCreated
     * prefers it over the saved bundle, so a page returning from the back stack at 240 restores
     * 240.
     */
    private var savedScrollY: Int = -1

    /**
     * Runs inside onAttach after super.onAttach and before onFragmentAttached, so the hook can
     * already use the injected fields.
     */
    protected open fun injectDependencies() {
        dagger.android.support.AndroidSupportInjection.inject(this)
    }

    /**
     * Does nothing when the fragment is detached or the host is not a LoadingHost.
     */
    fun dispatchAction(action: NavigationAction) {
        (activity as? LoadingHost)?.attachContent(action)
    }

    fun navigateTo(action: NavigationAction) = dispatchAction(action)

    /**
     * Reports the exception and dispatches a fallback navigation action.
     */
    private fun handleError(e: Exception) {
        // Logs locally first, then adds a Crashlytics breadcrumb naming the concrete subclass,
        // then records the exception itself.
        Timber.d(e)
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("${e.localizedMessage}: Error in class: ${javaClass.name}")
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
        // Replaces the current content with the error screen and uses no transition.
        dispatchAction(
            NavigationAction(
                ErrorFragment.create(),
                StackAction.Replace,
                AnimationSpec(TransitionType.NONE)
            )
        )
    }




    /**
     * Picks the toolbar binding from the runtime type of getScrollView(). Every call also resets
     * the title, to the empty-string resource when titleRes is not given.
     */
    fun setToolbar(
        bgType: BackgroundStyle = BackgroundStyle.TRANSPARENT,
        undoAction: CloseButtonStyle = CloseButtonStyle.BACK,
        @StringRes titleRes: Int = R.string.empty_string
    ) {
        toolbarHost?.apply {
            val scrollView = this@BaseFragment.getScrollView()
            // A scroll view of any other type gets neither a binding nor setListener.
            if (scrollView != null) {
                when (scrollView) {
                    is ScrollView -> bindScrollView(scrollView, bgType)
                    is RecyclerView -> bindRecyclerView(scrollView, bgType)
                    is NestedScrollView -> bindNestedScroll(scrollView, bgType)
                }
            } else setListener(bgType)


            // The button is applied after the background binding and before the title.
            applyCloseButton(undoAction)




            setTitleRes(titleRes)
        }
    }

    /**
     * BACK resets the controller and NONE calls retry. CLOSE and WHITE_CLOSE both show the close
     * action, differing only in the flag: false for CLOSE, true for WHITE_CLOSE.
     */
    private fun ToolbarController.applyCloseButton(undoAction: CloseButtonStyle) {
        when (undoAction) {
            CloseButtonStyle.BACK -> reset()
            CloseButtonStyle.CLOSE -> showToolbarCloseAction(false)
            CloseButtonStyle.WHITE_CLOSE -> showToolbarCloseAction(true)
            CloseButtonStyle.NONE -> retry()
            else -> {
            }
        }
    }

    /** Sets only the toolbar's up or close button. */
    fun setCloseButtonStyle(closeButtonStyle: CloseButtonStyle) {
        // Unlike setToolbar, this leaves the background binding and the title untouched.
        toolbarHost?.applyCloseButton(closeButtonStyle)
    }

    /** setToolbar under the names the screens call. */
    fun setupToolbar(
        backgroundStyle: BackgroundStyle = BackgroundStyle.TRANSPARENT,
        backIcon: CloseButtonStyle = CloseButtonStyle.BACK
    ) = setToolbar(backgroundStyle, backIcon)

    /**
     * Same path as setupToolbar but without defaults. Both reset the title, so call setTitle
     * afterwards, not before.
     */
    fun configureToolbar(backgroundStyle: BackgroundStyle, backIcon: CloseButtonStyle) = setToolbar(backgroundStyle, backIcon)

    fun setTitle(title: String) {
        // A no-op when toolbarHost is null.
        toolbarHost?.setTitle(title)
    }

    fun setPageTitle(title: String) = setTitle(title)

    fun setToolbarTitle(title: String) = setTitle(title)

    fun setTitleText(title: String) = setTitle(title)

    @JvmName("viewModelFactoryOf")
    fun getViewModelFactory(): ViewModelProvider.Factory = viewModelFactory

    /** Starts a screen through the host's slide transition. */
    fun launchActivity(intent: Intent) = startActivityWithTransition(intent)

    protected fun setScrollOffsetTag(offset: Int) {
        // Stored as a view tag. Nothing is stored when the subclass returns no scroll view.
        getScrollView()?.setTag(R.id.tag_scroll_offset, offset)
    }

    /**
     * The default null makes setToolbar call setListener, makes onPause store -1 and makes
     * onSaveInstanceState write 0.
     */
    open fun getScrollView(): View? = null

    protected fun refreshNavigation() {
        (activity as? BaseActivity3)?.showLogoutDialog()
    }

    fun getContentGroup(): ViewGroup? = contentGroup

    fun showSnackbar(@StringRes text: Int, duration: Int = Snackbar.LENGTH_SHORT) {
        // MainTabActivity is checked first. Otherwise BaseActivity4 is used, and any other host
        // shows nothing.
        if (activity is MainTabActivity) (activity as? MainTabActivity)?.showSnackbar(text, duration)
        else (activity as? BaseActivity4)?.showSnackbar(text, duration)
    }

    fun showSnackbar(message: String, duration: Int = Snackbar.LENGTH_SHORT) {
        if (activity is MainTabActivity) (activity as? MainTabActivity)?.showSnackbar(message, duration)
        else (activity as? BaseActivity4)?.showSnackbar(message, duration)
    }

    /** The snackbar under the names the screens call. */
    fun showSnackbarText(message: String) = showSnackbar(message)

    /**
     * This and the following one-line functions are aliases. Plain messages and string resources
     * go to showSnackbar, and GeneralError values go to showErrorSnackbar.
     */
    fun showMessage(message: String) = showSnackbar(message)

    fun showMessage(@StringRes message: Int) = showSnackbar(message)

    fun showError(message: String) = showSnackbar(message)

    fun showError(error: GeneralError) = showErrorSnackbar(error)

    fun showErrorMessage(message: String) = showSnackbar(message)

    fun showErrorSnackbar(error: GeneralError, duration: Int = Snackbar.LENGTH_SHORT) {
        // Same host order as showSnackbar, but routes the error to the host's snackbarError.
        if (activity is MainTabActivity) (activity as? MainTabActivity)?.snackbarError(error, duration = duration)
        else (activity as? BaseActivity4)?.snackbarError(error, duration = duration)
    }

    /** The screens' names for the error snackbar. */
    fun showGeneralError(error: GeneralError) = showErrorSnackbar(error)

    /**
     * Unlike the private handleError(Exception), this overload only shows a snackbar and does not
     * navigate to the error screen.
     */
    protected fun handleError(error: GeneralError) = showErrorSnackbar(error)

    fun displayError(error: GeneralError) = showErrorSnackbar(error)

    fun showErrorRes(@StringRes message: Int) = showSnackbar(message)

    /**
     * Resolves to the member showErrorDialog below, which does nothing while the fragment is
     * detached.
     */
    fun showAlertOrHandleError(error: GeneralError) = showErrorDialog(error)

    /** Shows or hides a view of the screen. */
    fun showView(view: View?) = view.showView()

    /**
     * Both helpers accept null views and pass them to the nullable extensions.
     */
    fun hideView(view: View?) = view.hideView()

    fun crossFadeViews(fadingOut: View?, fadingIn: View?) = fadingOut.crossFadeViews(fadingIn)

    /**
     * The JvmName prevents a JVM signature clash with the View.setThrottledClickListener extension
     * further down, which also compiles to a (View, Function1) method.
     */
    @JvmName("setThrottledClickListenerOn")
    fun setThrottledClickListener(view: View, clickBlock: (View) -> Unit) = view.throttleClicks(clickBlock = clickBlock)

    @JvmName("setDebouncedClickListenerOn")
    fun setDebouncedClickListener(view: View, clickBlock: (View) -> Unit) = view.throttleClicks(clickBlock = clickBlock)

    /** A throttled click that is tracked as the module's action first. */
    fun View.setAnalyticsClickListener(name: String, module: String, onClick: (View) -> Unit) = throttleClicks {
        // Tracking runs before onClick, so the action is recorded even if onClick throws.
        analyticsManagerProvider.get().trackTaggedAction(name, module)
        onClick(it)
    }

    /** The tagged event of [trackEvent], under the names the screens call. */
    fun sendAnalyticsEvent(event: String, linkLocation: String = "", eventType: String = "button") =
        trackEvent(event, linkLocation, eventType)

    /**
     * A null event becomes an empty string and a null linkType becomes "button" before the call
     * reaches trackEvent.
     */
    fun trackTealiumEvent(event: String?, linkLocation: String = "", linkType: String? = "button") =
        trackEvent(event ?: "", linkLocation, linkType ?: "button")

    /** Module clicks, tracked as the tagged action of the tracker's trackAction. */
    fun AnalyticsTracker.tealiumTrackEvent(name: String, bodyType: String) = trackTaggedAction(name, bodyType)

    /**
     * The imports are aliased, so these member extensions call the library functions instead of
     * resolving back to themselves.
     */
    fun AnalyticsTracker.trackModuleClick(name: String, module: String) = trackTaggedAction(name, module)

    fun AnalyticsTracker.addModuleActionItem(action: String, module: String) = trackTaggedAction(action, module)

    fun AnalyticsTracker.trackClick(
        name: String, linkLocation: String, linkType: String = "button", pageName: String = "",
        productCategory: String = "", flowName: String = ""
    ) = trackTaggedClick(name, linkLocation, linkType, pageName, productCategory, flowName)

    fun showErrorDialog(error: GeneralError) {
        // Does nothing while the fragment is detached.
        activity?.showErrorDialog(error)
    }

    /**
     * requireContext throws IllegalStateException when the fragment is not attached.
     */
    fun showToast(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

    /** Starts the intent under 1502, the sign-on request code the screens' onActivityResult checks. */
    fun startIntentForResult(intent: Intent) = startActivityForResult(intent, 1502)

    fun startActivityWithTransition(
        intent: Intent,
        screenTransitionType: NavigationDirection = NavigationDirection.BOTH
    ) {
        (activity as? BaseActivity)?.startActivityWithTransition(intent, screenTransitionType)
    }


    fun EditText.throttleAndFilterEnabledEditorActionEvents(
        timeout: Long = 500L
    ) = RxTextView.editorActionEvents(this).filterDoneAndEnter().throttleEvents(schedulerProvider, timeout).filterEnabled()

    fun View.throttleAndTrackEvents(
        tealiumEvent: String,
        linkLocation: String = "",
        timeout: Long = 500L,
        linkType: String = "button",
        block: (View) -> Unit
    ) {
        // Each click that passes the throttle builds a new TrackingClickListener, which receives
        // the event data and the block. The subscription joins disposables and ends in
        // onDestroyView.
        throttleViewClicks(schedulerProvider, timeout) {

            TrackingClickListener(
                this@BaseFragment,
                tealiumEvent,
                linkLocation,
                linkType,
                block
            ).onClick(it)
        }
            .addTo(disposables)
    }

    fun LoadingButton.throttleAndTrackEvents(
        schedulerProvider: SchedulerProvider,
        tealiumEvent: String,
        linkLocation: String = "",
        linkType: String = "button",
        dualViewClickListener: (View, View) -> Unit
    ) {
        throttleClicks(schedulerProvider) { v, b ->
            throttleClicks(
                TrackingLambda(
                    this@BaseFragment,
                    tealiumEvent,
                    linkLocation,
                    linkType,
                    dualViewClickListener
                )
            )
            dualViewClickListener(v, b)
        }
    }

    fun View.setThrottledClickListener(clickBlock: (View) -> Unit) = throttleClicks(clickBlock = clickBlock)

    fun View.setDebouncedClickListener(clickBlock: (View) -> Unit) = throttleClicks(clickBlock = clickBlock)

    fun View.throttleClicks(
        timeoutMS: Long = 500L,
        clickBlock: (View) -> Unit
    ) {
        throttleViewClicks(schedulerProvider, timeoutMS, clickBlock).addTo(disposables)
    }

    fun LoadingButton.throttleClicks(dualViewClickListener: (View, View) -> Unit) {
        // Forwards to the button's own scheduler-based throttleClicks, passing the fragment's
        // provider.
        throttleClicks(schedulerProvider) { parent, button ->
            dualViewClickListener(parent, button)
        }
    }

    /**
     * The default is a single Empty event. onViewCreated hands this list to the toolbar before
     * initViews runs.
     */
    open fun getPageActions(): List<SaveIconEvent> = listOf(SaveIconEvent.Empty)

    open fun restoreScrollPosition() {
        val scrollTargetId = getScrollTargetId()
        // A negative id, the default View.NO_ID, turns this off. Only subclasses that return a real view
        // id get the offset.
        if (scrollTargetId >= 0) {
            // Nothing happens when the host reports a null itemCount. For example, itemCount 120
            // with a null layoutId gives an offset of 120.
            toolbarHost?.itemCount?.let { itemCount ->

                val offset =
                    itemCount + (toolbarHost?.layoutId ?: 0) // default should be 0 if it's null so it doesn't mess with the offset



                // The root itself is used when its id matches. Otherwise the target is looked up
                // among its descendants, and a missing view is skipped silently.
                val view =
                    if (contentGroup?.id == scrollTargetId) contentGroup else contentGroup?.findViewById<View>(
                        scrollTargetId
                    )
                when (getScrollMode()) {
                    // HEIGHT replaces the layout height with the offset. PAD_TOP replaces only the
                    // top padding and keeps the other three sides.
                    PaddingMode.HEIGHT -> view?.apply {
                        val lp = layoutParams
                        lp.height = offset
                        layoutParams = lp
                    }

                    PaddingMode.PAD_TOP -> view?.apply {
                        setPadding(paddingLeft, offset, paddingRight, paddingBottom)
                    }

                    else -> {
                    }
                }
            }
        }
    }

    /**
     * The default NO_ID is negative, which makes restoreScrollPosition do nothing.
     */
    open fun getScrollTargetId(): Int = View.NO_ID

    open fun getScrollMode(): PaddingMode = PaddingMode.PAD_TOP

    /**
     * Hooks run after the matching super call and inside the error guard. onViewReady runs last in
     * onViewCreated, after initViews.
     */
    protected open fun onFragmentAttached(context: Context) {}
    protected open fun onFragmentCreated(savedInstanceState: Bundle?) {}
    protected open fun onFragmentStarted() {}
    protected open fun onFragmentResumed() {}
    protected open fun onFragmentPaused() {}
    protected open fun onFragmentStopped() {}
    protected open fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {}

    /**
     * Initializes all UI element views
     */
    abstract fun initViews()

    /**
     * Return the layout file id
     *
     * @return The layout file id for the main layout of this fragment
     */
    abstract fun getLayoutResId(): Int

    /**
     * Clears [viewCache] if it is set.
     */
    open fun clearViewCache() {
        // Runs after releaseViews and after super.onDestroyView.
        viewCache?.clear()
    }

    /**
     * Called in [onDestroyView] to release view-related resources.
     */
    abstract fun releaseViews()

    /**
     * Returns the same container as the disposables property.
     */
    protected fun getDisposables(): io.reactivex.disposables.CompositeDisposable = disposables

    /** The subscriptions the screens' click helpers join; the same container as getDisposables(). */
    protected val clickDisposables get() = disposables

    /** The analytics tracker under the name some screens read it by. */
    val analyticsManager get() = analyticsManagerProvider

    /** The response argument's key under the holder names the screens use. */
    object keys {
        fun responseKey() = argResponseKey
        fun key() = argResponseKey
        val key get() = argResponseKey
        /**
         * The BaseFragment qualifier is needed because an unqualified argResponseKey here would
         * refer to this property itself and recurse.
         */
        val argResponseKey get() = BaseFragment.argResponseKey
    }

    object ArgumentKey {
        /**
         * Every accessor here resolves to the companion's argResponseKey, because this object
         * declares no member of that name.
         */
        fun responseKey() = argResponseKey
        fun key() = argResponseKey
        val key get() = argResponseKey
        val responseKey get() = argResponseKey
        val value get() = argResponseKey
        val data get() = argResponseKey
    }

    companion object {

        /**
         * Only the companion can reassign these keys, and outside code reads the values
         * "ARG_PARAMS" and "ARG_RESPONSE".
         */
        var argParamsKey = "ARG_PARAMS"
            private set

        var argResponseKey = "ARG_RESPONSE"
            private set

        /**
         * The bundle key that onSaveInstanceState writes and onViewCreated reads.
         */
        private const val scrollYKey = "BASEFRAG_SCROLL_Y"

        /** The response argument's key under the names the screens use. */
        val responseKey get() = argResponseKey

        val ARG_RESPONSE get() = argResponseKey

        fun key() = argResponseKey

        fun responseArgKey() = argResponseKey

    }

    fun trackEvent(
        tealiumEvent: String,
        linkLocation: String = "",
        linkType: String = "button"
    ) {
        // Each call builds a new map with all three tags, even when linkLocation is empty. The
        // event name is sent both as the name and as the tealium-event tag.
        val analytics = analyticsManagerProvider.get()
        val map = HashMap<String, String>()
        map[LinkTag.TEALIUM_EVENT.tag] = tealiumEvent
        map[LinkTag.LINK_LOCATION.tag] = linkLocation
        map[LinkTag.LINK_TYPE.tag] = linkType
        analytics.trackEventMap(tealiumEvent, map)
    }


    final override fun onAttach(context: Context) {
        // super.onAttach is inside the guard, so a failure there also leads to the error screen.
        try {
            super.onAttach(context)
            injectDependencies()
            onFragmentAttached(context)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            onFragmentCreated(savedInstanceState)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    final override fun onStart() {
        // Here super runs outside the guard, so only the hook's exceptions are caught.
        super.onStart()
        try {
            onFragmentStarted()
        } catch (e: Exception) {
            handleError(e)
        }

    }

    final override fun onResume() {
        super.onResume()
        try {
            onFragmentResumed()

        } catch (e: Exception) {
            handleError(e)
        }

    }

    final override fun onPause() {
        super.onPause()
        try {
            // Captured before the hook runs. It is -1 when there is no scroll view.
            savedScrollY = getScrollView()?.scrollY ?: -1
            onFragmentPaused()
        } catch (e: Exception) {
            handleError(e)
        }
    }

    final override fun onStop() {
        super.onStop()
        try {
            onFragmentStopped()
        } catch (e: Exception) {
            handleError(e)
        }
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        // Writes 0 when there is no scroll view, or no view at all (a page on the back stack), so
        // the restore path always reads a valid offset.
        outState.putInt(scrollYKey, view?.let { getScrollView() }?.scrollY ?: 0)
    }

    /**
     * Create [View] or ViewGroup from the layout returned by [getLayoutResId]
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {
            // A layout whose root is not a ViewGroup throws ClassCastException. The error screen
            // is then dispatched and null is returned, so the framework skips onViewCreated.
            val view = inflater.inflate(getLayoutResId(), container, false)
            contentGroup = view as ViewGroup
            // White is applied only when the layout sets no background of its own.
            if (contentGroup?.background == null) contentGroup?.setBackgroundResource(R.color.white)
            return view
        } catch (e: Exception) {
            handleError(e)
        }
        return null
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            // A page coming back from the back stack keeps its savedScrollY. After recreation the
            // field is back at -1, so the bundle value is used, and otherwise 0.
            val scrollY = when {
                savedScrollY >= 0 -> savedScrollY
                savedInstanceState != null -> savedInstanceState.getInt(scrollYKey)
                else -> 0
            }
            // Set before restoreScrollPosition and initViews so both can read it.
            getScrollView()?.setTag(R.id.tag_scroll_y, scrollY)
            restoreScrollPosition()
            toolbarHost?.setItems(getPageActions())
            initViews()
            onViewReady(view, savedInstanceState)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * Not final, so overrides must call super. clear() keeps the container usable for the next
     * view, whereas onDestroy disposes it for good.
     */
    override fun onDestroyView() {
        contentGroup = null
        disposables.clear()
        releaseViews()
        super.onDestroyView()
        clearViewCache()

    }

    final override fun onDestroy() {
        // After dispose, the container disposes anything added to it immediately.
        disposables.dispose()
        super.onDestroy()
    }
}
