/*
 * Background work service that sends and then verifies SMS verification codes. Callers queue work
 * with enqueueSendCode or enqueueVerifyCode, both under one job id, and onHandleWork chooses the
 * path by intent action, dropping intents that lack a user name or code after an analytics event.
 * The send path starts an SmsRetriever listener, then posts the phone number and package name to
 * send_code and stores the referenceId from the response in preferences. The verify path reads and
 * clears that stored referenceId and posts it with the trimmed code. Both requests go out
 * asynchronously through TokenRetryRequester, and their outcomes are only reported to analytics.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.app.JobIntentService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link JobIntentService} subclass that sends and verifies SMS verification codes.
 */
public class SmsVerificationService extends JobIntentService {

    /**
     * Routes are relative to the server host; their encoded path is appended unchanged to the
     * https URL.
     */
    private static final String SEND_CODE_ROUTE = "api/v3/users/@me/services/send_code";
    private static final String VERIFY_CODE_ROUTE = "api/v3/users/@me/services/verify_code";
    private static final String ACTION_SEND_CODE = "com.quatador.mobile.platform.phoenix.core.action.ACTION_SEND_CODE";
    private static final String ACTION_VERIFY_CODE = "com.quatador.mobile.platform.phoenix.core.SmsVerificationService.ACTION_VERIFY_CODE";
    private static final String USERNAME = "com.quatador.mobile.platform.phoenix.core.SmsVerificationService.userName";
    private static final String CODE = "com.quatador.mobile.platform.phoenix.core.SmsVerificationService.code";
    private static final String PREF_KEY_REFERENCE_ID = "com.quatador.mobile.platform.phoenix.core.referenceId";
    /**
     * Both actions share this job id, so send and verify work go to the same JobIntentService
     * queue.
     */
    private static final int JOB_ID = 1001;
    private static final String PHONE_NUMBER_KEY = "phoneNumber";
    private static final String EMAIL_KEY = "email";
    private static final String APP_ID_KEY = "appId";
    private static final String CODE_KEY = "code";
    private static final String REFERENCE_ID = "referenceId";
    private static final String ANALYTICS_EVENT_SMS_VERIFICATION_SEND_CODE_SUCCESS = "phnx_sms_verification_send_code_success";
    private static final String ANALYTICS_EVENT_SMS_VERIFICATION_SEND_CODE_FAILURE = "phnx_sms_verification_send_code_failure";
    private static final String ANALYTICS_EVENT_SMS_VERIFICATION_VERIFY_CODE_SUCCESS = "phnx_sms_verification_verify_code_success";
    private static final String ANALYTICS_EVENT_SMS_VERIFICATION_VERIFY_CODE_FAILURE = "phnx_sms_verification_verify_code_failure";
    private static final String ANALYTICS_EVENT_SMS_ACTION_SEND_CODE_NO_USERNAME = "phnx_sms_action_send_code_no_username";
    private static final String ANALYTICS_EVENT_SMS_ACTION_VERIFY_CODE_MISSING_INFO = "phnx_sms_action_verify_code_missing_info";

    private String buildSendCodeUrl(@NonNull Context context) {
        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
         .authority(OAuthConfig.buildServerHost(context))
         .appendEncodedPath(Uri.parse(SEND_CODE_ROUTE).getEncodedPath());
        BaseUri baseUri = new BaseUri(builder);
        return baseUri.getBuilder(context).build().toString();
    }

    private String buildVerifyCodeUrl(@NonNull Context context) {
        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority(OAuthConfig.buildServerHost(context))
                .appendEncodedPath(Uri.parse(VERIFY_CODE_ROUTE).getEncodedPath());
        BaseUri baseUri = new BaseUri(builder);
        return baseUri.getBuilder(context).build().toString();
    }

    /**
     * Package-private so the verify intent can be built without queuing it; enqueueVerifyCode
     * queues the result.
     */
    @NonNull
    static Intent createVerifyCodeIntent(Context context, String userName, String code) {
        final Intent intent = new Intent(context, SmsVerificationService.class);
        intent.setAction(ACTION_VERIFY_CODE);
        intent.putExtra(USERNAME, userName);
        intent.putExtra(CODE, code);
        return intent;
    }

    public static void enqueueSendCode(@NonNull Context context, String userName) {
        final Intent intent = new Intent(context, SmsVerificationService.class);
        intent.setAction(ACTION_SEND_CODE);
        intent.putExtra(USERNAME, userName);
        enqueueWork(context, SmsVerificationService.class, JOB_ID, intent);
    }

    public static void enqueueVerifyCode(@NonNull Context context, String userName, String code) {
        enqueueWork(context, SmsVerificationService.class, JOB_ID, createVerifyCodeIntent(context, userName, code));
    }

