/*
 * Runnable that registers a push token against a base URI. run builds the JSON payload, and when a
 * registration id is stored for the URI and the payload's hash matches the cached key, it reports
 * success without a request unless forced. Otherwise it POSTs the payload, sending any known id in
 * a header, through NetworkClient. On success it saves the hash and returned id in
 * PreferenceStore, caches a CacheEntry and calls onSuccess; on NetworkException2 it records a
 * failure timing and calls onError. The work blocks and must run off the main thread.
 */
package com.quatador.mobile.shadowfax;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

class RegistrationTask implements Runnable
{
    private Uri uri;
    private EntryStore store;
    private RequestOptions options;
    private ResultCallback callback;
    /**
     * When true, run sends the request even if the payload hash matches the stored one.
     */
    private boolean force;
    private Context context;
    private String pushToken;
    /**
     * Written to the payload as pushService, so a change of source tag changes the payload hash
     * and forces a new request.
     */
    private String sourceTag;

    RegistrationTask(@NonNull Context context, @NonNull Uri uri, @NonNull RequestOptions options, @NonNull String pushToken, boolean force, @NonNull ResultCallback callback, @NonNull EntryStore store, @NonNull String sourceTag)
    {
        this.context = context;
        this.uri = uri;
        this.options = options;
        this.callback = callback;
        this.force = force;
        this.pushToken = pushToken;
        this.store = store;
        this.sourceTag = sourceTag;
    }

    @WorkerThread
    String buildPayload(RequestOptions options)
    {
        // Only pushServiceInfo is set on the payload, so the JSON, and therefore its hash, changes
        // only with the push token or source tag.
        RegistrationPayload payload = new RegistrationPayload();

        // Client details are collected but not attached to the payload
        ClientInfo.getAppInfo(context);
        ClientInfo.getPlatformInfo();
        ClientInfo.getDeviceInfo(context);
        ClientInfo.getModelInfo(context);

        // Setup push service info
        PushServiceInfo psi = new PushServiceInfo();
        psi.pushToken = pushToken;
        NotificationManagerCompat.from(context).areNotificationsEnabled();
        boolean forceRequest = options.forceRequest;
        psi.pushService = sourceTag;
        payload.pushServiceInfo = psi;

        return ShadowfaxUtils.getGson().toJson(payload);
    }

    /**
     * Check whether we have already sent a request for this {@link Uri} with the same
     * PushConfig data by comparing the new request data hash with a saved hash from a
     * previous request
     */
    private boolean isHashMismatch(String payloadBody, String oldHash)
    {
        // A stored hash of null never equals the computed one, so a missing hash counts as a
        // mismatch and leads to a request.
        return !ShadowfaxUtils.hashKey(payloadBody).equals(oldHash);
    }

    @WorkerThread
    private void sendRegistration(Map<String, String> headers, String body)
    {
        Map<String, String> params = new HashMap<>();
        Uri.Builder b = uri.buildUpon();
        b.appendEncodedPath(context.getString(StringResources.registration_path));
        // elapsedRealtime is monotonic, so the timing is unaffected by wall-clock changes during
        // the request.
        long start = SystemClock.elapsedRealtime();
        try
        {
            // Send HTTP request
            NetworkClient client = NetworkClient.getInstance();
            String responseBody = client.postJson(context, b.toString(), headers, body);

            // Parse the response message
            Gson gson = ShadowfaxUtils.getGson();
            RegistrationBody rb = gson.fromJson(responseBody, RegistrationBody.class);
            // A missing or whitespace-only id takes neither branch: nothing is stored and neither
            // callback runs, but the success timing below is still sent.
            if (rb != null && rb.registrationId != null && rb.registrationId.trim().length() != 0)
            {
                // Get hash value for this request
                String hashed = ShadowfaxUtils.hashKey(body);

                // Save preference info
                PreferenceStore.setLastHashedIdentifiers(context, uri, hashed);
                PreferenceStore.setRegistrationId(context, uri, rb.registrationId);

                // Update cache entry
                CacheEntry entry = new CacheEntry(context, uri, hashed);
                // The entry keeps this hash as its key, which run later compares through
                // isHashMismatch.
                store.putEntry(uri, entry);

                // Success callback
                callback.onSuccess();
            }
            long elapsedTime = SystemClock.elapsedRealtime() - start;
            // Reported with a fixed code of 200 and an empty parameter map whenever postJson
            // returns normally.
            AnalyticsTracker.getInstance().trackTiming("shfx_registration_success", b.toString(), elapsedTime, 200, params);
        }
        catch (NetworkException2 e)
        {
            FailureEvent evt = ErrorMapper.buildErrorInfo("shfx_registration_failure", "shfx_registration_network_failure", params, e, context, uri);
            long elapsedTime = SystemClock.elapsedRealtime() - start;
            // Uses the exception's response code, so failures appear in analytics with the
            // server's code rather than 200.
            AnalyticsTracker.getInstance().trackTiming(evt.eventName, b.toString(), elapsedTime, e.getResponseCode(), evt.params);
            callback.onError(evt.errorCode, evt.errorMessage);
        }
    }

    @Override
    public void run()
    {
        // Build payload body
        String initialPayload = buildPayload(options);

        // Inject rivendell header if it exists
        Map<String, String> customHeaders = new HashMap<>();
        CacheEntry entry = store.getEntry(uri);
        if (entry != null)
        {
            // Read from PreferenceStore now, not from the entry itself; null means no id was ever
            // saved for this URI.
            String registrationId = entry.getValue();

            if (registrationId != null)
            {
                String hashInCache = entry.getKey();
                // Worked case: force false, stored key equal to the hash of the new body and a
                // non-null callback give onSuccess with no network call; a null callback falls
                // through and still sends.
                if (!force && !isHashMismatch(initialPayload, hashInCache) && callback != null)
                {
                    callback.onSuccess();
                    return;
                }
                // The header is added only when an id is stored, so a first registration goes out
                // without it.
                customHeaders.put("x-rivendell-regid", registrationId);
            }
        }

        // Add any supplementary headers if we have any
        if (options.headers != null)
        {
            // Added after the id header, so a caller-supplied x-rivendell-regid replaces the
            // stored one.
            customHeaders.putAll(options.headers);
        }

        // Make the registration
        sendRegistration(customHeaders, initialPayload);
    }
}
