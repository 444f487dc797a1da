/*
 * Serves as a base for bottom sheet dialog fragments. It seals the lifecycle callbacks as final
 * and forwards each one to an overridable hook. Most callbacks wrap their hook in try/catch, so a
 * thrown exception is logged to Timber and Crashlytics and the host is asked to swap in an error
 * screen. Dependencies are injected in onAttach before any subclass hook runs. The layout is
 * inflated from getLayoutResId, then setupViews and onViewReady run, and onDestroyView releases
 * the container, bindings and cache. Snackbar and navigation requests reach the host activity only
 * when it has a matching type.
 */
package com.mirodor.flagship.core.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.di.BaseView
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.MainTabActivity
import com.mirodor.flagship.core.ui.composition.AnimationSpec
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.composition.StackAction
import com.mirodor.flagship.core.ui.composition.TransitionType
import com.yahoo.harmony.R
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import javax.inject.Provider
import timber.log.Timber

abstract class BaseBottomSheet : BottomSheetDialogFragment(), BaseView {

    /**
     * This class only ever clears this map; while it is null, clearViewCache does nothing.
     */
    private var viewCache: HashMap<Any, Any>? = null

    /**
     * Reading this before injectDependencies has run throws UninitializedPropertyAccessException.
     */
    @Inject
    open lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Held as a Provider, so a tracker is obtained only when get() is called.
     */
    @Inject
    lateinit var analyticsManager: Provider<AnalyticsTracker>

    /**
     * Root of the inflated layout, set in onCreateView and nulled in onDestroyView.
     */
    private var containerView: ViewGroup? = null

    @LayoutRes
    abstract fun getLayoutResId(): Int

    /**
     * Runs inside onAttach after super.onAttach and before onContextAttached, so overrides change
     * where fields come from before any hook reads them.
     */
    protected open fun injectDependencies() {
        AndroidSupportInjection.inject(this)
    }

    protected open fun onContextAttached(context: Context) {
        // hook function
    }

    protected open fun onCreateReady(savedInstanceState: Bundle?) {
        // hook function
    }

    abstract fun setupViews()

    protected open fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        // hook function
    }

    @CallSuper
    open fun clearViewCache() {
        viewCache?.clear()
    }
    protected open fun onResumeReady() {
        // hook function
    }

    protected open fun onPauseReady() {
        // hook function
    }

    protected open fun onStartReady() {
        // hook function
    }

    protected open fun onStopReady() {
        // hook function
    }

    abstract fun clearBindings()

    /**
     * Logs the exception and navigates to the error screen
     */
    private fun handleError(e: Exception) {
        Timber.d(e)
        // localizedMessage may be null, and String?.plus then renders it as "null: Error in class:
        // ...".
        FirebaseCrashlytics.getInstance().log(e.localizedMessage.plus(": Error in class: ").plus(javaClass.name))
        FirebaseCrashlytics.getInstance().recordException(e)
        // Does nothing when the host is not a LoadingHost, since dispatchAction uses a safe cast.
        dispatchAction(
            NavigationAction(
                ErrorFragment.create(),
                StackAction.Replace,
                AnimationSpec(TransitionType.NONE)
            )
        )
    }

    /**
     * When we want to dispatch a page change, this gets called
     */
    fun dispatchAction(action: NavigationAction) {
        (activity as? LoadingHost)?.attachContent(action)
    }

    /**
     * Displays a Snackbar
     * @param message the message to display in the Snackbar
     * @param showTime the time to show the Snackbar, default is Snackbar.LENGTH_SHORT
     */
    fun showSnackbar(message: String, showTime: Int = Snackbar.LENGTH_SHORT) {
        // Copying the activity getter into a local lets the is-check smart-cast it.
        val activity = activity

        // MainTabActivity is tried first; a host of neither type shows nothing.
        if (activity is MainTabActivity) {
            activity.showSnackbar(message, showTime)
        } else (activity as? BaseActivity)?.showSnackbar(message, showTime)
    }

    /** The snackbar under the names the sheets call. */
    fun showMessage(message: String) = showSnackbar(message)

    /**
     * Always uses the short duration.
     */
    fun showError(error: GeneralError) = snackbarError(error)

    fun snackbarError(error: GeneralError, showTime: Int = Snackbar.LENGTH_SHORT) {
        val activity = activity

        if (activity is MainTabActivity) {
            activity.snackbarError(error, duration = showTime)
        } else (activity as? BaseActivity)?.snackbarError(error, duration = showTime)
    }

    final override fun onAttach(context: Context) {
        try {
            super.onAttach(context)
            // If injection throws, onContextAttached is skipped and the error path runs instead.
            injectDependencies()
            onContextAttached(context)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            onCreateReady(savedInstanceState)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    @CallSuper
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Stays null when inflation or the cast fails, and the fragment then gets no view, so
        // onViewCreated is not called.
        var view: View? = null
        try {
            val inflatedView = inflater.inflate(getLayoutResId(), container, false)
            // Throws ClassCastException when the layout root is not a ViewGroup; that exception is
            // caught below.
            containerView = inflatedView as ViewGroup
            containerView?.run {
                if (background == null) {
                    // Applied only when the layout sets no background of its own.
                    setBackgroundResource(R.color.white)
                }
            }
            view = inflatedView
        } catch (e: Exception) {
            handleError(e)
        }
        return view
    }

    final override fun onDestroy() {
        // Declared final with only the super call, so subclasses cannot override it.
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The view cleanup is not wrapped in try/catch, so a throwing clearBindings propagates and
        // skips super.onDestroyView.
        containerView = null
        clearBindings()
        super.onDestroyView()
        clearViewCache()
    }

    final override fun onPause() {
        // In onPause, onResume, onStart and onStop, super runs outside the try, so only hook
        // exceptions are caught.
        super.onPause()
        try {
            onPauseReady()
        } catch (e: Exception) {
            handleError(e)
        }
    }

    final override fun onResume() {
        super.onResume()
        try {
            onResumeReady()
        } catch (e: Exception) {
            handleError(e)
        }
    }

    final override fun onStart() {
        super.onStart()
        try {
            onStartReady()
        } catch (e: Exception) {
            handleError(e)
        }
    }

    final override fun onStop() {
        super.onStop()
        try {
            onStopReady()
        } catch (e: Exception) {
            handleError(e)
        }
    }

    @CallSuper
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            // setupViews runs first; if it throws, onViewReady is skipped.
            setupViews()
            onViewReady(view, savedInstanceState)
        } catch (e: Exception) {
            handleError(e)
        }
    }
}
