/*
 * Base class for full-screen modal dialogs that injects dependencies on attach, applies a
 * frameless full-screen style and inflates the subclass layout into a shared modal shell.
 * Subclasses plug in through hooks that run in lifecycle order: onAttachContext after injection,
 * onSetup in onCreate, setupUi then onViewReady once the view exists, then onFragmentStarted,
 * onFragmentResumed and onFragmentStopped, and setupViews when the view is torn down. Most
 * lifecycle overrides are final and wrap their hook in try/catch, so an exception goes to Timber
 * and Crashlytics instead of propagating.
 */
package com.mirodor.flagship.core.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.resources.ids.ViewIds
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.analytics.LinkTag
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.analytics.tealium.TealiumFormTracker
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.yahoo.harmony.R
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import timber.log.Timber

abstract class BaseDialogFragment : DialogFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazy, so the tracker is resolved only when trackEvent calls get().
     */
    @Inject
    lateinit var analyticsManager: dagger.Lazy<AnalyticsTracker>

    @Inject
    lateinit var tealiumEventTracker: dagger.Lazy<TealiumFormTracker>

    /**
     * Disposed once in onDestroy; after that a CompositeDisposable disposes anything added to it
     * at once.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Both are set in onCreateView: the inflated modal shell, and the frame that holds the
     * subclass layout.
     */
    private var container: ViewGroup? = null
    private var contentView: View?  = null
    val sharedState: SchedulerProvider = SchedulerProvider.getInstance()

    open fun onSetup(savedInstanceState: Bundle?) {}

    protected open fun onFragmentStopped() {}
    protected open fun onFragmentResumed() {}
    protected open fun onFragmentStarted() {}
    protected open fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {}
    protected open fun onAttachContext(context: Context) {}

    abstract fun setupViews()
    abstract fun setupUi()
    abstract fun getLayoutResId(): Int

    /**
     * Runs the subclass setupViews before super, while the view still exists.
     */
    override fun onDestroyView() {
        setupViews()
        super.onDestroyView()
    }

    final override fun onStart() {
        super.onStart()
        try {
            onFragmentStarted()
        } catch (e: Exception) {
            logError(e)
        }
    }

    /**
     * Sends the event name as the event and under the event tag; for example, trackEvent("save")
     * also sends an empty link location and link type "button".
     */
    fun trackEvent(
        tealiumEvent: String,
        linkLocation: String = "",
        linkType: String = "button"
    ) {
        val analyticsManager = this.analyticsManager.get()
        val tags = HashMap<String, String>()
        tags[LinkTag.TEALIUM_EVENT.tag] = tealiumEvent
        tags[LinkTag.LINK_LOCATION.tag] = linkLocation
        tags[LinkTag.LINK_TYPE.tag] = linkType
        analyticsManager.trackEventMap(tealiumEvent, tags)
    }

    private fun logError(exc: Exception) {
        Timber.d(exc)

        FirebaseCrashlytics.getInstance().log("${exc.localizedMessage}: Error in class: ${javaClass.name}")
        FirebaseCrashlytics.getInstance().recordException(exc)
    }

    /**
     * Injection comes before onAttachContext, so injected fields can be used there; if super or
     * injection throws, the hook is skipped and the error is only logged.
     */
    final override fun onAttach(context: Context) {
        try {
            super.onAttach(context)
            AndroidSupportInjection.inject(this)
            onAttachContext(context)
        } catch (e: Exception) {
            logError(e)
        }

    }

    final override fun onResume() {
        super.onResume()
        try {
            onFragmentResumed()
        } catch (e: Exception) {
            logError(e)
        }

    }

    final override fun onSaveInstanceState(outState: Bundle) {
        // Does not call super, so no instance state is saved.
    }

    final override fun onPause() {
        super.onPause()
    }

    final override fun onStop() {
        super.onStop()
        try {
            onFragmentStopped()
        } catch (e: Exception) {
            logError(e)
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            // Must run before the dialog is built, because onCreateDialog reads theme, which this
            // call sets to FullscreenDialog.
            setStyle(STYLE_NO_FRAME, R.style.FullscreenDialog)
            onSetup(savedInstanceState)
        } catch (e: Exception) {
            logError(e)
        }
    }

    final override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return try {
            // Inflated without attaching, because the fragment manager adds the returned view
            // itself.
            val root: ViewGroup = inflater.inflate(R.layout.dialogfragment_modal, container, false) as ViewGroup
            this.container = root
            // Sets a white background only when the shell layout defines none.
            root.background ?: root.setBackgroundResource(R.color.white)
            // With attachToRoot true, inflate returns the frame found by ViewIds.frame, so
            // contentView holds that frame with the subclass layout inside it.
            this.contentView = inflater.inflate(getLayoutResId(), root.findViewById<FrameLayout>(ViewIds.frame), true)
            root
        } catch (e: Exception) {
            logError(e)
            // Returning null leaves the fragment without a view, so onViewCreated is not called.
            null
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireActivity(), theme) {
            /**
             * Empty override, so the back key never closes the dialog.
             */
            override fun onBackPressed() {
                return
            }
        }
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Unlike the other hooks these are not wrapped in try/catch, so exceptions here propagate.
        setupUi()
        onViewReady(view, savedInstanceState)
    }

    /**
     * Does nothing unless the host activity implements LoadingHost.
     */
    fun dispatchAction(action: NavigationAction) {
        (activity as? LoadingHost)?.attachContent(action)
    }
}
