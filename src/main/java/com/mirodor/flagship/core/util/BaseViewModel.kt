/*
 * Base class for view models that owns their coroutine scopes, Rx subscriptions and shared
 * singletons, and tears them down when the view model is cleared. Both scopes share one
 * SupervisorJob, so a failing child does not cancel its siblings, and cancelling that job stops
 * work in either scope.
 */
package com.mirodor.flagship.core.util

import android.content.Context
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModel
import com.mirodor.flagship.core.preferences.PreferenceStore
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import io.reactivex.disposables.CompositeDisposable

abstract class BaseViewModel : ViewModel() {
    private val job = SupervisorJob()
    protected val mainScope = CoroutineScope(Dispatchers.Main + job)
    protected val ioScope = CoroutineScope(Dispatchers.IO + job)
    protected val disposables = CompositeDisposable()

    protected val sessionManager: SchedulerProvider = SchedulerProvider.getInstance()

    /** The schedulers under the name most view models use. */
    protected val schedulerProvider: SchedulerProvider get() = sessionManager
    protected val preferenceStore = PreferenceStore.getInstance()
    /**
     * Must be assigned before it is first read, or the read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context

    /**
     * Subclasses that override this must call super, or their subscriptions and coroutines keep
     * running after the view model is gone.
     */
    @CallSuper
    override fun onCleared() {
        disposables.dispose()
        job.cancel()
    }
}
