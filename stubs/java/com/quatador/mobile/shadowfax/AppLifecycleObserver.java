// Stand-in for the shadowfax messaging SDK's lifecycle observer (served by no registry): when the app
// comes to the foreground it has the push registrar renew every registration, once per registrar (its
// fetch task runs only once).
package com.quatador.mobile.shadowfax;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

class AppLifecycleObserver implements LifecycleObserver {
    private final PushRegistrar pushRegistrar;

    AppLifecycleObserver(@NonNull Context context, @NonNull PushRegistrar pushRegistrar) {
        this.pushRegistrar = pushRegistrar;
    }

    void start() {
        // Lifecycle observers are added on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> ProcessLifecycleOwner.get().getLifecycle().addObserver(this));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (pushRegistrar.fetchTask.getStatus() == AsyncTask.Status.PENDING) {
            pushRegistrar.registerAll();
        }
    }
}
