// Stand-in for the shadowfax messaging SDK's lifecycle observer (served by no registry): each time
// the app comes to the foreground it has the push registrar renew every registration.
package com.quatador.mobile.shadowfax;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

class AppLifecycleObserver implements DefaultLifecycleObserver {
    private final PushRegistrar pushRegistrar;

    AppLifecycleObserver(@NonNull Context context, @NonNull PushRegistrar pushRegistrar) {
        this.pushRegistrar = pushRegistrar;
    }

    void start() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        pushRegistrar.registerAll();
    }
}
