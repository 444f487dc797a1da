/*
 * Installs Dagger injection through lifecycle callbacks instead of inside each activity or
 * fragment. applyAutoInjector registers a listener whose only non-empty hook, onActivityCreated,
 * calls handleActivity. That function injects the activity when allowed. For FragmentActivity
 * instances it also registers a fragment callback that injects BaseView fragments as they are
 * created. VmApplication.isInjectionEnabled governs both levels.
 */
package com.mirodor.flagship.core.di

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.mirodor.flagship.core.VmApplication
import com.mirodor.flagship.deeplink.ui.UriRouterActivity
import com.mirodor.flagship.splash.ui.SplashActivity
import dagger.android.AndroidInjection
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.HasSupportFragmentInjector
import timber.log.Timber

fun Application.applyAutoInjector() {
    registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            handleActivity(activity)
        }
    })
}

private fun handleActivity(activity: Activity) {
    // UriRouterActivity and SplashActivity are eligible even when the global switch is off; any
    // other activity only when it is on.
    val shouldInjectActivity = activity is UriRouterActivity || activity is SplashActivity || VmApplication.isInjectionEnabled
    // Captured now, so the fragment callback uses the switch value from when the activity was
    // created, not from when each fragment is created.
    val isInjectionEnabled = VmApplication.isInjectionEnabled
    // An eligible activity must also be a BaseView or a HasSupportFragmentInjector; otherwise the
    // reasons are logged and it stays uninjected.
    if (shouldInjectActivity && (activity is BaseView || activity is HasSupportFragmentInjector)) {
        AndroidInjection.inject(activity)
    } else {
        Timber.d("[handleActivity] avoiding injection on activity=${activity} - shouldInjectActivity=${shouldInjectActivity} "
                + "- activity is Injectable=${activity is BaseView} - activity is HasSupportFragmentInjector=${activity is HasSupportFragmentInjector}")
    }
    // Registered below with recursive set to true, so child fragments nested in other fragments
    // also pass through this callback.
    val fragmentCallback = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentCreated(fm: FragmentManager, fragment: Fragment, savedInstanceState: Bundle?) {
            // Unlike the activity check, no exemption applies here, so fragments inside the router
            // and splash activities are skipped when the switch is off.
            if (isInjectionEnabled && fragment is BaseView) {
                AndroidSupportInjection.inject(fragment)
            }
        }
    }
    // Injects fragments that implement BaseView as they are created.
    (activity as? FragmentActivity)
        ?.supportFragmentManager
        ?.registerFragmentLifecycleCallbacks(fragmentCallback, true)
}
