/*
 * Registers an account with the "membership" push notification service and handles the pushes that
 * arrive for it. registerAccount builds a credential from the account's user id and cookie header
 * and registers for PUSH delivery. On success, the callback from createRegisterListener tags the
 * registration and attaches a listener from createMessageListener. That listener drops repeated
 * messages, keeps only those whose meta topic is "auth", and hands the parsed data to a new
 * YakStatusTask. Registration success and failure are both reported to analytics.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.yahoo.onepush.notification.NotificationService;
import com.yahoo.onepush.notification.NotificationType;
import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.registration.IRegisterOperationListener;
import com.yahoo.onepush.notification.registration.IRegistrationMessageListener;
import com.yahoo.onepush.notification.registration.Registration;
import com.yahoo.onepush.notification.registration.credential.YahooGUIDCredential;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responsible for subscribing accounts to the comet yak channel and listening to Key rotation pushes
 */
class CometRegistrar {

    /**
     * Create a new instance of {@link CometRegistrar}, that can be used to
     * register accounts to Yak, and start listening to any account key rotation
     * push notifications.
     *
     * @param context application context
     */
    CometRegistrar(Context context) {
        Handler mainThreadHandler = new Handler(context.getMainLooper());
    }

    @VisibleForTesting
    @NonNull
    YakStatusTask createExecutor(Context context) {
        // A new task is built on every call, so each accepted auth message runs on its own
        // YakStatusTask; tests can override this method to capture the task.
        return new YakStatusTask(context);
    }

    IRegistrationMessageListener createMessageListener(Context context) {
        // Wrapping in DeduplicatingMessageListener means repeated copies of a message are dropped
        // before any tracking or parsing happens here.
        return new DeduplicatingMessageListener(new IRegistrationMessageListener() {
            @Override
            public void onMessage(String userId, NotificationType notificationType, JSONObject jsonObject) {
                try {
                    JSONObject meta = jsonObject.optJSONObject("meta");
                    JSONObject data = jsonObject.optJSONObject("data");
                    // A message missing either object is ignored without logging.
                    if (meta == null || data == null) {
                        return;
                    }
                    // optString gives an empty string when topic is absent, so such a message
                    // fails the check below and is ignored.
                    String topic = meta.optString("topic");
                    if ("auth".equals(topic)) {
                        // track the received comet notification
                        NotificationHelper.trackNotificationEvent(context, "phnx_account_key_notification_received_comet", meta);

                        // Only the data object is parsed; if anything in this block throws
                        // JSONException, the message is logged at debug level and no task runs.
                        AuthNotificationInfo authNotificationInfo =
                                AuthNotificationInfo.parse(data.toString());
                        createExecutor(context).execute(authNotificationInfo);
                    }
                } catch (JSONException e) {
                    Encoders.Logger.logDebug("CometManager", "JSONException while parsing message");
                }
            }

            // Invalid-credential notices are accepted and ignored.
            @Override
            public void onInvalidCredential(Registration registration) {}
        }, context);
    }

    @VisibleForTesting
    @NonNull
    IRegisterOperationListener createRegisterListener(Context context, String accountNameFull) {
        return (registerOperationContext, registration) -> {
            if (registerOperationContext.getErrorCode() == OperationError.ERR_OK) {

                // Add /membership/signin tag to the registration
                Set<String> tags = new HashSet<>();
                tags.add("/membership/signin");
                registration.setTags(tags, null);

                // Listening is attached only after a successful registration, on the same named
                // service instance that registerAccount uses.
                NotificationService.getInstance("membership", "membership").listenToRegistration(registration, createMessageListener(context));
                PhoenixAnalytics.getInstance().sendEvent("phnx_account_key_comet_reg_success", null);
            } else {
                Encoders.Logger.logError("CometManager", "Register account to Comet channel fail");
                // The failure event carries the error code's string form.
                PhoenixAnalytics.getInstance().logErrorMessage(
                        "phnx_account_key_comet_reg_failure",
                        registerOperationContext.getErrorCode().toString()
                );
            }
        };
    }

    void registerAccount(@NonNull Context context, Account2 account) {
        // A null account is ignored without any analytics event.
        if (account == null) {
            return;
        }

        // The account must be an Account3 at run time, or this cast throws ClassCastException.
        final String cookies = ((Account3) account).getCookieHeader();
        IRegisterOperationListener registerOperationListener = createRegisterListener(context, account.getUserId());

        try {
            NotificationService notificationService = NotificationService.getInstance("membership", "membership");
            notificationService.register(new YahooGUIDCredential(account.getUserId(), cookies), NotificationType.PUSH, registerOperationListener);
        } catch (IllegalArgumentException iae) {
            PhoenixAnalytics.getInstance().logErrorMessage(
                    "phnx_account_key_comet_reg_failure",
                    "empty yt cookie");
        }

    }

}
