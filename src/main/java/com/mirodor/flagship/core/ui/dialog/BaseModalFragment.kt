package com.mirodor.flagship.core.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnApplyWindowInsetsListener
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.analytics.LinkTag
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.analytics.tealium.TealiumFormTracker
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.BaseActivity4
import com.mirodor.flagship.core.ui.MainTabActivity
import com.mirodor.flagship.core.ui.composition.PaddingMode
import com.yahoo.harmony.R
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.android.synthetic.main.dialogfragment_modal.*
import kotlinx.android.synthetic.main.dialogfragment_modal.view.*
import timber.log.Timber

abstract class BaseModalFragment : DialogFragment(), OnApplyWindowInsetsListener {
    // Injected fields are filled in onAttach. They are lateinit, so reading them before then
    // throws.
    @Inject
    open lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var analyticsManager: dagger.Lazy<AnalyticsTracker>
    @Inject
    lateinit var tealiumEventTracker: dagger.Lazy<TealiumFormTracker>

    val appState = SchedulerProvider.getInstance()

    abstract fun getLayoutResId(): Int

    /**
     * The top system window inset. The toolbar height is added to this
     * when positioning the content.
     */
    private var topInset: Int = 0

    /**
     * Released in onDestroy
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    private var contentGroup: ViewGroup? = null
    private var contentView: View? = null
    // Scroll offset captured in onPause. -1 means none was captured, so onViewCreated falls back
    // to the saved bundle.
    private var savedScrollY = -1

    // Before the first layout pass measuredHeight is 0, so the navbar_height dimension is used
    // instead.
    private val toolbarHeight: Int
        get() = if (toolbar.measuredHeight > 0) toolbar.measuredHeight else resources.getDimensionPixelSize(R.dimen.navbar_height)

    open val contentPaddingMode: PaddingMode
        get() = PaddingMode.PAD_TOP

    /**
     * Scrollable id for the content, which if populated in conjunction with a padding mode of [PaddingMode.HEIGHT]
     * or [PaddingMode.PAD_TOP] will apply padding or height to the element specified to accommodate system window insets
     */
    open fun getScrollableId(): Int = View.NO_ID

