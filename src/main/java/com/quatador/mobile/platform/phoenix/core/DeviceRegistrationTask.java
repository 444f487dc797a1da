/*
 * Registers this device and app with the account server in the background. It builds a JSON
 * profile of the device, push token and permissions, then posts it with the account's identity
 * bearer token. A 401 or 403 reply triggers one credential exchange and one resend; other failures
 * are dropped silently.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;
import androidx.core.app.NotificationManagerCompat;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceRegistrationTask extends AsyncTask<Object, Void, Void> {

    private Map<String, String> bearerHeaders(final String accessToken) {
        final Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + accessToken);
        return headers;
    }

    private String buildAppsUrl(final Context context) {
        // The path is appended as already encoded, so the "@me" segment is kept as written;
        // BaseUri then supplies the final builder.
        final String appsPath = "api/v3/users/@me/devices/apps";
        final Uri.Builder builder =
                new Uri.Builder().scheme("https").authority(OAuthConfig.buildServerHost(context))
                        .appendEncodedPath(Uri.parse(appsPath).getEncodedPath());
        return new BaseUri(builder).getBuilder(context).build().toString();
    }

    /**
     * Collects the device identifiers, the push token, whether notifications are enabled and
     * camera permission is granted, the carrier codes and the device build details.
     */
    @VisibleForTesting
    String buildRegistrationJson(final Context context, final String token,
            final boolean pushExpected) {
        final JSONObject json = new JSONObject();

        try {
            json.put("src", "androidphnx");
            json.put("srcv", "8.10.2");
            json.put("deviceId", Encoders.DeviceInfo.getDeviceId(context));
            json.put("deviceType", Encoders.DeviceInfo.getDeviceType());
            json.put("deviceName", Encoders.DeviceInfo.getDeviceName(context));
            json.put("pushToken", token);
            json.put("appId", context.getPackageName());
            final boolean pushEnabled =
                    NotificationManagerCompat.from(context).areNotificationsEnabled();
            json.put("pushEnabled", pushEnabled);
            final boolean cameraEnabled =
                    UiUtils.hasPermission(context, "android.permission.CAMERA");
            json.put("cameraEnabled", cameraEnabled);
            json.put("pushExpected", pushExpected);
            final String mobileNetworkCode = getMobileNetworkCode(context);
            json.put("mobileNetworkCode", mobileNetworkCode);
            final String mobileCountryCode = getMobileCountryCode(context);
            json.put("mobileCountryCode", mobileCountryCode);
            json.put("os_v", Encoders.DeviceInfo.getSdkVersion());
            json.put("deviceBrand", Encoders.DeviceInfo.getBrand());
            json.put("deviceManufacturer", Encoders.DeviceInfo.getManufacturer());
            json.put("deviceModel", Encoders.DeviceInfo.getModel());
        } catch (final JSONException e) {
            // Send whatever was added before the failure
        }

        return json.toString();
    }

    /**
     * The operator string's first three characters are taken as the country code and the rest as
     * the network code. For example, "123456" gives "123" here and "456" from
     * getMobileNetworkCode; an empty operator gives empty strings for both.
     */
    private String getMobileCountryCode(final Context context) {
        final String networkCode = getNetworkOperator(context);
        return (TextUtils.isEmpty(networkCode)) ? "" : networkCode.substring(0, 3);
    }

    private String getMobileNetworkCode(final Context context) {
        final String networkCode = getNetworkOperator(context);
        return (TextUtils.isEmpty(networkCode)) ? "" : networkCode.substring(3);
    }

    private String getNetworkOperator(final Context context) {
        final TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkOperator();
    }

    /**
     * Expects args in order: a Context, the account guid as a String and pushExpected as a
     * Boolean; other types throw ClassCastException. The first send allows one retry.
     */
    @Override
    protected Void doInBackground(final Object... args) {
        final Context context = (Context) args[0];
        final String guid = (String) args[1];
        final boolean pushExpected = (Boolean) args[2];
        final String json = buildRegistrationJson(context, ((AuthManager)AuthManager.getInstance(context)).getPushToken(), pushExpected);

        sendRegistration(context, guid, json, true);
        return null;
    }

    /**
     * Exchanges identity credentials and then resends once with retry disabled, so a second 401 or
     * 403 ends the chain. An exchange error or a missing account drops the registration.
     */
    @VisibleForTesting
    void retryWithRefresh(final Context context, final String guid, final String json) {
        final Account3 account = (Account3) AuthManager.getInstance(context).findAccountById(guid);

        if (account == null) {
            return;
        }

        account.exchangeIdentityCredentials(context,
                new SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        sendRegistration(context, guid, json, false);
                    }

                    @Override
                    public void onError(final int errorCode) {
                    }
                });
    }

    @VisibleForTesting
    void sendRegistration(final Context context, final String guid, final String json, final boolean shouldRetry) {
        final Account3 account = (Account3) ((AuthManager)AuthManager.getInstance(context)).findAccountById(guid);

        if (account == null) {
            return;
        }

        account.waitForCredentials(context, 0L);
        try {
            AccountHttpClient.getInstance(context).postJson(context, buildAppsUrl(context),
                    bearerHeaders(account.getIdentityAccessToken()), json);
        } catch (final HttpConnectionException e) {
            final int status = e.getStatusCode();

            // Only authorization failures retry, and only on the first attempt; any other status,
            // or a failure after the retry, is ignored.
            if (shouldRetry && (HttpURLConnection.HTTP_FORBIDDEN == status
                    || HttpURLConnection.HTTP_UNAUTHORIZED == status)) {
                retryWithRefresh(context, guid, json);
            }
        }
    }
}
