/*
 * Base for platform push registrars. It keeps the push token in memory and in preferences, a cache
 * entry per app URI and a single-thread executor per URI, so registrations for the same URI run
 * one at a time in submission order. register restores a cached entry from preferences the first
 * time it sees a URI, then queues a RegistrationTask. A changed token triggers registerAll, but
 * only once some URI already holds a registered value. Subclasses supply token requests and the
 * sender id.
 */
package com.quatador.mobile.shadowfax;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import flurry.agent.CallbackListener;

public abstract class PushRegistrar implements EntryStore, ShadowfaxSdk.TokenCallback {
    protected final Context context;
    @VisibleForTesting
    protected Map<Uri, CacheEntry> registrations;
    @VisibleForTesting
    Map<Uri, ThreadPoolExecutor> executors;
    private String pushToken;
    @VisibleForTesting
    ShadowfaxFetchTask fetchTask;
    protected CallbackListener callbackListener;

    protected PushRegistrar(@NonNull Context context) {
        this.context = context;
        this.registrations = new ConcurrentHashMap<>();
        this.executors = new ConcurrentHashMap<>();
        this.fetchTask = new ShadowfaxFetchTask();
        // Starts from the last persisted token, so registration can proceed before a new token
        // arrives.
        this.pushToken = PreferenceStore.getPushToken(context);
    }

    @NonNull
    private synchronized ThreadPoolExecutor getExecutor(Uri appUri) {
        ThreadPoolExecutor executor = executors.get(appUri);
        if (executor == null) {
            executor = ExecutorFactory.createSingleThreadExecutor();
            executors.put(appUri, executor);
        }
        return executor;
    }

    private void restoreRegistration(Uri appUri) {
        String registeredToken = PreferenceStore.getRegistrationId(context, appUri);
        String hashedIdentifiers = PreferenceStore.getLastHashedIdentifiers(context, appUri);
        // Restores only when both the registration id and the hashed identifiers were stored;
        // otherwise the URI stays out of the map.
        if (registeredToken != null && hashedIdentifiers != null) {
            storeRegistration(appUri, registeredToken, hashedIdentifiers);
        }
    }

    @Nullable
    String getPushToken() {
        return pushToken;
    }

    protected abstract void requestToken(@NonNull String senderId, @NonNull ShadowfaxSdk.TokenCallback callback);

    protected abstract String getSenderId();

    protected void registerAll() {
        fetchTask.execute(context, this, true);
    }

    protected void register(
            @NonNull Uri appUri,
            @NonNull RequestOptions requestOptions,
            boolean force,
            @NonNull ResultCallback resultCallback) {

        // Without a token nothing is queued, and the callback gets error 7 right away on the
        // caller's thread.
        if (TextUtils.isEmpty(pushToken)) {
            resultCallback.onError(
                    7,
                    "Push token is not available. Try doing registration later");
            return;
        }

        if (!registrations.containsKey(appUri)) {
            restoreRegistration(appUri);
        }

        ThreadPoolExecutor executor = getExecutor(appUri);

        // The task gets the token as it is at submit time, and getSenderId runs on the caller's
        // thread, not on the executor.
        executor.execute(new RegistrationTask(
                context,
                appUri,
                requestOptions,
                pushToken,
                force,
                resultCallback,
                this,
                getSenderId()));
    }

    public void setPushToken(@Nullable String token) {
        // if token is null or a non-blank token has not changed, ignore the update
        if (token == null || token.isEmpty() || token.equals(pushToken)) {
            return;
        }

        pushToken = token;
        PreferenceStore.setPushToken(context, token);

        // re-register only if some entry already holds a value
        if (registrations.isEmpty()) {
            return;
        }

        boolean isPreviouslyRegistered = false;
        // Re-registers if any one entry has a non-null value; entries whose value is still null do
        // not count.
        for (Map.Entry<Uri, CacheEntry> registration : registrations.entrySet()) {
            CacheEntry value = registration.getValue();
            if (value.getValue() != null) {
                isPreviouslyRegistered = true;
                break;
            }
        }
        if (isPreviouslyRegistered) {
            registerAll();
        }
    }

    void storeRegistration(Uri appUri, String value, String identifiers) {
        CacheEntry cacheEntry = new CacheEntry(context, appUri, identifiers);
        // Replaces any earlier entry for the URI.
        registrations.put(appUri, cacheEntry);
    }
}
