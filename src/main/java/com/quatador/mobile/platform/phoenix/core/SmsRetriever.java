/*
 * Waits for a verification SMS through the Play services SMS Retriever API and forwards its text
 * for an account. startListening asks the client to start. Its success listener registers
 * SmsReceiver and its failure listener records the error, and both open a ConditionVariable that
 * waitForListening blocks on. The receiver turns the broadcast's status into a RetrieverStatus,
 * sends an analytics event, enqueues the message for verification if the account is active, and
 * unregisters itself. The status field is the shared progress record: the listeners and the
 * receiver write it, and waitForListening reads it.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SmsRetriever {
    // account whose verification receives the retrieved code
    String accountId;

    class SmsReceiver extends BroadcastReceiver  {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Set only for status 0 with a non-empty message, and it decides between the received
            // event and the error event.
            boolean recognized = false;
            if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                // With no extras the receiver unregisters without changing status.
                if (extras == null) {
                    unregisterReceiver(context);
                    return;
                }
                Status status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");

                if (status != null) {
                    // Each code is stored under the key "status" with the text shown, and unlisted
                    // codes keep their number as text, so 7 becomes "7". Success stores the
                    // message itself under "code", or "" when it is empty.
                    switch (status.getStatusCode()) {
                        case 0:
                            String msg = (String) extras.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                            if(!TextUtils.isEmpty(msg)) {
                                recognized = true;
                                SmsRetriever.this.status = new RetrieverStatus("code", msg);
                                forwardCode(context, msg);

                            } else {
                                SmsRetriever.this.status = new RetrieverStatus("code", "");
                            }
                            break;
                        case 15:
                            SmsRetriever.this.status = new RetrieverStatus("status", "timed out");
                            break;
                        case 13:
                            SmsRetriever.this.status = new RetrieverStatus("status", "app collision");
                            break;
                        case 10:
                            SmsRetriever.this.status = new RetrieverStatus("status", "incorrect number of certificates");
                            break;
                        default:
                            SmsRetriever.this.status = new RetrieverStatus("status", Integer.toString(status.getStatusCode()));
                    }
                    if (recognized) {
                        PhoenixAnalytics.getInstance().sendEvent("phnx_sms_retriever_received_sms", null);
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put("p_e_msg", SmsRetriever.this.status.value);
                        map.put("error_code", status.getStatusCode());
                        PhoenixAnalytics.getInstance().sendEvent("phnx_sms_retriever_received_error", map);
                    }
                    // The receiver unregisters after any broadcast that carries a status, so one
                    // registration handles at most one such result.
                    unregisterReceiver(context);
                }
            }
        }
    }

    SmsReceiver smsReceiver;
    RetrieverStatus status;
    ConditionVariable condition;
    OnFailureListener failureListener;
    OnSuccessListener<Void> successListener;

    SmsRetriever() {
        condition = new ConditionVariable();
    }

    private OnFailureListener createFailureListener() {
        return exception -> {
            PhoenixAnalytics.getInstance().sendEvent("phnx_sms_retriever_start_failure", null);
            // Records the exception's text and still opens the condition, so waitForListening
            // stops blocking instead of waiting the full 15 seconds.
            status = new RetrieverStatus("status", exception.toString());
            condition.open();
        };
    }

    private OnSuccessListener<Void> createSuccessListener(Context context) {
        return un -> {
            status = new RetrieverStatus("status", "listening");
            PhoenixAnalytics.getInstance().sendEvent("phnx_sms_retriever_start_success", null);
            IntentFilter smsRetrievedIntentFilter = new IntentFilter();
            smsRetrievedIntentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            smsReceiver = new SmsReceiver();
            // Only senders holding the Play services SEND permission can reach this receiver. The
            // receiver is created here, so smsReceiver stays null until the start succeeds.
            context.registerReceiver(smsReceiver, smsRetrievedIntentFilter,
                    "com.google.android.gms.auth.api.phone.permission.SEND", null);
            // Opened after registering, so a thread released here finds the receiver already in
            // place.
            condition.open();
        };
    }

    private SmsRetrieverClient getSmsClient(Context context) {
        return com.google.android.gms.auth.api.phone.SmsRetriever.getClient(context);
    }

    @VisibleForTesting
    String toJson(String key, String value) {
        // Builds a one-field object, so toJson("status", "listening") gives
        // {"status":"listening"}; a JSONException yields "".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, value);
            return jsonObject.toString();
        } catch (JSONException e) {
            Log.e("AccountSmsRetriever", e);
            return "";
        }
    }

    void startListening(Context context) {
        SmsRetrieverClient client = getSmsClient(context);
        successListener = createSuccessListener(context);
        failureListener = createFailureListener();
        client.startSmsRetriever().addOnSuccessListener(successListener).addOnFailureListener(failureListener);
        status = new RetrieverStatus("status", "not started listening");
    }

    void stopListening(Context context) {
        if (smsReceiver != null) {
            try {
                // The receiver may already have unregistered itself in onReceive. Unregistering
                // again throws IllegalArgumentException, which is caught and reported as a stop
                // event.
                context.unregisterReceiver(smsReceiver);
            } catch (IllegalArgumentException ignored) {
                PhoenixAnalytics.getInstance().sendEvent("phnx_sms_retriever_stop", null);
            }
        }
        status = new RetrieverStatus("status", "not listening");
    }

    void unregisterReceiver(Context context) {
        context.unregisterReceiver(smsReceiver);
    }

    void forwardCode(Context context, String code) {
        // The code is passed on only when the account exists and is active; otherwise it stays
        // only in status.
        Account2 account = AuthManager.getInstance(context).findAccountById(accountId);
        if (account != null && account.isActive()) {
            SmsVerificationService.enqueueVerifyCode(context, accountId, code);
        }
    }

    static class RetrieverStatus {
        private String key;
        private String value;

        RetrieverStatus(String key, String value) {
            this.key = key;
            this.value = value;
        }

        String getValue() {
            return value;
        }

        String getKey() {
            return key;
        }
    }

    void waitForListening() {
        // Waits up to 15000 ms for either listener to open the condition. It then checks once a
        // second, at most 20 times, while the status is still "listening", which gives the SMS
        // about 20 more seconds to arrive; an interrupt ends the checks.
        condition.block(15000);
        int cycle = 20;
        while (status.getValue().equals("listening") && cycle > 0) {
            try {
                Thread.sleep(1000);
                cycle--;
            } catch (InterruptedException e) {
                cycle = 0;
            }
        }
    }

    /**
     * Needed for forwardCode to find an account; the no-argument constructor leaves accountId
     * null.
     */
    SmsRetriever(String accountId) {
        this.accountId = accountId;
        condition = new ConditionVariable();
    }

}
