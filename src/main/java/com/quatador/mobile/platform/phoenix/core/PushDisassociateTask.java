/*
 * Runs on an AsyncTask worker thread: it looks the account up by id through AuthManager, builds a
 * JSON body with the device id and the app's package name, and posts it to the disassociate path
 * on the host from OAuthConfig, sending the account's identity access token as a Bearer header.
 * The outcome goes to the callback, if one was given, and the task returns nothing.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the server that this install no longer takes push for one account. It is run with the
 * arguments (Context, account id String) and reports to the callback, which may be null.
 */
class PushDisassociateTask extends AsyncTask<Object, Void, Void> {

    /**
     * Both methods are called from doInBackground, so they run on the worker thread; any UI work
     * in them must be posted to the main thread.
     */
    interface DisassociateCallback {
        void onSuccess();

        void onFailure(int code);
    }

    private final DisassociateCallback callback;

    PushDisassociateTask(DisassociateCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(final Object... args) {
        final Context context = (Context) args[0];
        // args[0] must be a Context and args[1] a String id; any other types throw
        // ClassCastException.
        final Account3 account = (Account3) ((AuthManager) AuthManager.getInstance(context)).findAccountById((String) args[1]);
        if (account == null) {
            // When no account matches, onFailure gets -50 and no request is sent.
            report(-50);
            return null;
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("deviceId", Encoders.DeviceInfo.getDeviceId(context));
            json.put("appId", context.getPackageName());
        } catch (final JSONException e) {
            // Send whatever was added before the failure
        }
        final Uri.Builder builder = new Uri.Builder().scheme("https").authority(OAuthConfig.buildServerHost(context))
                .appendEncodedPath("api/v3/users/@me/devices/apps/disassociate");
        final Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + account.getIdentityAccessToken());
        try {
            AccountHttpClient.getInstance(context).postJson(context,
                    new BaseUri(builder).getBuilder(context).build().toString(), headers, json.toString());
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (final HttpConnectionException e) {
            // Only HttpConnectionException is caught, and its status code goes to onFailure;
            // report skips a null callback.
            report(e.getStatusCode());
        }
        return null;
    }

    private void report(int code) {
        if (callback != null) {
            callback.onFailure(code);
        }
    }
}
