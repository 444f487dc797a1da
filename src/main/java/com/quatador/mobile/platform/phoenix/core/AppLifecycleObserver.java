/*
 * Observes the lifecycle of the whole process to run account and app-lock work as the app enters
 * and leaves the foreground. The Lifecycle API expects observers to be added on the main thread,
 * so registerLifecycleObserver posts the registration there when it is called from another thread.
 * On resume the observer checks the authenticator, starts account sync, locks the app if needed,
 * may show a sign-in prompt, and starts a task whose completion sets dataReady. On pause it
 * records the background time and clears resumed. On start it schedules a privacy consent refresh.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.yahoo.mobile.client.share.util.UiThreadUtils;

/**
 * Class that manages app lifecycle
 */

class AppLifecycleObserver implements LifecycleObserver {

    // flags to store app status
    private boolean resumed; // app is in foreground
    private boolean dataReady; // background data task finished

    private Context context;
    SsoManager sessionHelper;
    PrivacyConsentRefresher launchHelper;

    AppLifecycleObserver(@NonNull final Context context) {
        this.context = context;
        this.sessionHelper = new SsoManager();
        launchHelper = new PrivacyConsentRefresher(this.context);
    }

    private void registerObserver() {
        try {
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        } catch (IndexOutOfBoundsException ex) {
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        } catch (NoSuchFieldError ne) {
            PhoenixAnalytics.getInstance().logErrorMessage("phnx_app_lifecycle_add_observer_failure", ne.getLocalizedMessage());
        }
    }

    void loadData() {
        // The completion callback is the only place that sets dataReady, and it only ever sets it
        // to true.
        AdsIdChangeTask.CompletionCallback callback = () -> dataReady = true;
        new AdsIdChangeTask(callback).execute(context);
    }

    boolean isResumed() {
        return resumed;
    }

    boolean isDataReady() {
        return dataReady;
    }

    void registerLifecycleObserver() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            registerObserver();
        } else {
            // Posted to the main looper so addObserver always runs on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> registerObserver());
        }
    }

    void showAlert(Context context, String username) {
        AutoSignInKt.showSignInPromptIfForeground(context, username);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The background time is recorded only from LOLLIPOP up, matching the check before
            // lockAppIfNeeded in onResume.
            AppLockManager.getInstance().recordBackgroundTime(context);
        }
        resumed = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        AuthenticatorTracker.checkAuthenticator(context);
        sessionHelper.startAccountSync(context);
        resumed = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppLockManager.getInstance().lockAppIfNeeded(context);
        }

        // show auto sign in alert, if necessary
        if ( sessionHelper.running.get()) {
            String username = CoreUtils.getSavedUsername(context);
            if (!TextUtils.isEmpty(username)) {
                UiThreadUtils.runOnUiThread(() -> showAlert(context, username));
            }
        }

        loadData();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        launchHelper.scheduleRefresh(context);
    }
}