    JSONObject buildSendCodeBody(String userName) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // The user name is sent with a leading plus, so "15551234567" becomes "+15551234567"; the
        // user name is taken to hold the digits without it.
        jsonObject.put(PHONE_NUMBER_KEY, "+" + userName);
        jsonObject.put(EMAIL_KEY, "");
        jsonObject.put(APP_ID_KEY, getApplicationContext().getPackageName());
        return jsonObject;
    }

    @NonNull
    SmsRetriever createSendCodeRequest(String userName) {
        return new SmsRetriever(userName);
    }

    @VisibleForTesting
    JSONObject buildVerifyCodeBody(String code) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Surrounding whitespace is stripped, so " 123456 " is sent as "123456"; onHandleWork
        // makes sure the code is not empty before this runs.
        jsonObject.put(CODE_KEY, code.trim());
        // Reading the reference id also clears it, so building this body changes the stored state
        // even if the request later fails.
        final String referenceId = consumeReferenceId(getApplicationContext());
        jsonObject.put(REFERENCE_ID, referenceId);
        return jsonObject;
    }

    @NonNull
    TokenRetryRequester getHttpClient() {
        return TokenRetryRequester.create();
    }

    /**
     * The reference id works once: after one verify call the stored value is reset, so a second
     * verify with no new send_code sends the default value.
     */
    String consumeReferenceId(Context context) {
        // Retrieve referenceId if any, so it could be included in verifyCode call
        String referenceId = PhoenixPrefs.getPhoenixPrefs(context).getString(PREF_KEY_REFERENCE_ID, "");
        // Reset referenceId here without waiting for verify success.
        saveReferenceId(context, "");
        return referenceId;
    }


    SmsRetriever sendCodeRequest;
    /**
     * The retriever is kept in a field and starts listening before the send_code request is
     * posted.
     */
    void startSendCode(String userName) {
        sendCodeRequest = createSendCodeRequest(userName);
        sendCodeRequest.startListening(getApplicationContext());
        sendCode(getApplicationContext(), userName);
    }

    void saveReferenceId(Context context, String referenceId) {
        PhoenixPrefs.putPhoenixString(context, PREF_KEY_REFERENCE_ID, referenceId);
    }

    /**
     * Sends send_code post request
     */
    void sendCode(@NonNull Context context, String userName) {
        final String url = buildSendCodeUrl(context);
        JSONObject body;
        try {
            body = buildSendCodeBody(userName);
        } catch (JSONException e) {

            // A body that cannot be built ends the send path here with no request and no analytics
            // event.
            return;
        }

        final TokenRetryRequester.RequestCallback callback = new TokenRetryRequester.RequestCallback() {

            @Override
            public void onResult(@Nullable String responseBody) {
                // A null body sends no success event and keeps whatever reference id was stored
                // before.
                if (responseBody != null) {
                    try {
                        PhoenixAnalytics.getInstance().sendEvent(ANALYTICS_EVENT_SMS_VERIFICATION_SEND_CODE_SUCCESS, null);
                        JSONObject jsonResponse = new JSONObject(responseBody);
                        // getString throws when the response has no referenceId, which ends in the
                        // log line below; the success event has already been sent by then.
                        final String referenceId = jsonResponse.getString(REFERENCE_ID);
                        saveReferenceId(context, referenceId);
                    } catch (JSONException e) {
                        Encoders.Logger.logError("SmsVerificationSvc", "Unable to parse the response body for sendCode call " + e.toString());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, @Nullable HttpConnectionException ex) {
                // A failure without an exception is logged with a null message.
                String exception = ex == null ? null : ex.getMessage();
                PhoenixAnalytics.getInstance().logErrorCode(ANALYTICS_EVENT_SMS_VERIFICATION_SEND_CODE_FAILURE, errorCode, exception);
            }
        };

        getHttpClient().sendJsonAsync(context, userName, url, body, callback);
    }

    /**
     * Sends the verify code to the server
     */
    @VisibleForTesting
    void verifyCode(@NonNull Context context, String userName, String inputCode) {
        JSONObject body;
        try {
            body = buildVerifyCodeBody(inputCode);
        } catch (JSONException e) {
            return;
        }

        final String url = buildVerifyCodeUrl(context);
        getHttpClient().sendJsonAsync(context, userName, url, body, new TokenRetryRequester.RequestCallback() {
            @Override
            public void onResult(@Nullable String responseBody) {
                // Counted as success whenever the request completes, whatever the body holds.
                PhoenixAnalytics.getInstance().sendEvent(ANALYTICS_EVENT_SMS_VERIFICATION_VERIFY_CODE_SUCCESS, null);
            }

            @Override
            public void onFailure(int errorCode, @Nullable HttpConnectionException ex) {
                String exception = ex == null ? null : ex.getMessage();
                PhoenixAnalytics.getInstance().logErrorCode(ANALYTICS_EVENT_SMS_VERIFICATION_VERIFY_CODE_FAILURE, errorCode, exception);
            }
        });
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_SEND_CODE.equals(action)) {
                final String userName = intent.getStringExtra(USERNAME);
                // TextUtils.isEmpty treats null and "" alike, so a missing extra and an empty one
                // are both dropped.
                if (TextUtils.isEmpty(userName)) {
                    PhoenixAnalytics.getInstance().sendEvent(ANALYTICS_EVENT_SMS_ACTION_SEND_CODE_NO_USERNAME, null);
                    return;
                }
                startSendCode(userName);
            } else if (ACTION_VERIFY_CODE.equals(action)) {
                final String userName = intent.getStringExtra(USERNAME);
                final String code = intent.getStringExtra(CODE);
                // Both the user name and the code are required, since the code is trimmed and the
                // user name is passed to the HTTP client.
                if (TextUtils.isEmpty(code) || TextUtils.isEmpty(userName)) {
                    PhoenixAnalytics.getInstance().sendEvent(ANALYTICS_EVENT_SMS_ACTION_VERIFY_CODE_MISSING_INFO, null);
                    return;
                }
                // The application context is used because the request completes asynchronously,
                // after this work item may have returned.
                verifyCode(getApplicationContext(), userName, code);
            }
        }
    }

}
