package com.google.android.gms.security;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the device's Google Play services security-provider update (the JVM's own TLS
 * provider is the installed one here; no Play services can be had on this host). It replaces the
 * class of play-services-basement, which needs the Play services app on the device, and reports
 * the provider as installed, on the main thread as the real call does.
 */
public class ProviderInstaller {
    public interface ProviderInstallListener {
        void onProviderInstalled();

        void onProviderInstallFailed(int errorCode, Intent recoveryIntent);
    }

    public static void installIfNeeded(Context context) {
    }

    public static void installIfNeededAsync(Context context, ProviderInstallListener listener) {
        installIfNeeded(context);
        new Handler(Looper.getMainLooper()).post(listener::onProviderInstalled);
    }
}