    // Lifecycle failures are logged and sent to Crashlytics instead of being rethrown, so a
    // failing subclass step does not end the app.
    private fun logError(e: Exception) {
        Timber.d(e)
        FirebaseCrashlytics.getInstance().log(e.localizedMessage + ": Error in class: " + this@BaseModalFragment::class.java.name)
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    // Each apply helper sets exactly one scroll source on the waterfall toolbar and clears the
    // other two.
    private fun applyScrollViewToWaterfall(vw: ScrollView, considerForBackground: BackgroundStyle) {
        val isTransparent: Boolean = considerForBackground == BackgroundStyle.TRANSPARENT
        waterfallToolbar.scrollView = vw
        waterfallToolbar.nestedScrollView = null
        waterfallToolbar.recyclerView = null
        waterfallToolbar.backgroundType = considerForBackground
        if (isTransparent) waterfallToolbar.updateAppearance()
    }

    private fun applyNestedScrollToWaterfall(vw: NestedScrollView, considerForBackground: BackgroundStyle) {
        waterfallToolbar.scrollView = null
        waterfallToolbar.nestedScrollView = vw
        waterfallToolbar.recyclerView = null
        waterfallToolbar.backgroundType = considerForBackground
        if (considerForBackground == BackgroundStyle.TRANSPARENT) waterfallToolbar.updateAppearance()
    }
    private fun applyRecyclerToWaterfall(vw: RecyclerView, considerForBackground: BackgroundStyle) {
        waterfallToolbar.scrollView = null
        waterfallToolbar.nestedScrollView = null
        waterfallToolbar.recyclerView = vw
        waterfallToolbar.backgroundType = considerForBackground
        if (considerForBackground == BackgroundStyle.TRANSPARENT) waterfallToolbar.updateAppearance()
    }
    // With no scroll source the toolbar is always made transparent, whatever style is passed.
    private fun applyNoScrollToWaterfall(considerForBackground: BackgroundStyle) {
        waterfallToolbar.scrollView = null
        waterfallToolbar.nestedScrollView = null
        waterfallToolbar.recyclerView = null
        waterfallToolbar.backgroundType = considerForBackground
        waterfallToolbar.updateAppearance()
    }

    /**
     * Called when the toolbar's close button is clicked
     */
    open fun onCloseClicked() {
        closeModal()
    }

    /**
     * Shows a snackbar through the hosting activity
     */
    fun showSnackbar(message: String, duration: Int = BaseTransientBottomBar.LENGTH_SHORT) {
        // MainTabActivity is checked first. Under any other host type the message is dropped.
        if (activity is MainTabActivity) {
            (activity as? MainTabActivity)?.run { this.showSnackbar(message, duration) }
        } else {
            (activity as? BaseActivity4)?.run { this.showSnackbar(message, duration) }
        }
    }

    /**
     * Close the modal without saving
     */
    protected open fun closeModal() {
        // Back presses also come through here, so they log the same x_close icon event before
        // dismissing.
        trackEvent("x_close", linkType = "icon")
        dismiss()
    }

    @Suppress("unused")
    protected open fun onAttachedToContext(context: Context) {}

    // Records the top inset and pads the toolbar content by it so the toolbar clears the status
    // bar.
    override fun onApplyWindowInsets(v: View?, insets: WindowInsets?): WindowInsets? {
        if (insets != null) {
            topInset = insets.systemWindowInsetTop
            insets.systemWindowInsetBottom
        }

        // The listener was set on contentGroup in onCreateView. Removing it means only the first
        // dispatch updates topInset and the toolbar padding.
        contentGroup?.setOnApplyWindowInsetsListener(null)

        waterfallToolbar.setContentPadding(
            waterfallToolbar.contentPaddingLeft,
            topInset,
            waterfallToolbar.contentPaddingRight,
            waterfallToolbar.contentPaddingBottom
        )
        applyTopInset()
        // Hands the insets to the view's own handling. Returns null when v is null.
        return v?.onApplyWindowInsets(insets)
    }

    // Injection runs before onAttachedToContext, so subclasses can use injected fields there.
    final override fun onAttach(context: Context) {
        try {
            super.onAttach(context)
            AndroidSupportInjection.inject(this)

            onAttachedToContext(context)
        } catch (e: Exception) {
            logError(e)
        }
    }

    open fun onSetup(savedInstanceState: Bundle?) {}

    final override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            // Must run before onCreateDialog, which builds the Dialog with the theme chosen here.
            setStyle(STYLE_NORMAL, R.style.FullscreenLoaderDialog)

            onSetup(savedInstanceState)
        } catch (e: Exception) {
            logError(e)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireActivity(), theme) {
            /**
             * Routing back through closeModal lets subclasses such as WebModalFragment step back
             * before dismissing.
             */
            override fun onBackPressed() {
                // Back closes the modal
                closeModal()
            }
        }
    }

    /**
     * Called before the view is destroyed
     */
    abstract fun clearBindings()


    final override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        try {
            // The shared wrapper supplies the toolbar, and the subclass layout goes into its
            // frame.
            val view = inflater.inflate(R.layout.dialogfragment_modal, container, false)

            contentGroup = view as ViewGroup
            // White is only a fallback for a wrapper with no background of its own.
            if (contentGroup?.background == null) {
                contentGroup?.setBackgroundResource(R.color.white)
            }
            view.setOnApplyWindowInsetsListener(this)
            // With attachToRoot true, inflate returns the frame itself rather than the subclass
            // layout's root, so contentView is the frame.
            contentView = inflater.inflate(getLayoutResId(), view.frame, true)

            return view
        } catch (e: Exception) {
            logError(e)
        }
        // A null view means onViewCreated is not called for this instance.
        return null
    }

    final override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    // Subclass bindings are cleared while the views still exist.
    override fun onDestroyView() {
        clearBindings()
        super.onDestroyView()
    }


    /**
     * Lifecycle
     */

    final override fun onPause() {
        super.onPause()
        // Kept on the instance, so a view recreated on the same fragment restores this value ahead
        // of the bundle.
        savedScrollY = getScrollableView()?.scrollY ?: -1
    }

    final override fun onStart() {
        super.onStart()
        try {
            onModalStart()
        } catch (e: Exception) {
            logError(e)
        }
    }

    final override fun onStop() {
        super.onStop()
        try {
            onModalStop()
        } catch (e: Exception) {
            logError(e)
        }
    }

    final override fun onResume() {
        super.onResume()
        try {
            onModalResume()
        } catch (e: Exception) {
            logError(e)
        }
    }

    // Writes 0 rather than -1 when there is no scrollable view, so a restore from the bundle lands
    // at the top.
    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(scrollStateKey, getScrollableView()?.scrollY ?: 0)
    }

    @Suppress("unused")
    protected open fun onModalStop() {

    }
    @Suppress("unused")
    protected open fun onModalStart() {

    }
    @Suppress("unused")
    protected open fun onModalResume() {

    }

    open fun getScrollableView(): View? = null

    // An exception anywhere in setup, including setupViews and onViewReady, is logged and the
    // remaining steps are skipped.
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            // Determine the scroll position to restore.
            val scrollY = when {
                // A scroll position saved in onPause comes first.
                savedScrollY >= 0 -> savedScrollY
                // Otherwise, try to retrieve the scroll position from the bundle.
                savedInstanceState != null -> savedInstanceState.getInt(scrollStateKey)
                // If no saved state is available, default to the top of the view.
                else -> 0
            }
            // Store the scroll position on the scrollable view as a tag.
            getScrollableView()?.setTag(R.id.tag_scroll_y, scrollY)
            // Apply insets to ensure that the view correctly handles system UI elements.
            applyTopInset()
            // Set the navigation icon for the toolbar
            toolbar.setNavigationIcon(R.drawable.ic_x_to_close)
            toolbar.setNavigationContentDescription(getString(R.string.flow_dialog_close_content_description))
            val toSetBackground = BackgroundStyle.WHITE
            getScrollableView()?.also {
                // A scrollable view of any other type matches no branch and leaves the waterfall
                // toolbar unchanged.
                when (it) {
                    is ScrollView -> {
                        // Set the ScrollView
                        applyScrollViewToWaterfall(it, toSetBackground)
                    }
                    is RecyclerView -> {
                        // Set the RecyclerView
                        applyRecyclerToWaterfall(it, toSetBackground)
                    }
                    is NestedScrollView -> {
                        // Set the NestedScrollView
                        applyNestedScrollToWaterfall(it, toSetBackground)

                    }
                    null -> {
                        applyNoScrollToWaterfall(toSetBackground)
                    }
                }
            } ?: run {
                // Reached when no scrollable view is provided.
                applyNoScrollToWaterfall(toSetBackground)
            }
            // Configure a click listener for the close button
            toolbar.setNavigationOnClickListener { onCloseClicked() }
            // Set up any additional views
            setupViews()
            // Once everything is set up, handle the view ready state.
            onViewReady(view, savedInstanceState)
        } catch (e: Exception) {
            logError(e)
        }
    }

    /**
     * Update the topInset on the header for the view
     * and add padding so that the content below will show correctly
     */
    open fun applyTopInset() {
        // getScrollableId() defaults to View.NO_ID (-1), which turns this off.
        if (getScrollableId() >= 0) {
            // Example: a 63px inset plus a 56px toolbar gives 119px. topInset holds whatever the
            // last dispatch recorded, possibly 0, and this runs again when insets arrive.
            val topInset = topInset + toolbarHeight
            contentView?.run {
                (if (id == getScrollableId()) this else findViewById<View>(getScrollableId()))?.also {
                    // HEIGHT sizes the element as a spacer, and PAD_TOP pushes its content down.
                    // Any other mode leaves it unchanged.
                    if (contentPaddingMode == PaddingMode.HEIGHT) {
                        val params = it.layoutParams
                        params.height = topInset
                        it.layoutParams = params
                    } else if (contentPaddingMode == PaddingMode.PAD_TOP)
                        it.setPadding(
                            it.paddingLeft,
                            topInset,
                            it.paddingRight,
                            it.paddingBottom
                        )
                }
            }
        }
    }

    /**
     * Content view and buttons were setup correctly
     */
    protected open fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {}

    /**
     * setup and initialize views for this fragment
     */
    abstract fun setupViews()

    // The event name is sent both as the call's name and under TEALIUM_EVENT. An omitted location
    // is sent as an empty string.
    @Suppress("unused")
    fun trackEvent(tealiumEvent: String, linkLocation: String = "", linkType: String = "button") {
        val tracker = analyticsManager.get()
        val data = HashMap<String, String>()
        data[LinkTag.TEALIUM_EVENT.tag] = tealiumEvent
        data[LinkTag.LINK_LOCATION.tag] = linkLocation
        data[LinkTag.LINK_TYPE.tag] = linkType
        tracker.trackEventMap(tealiumEvent, data)
    }


    companion object {
        /**
         * One key is shared by every subclass. Each fragment's own bundle keeps the values apart.
         */
        private var scrollStateKey = "BASEFRAG_SCROLL_Y"
    }
}
