/*
 * Lets the user pick one of the device's phone numbers through the Play services hint picker. The
 * constructor builds an API client bound to the activity and prepares the picker's PendingIntent,
 * and launchPicker starts it with request code 2777. The activity must then pass its
 * onActivityResult code and data to getPhoneNumber to get the chosen number.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

class PhoneNumberProvider implements GoogleApiClient.OnConnectionFailedListener {
    private FragmentActivity activity;
    private PendingIntent pendingIntent;

    PhoneNumberProvider(FragmentActivity activity) {
        this.activity = activity;
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this.activity);
        // enableAutoManage ties the client's connection to the activity's lifecycle and sends
        // connection failures to this object.
        builder.enableAutoManage(this.activity, this);
        builder.addApi(Auth.CREDENTIALS_API);
        GoogleApiClient client = builder.build();

        HintRequest.Builder hintRequestBuilder = new HintRequest.Builder();
        hintRequestBuilder.setPhoneNumberIdentifierSupported(true);
        HintRequest intent = hintRequestBuilder.build();
        pendingIntent = Auth.CredentialsApi.getHintPickerIntent(client, intent);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        // Failures are only passed to Encoders.Logger, whose methods discard messages.
        logConnectionFailure(result);
    }

    void logConnectionFailure(@NonNull ConnectionResult result) {
        Encoders.Logger.logInfo("PhoneNumberProvider", "onConnectionFailed:" + result);
    }

    String getPhoneNumber(int requestCode, Intent data) {
        if (data == null) {
            return "";
        }

        // Results from other requests return "".
        if (requestCode != 2777) {
            return "";
        }

        if (data.getParcelableExtra("com.google.android.gms.credentials.Credential") == null) {
            return "";
        }
        // A missing extra or one that is not a Credential gives ""; otherwise getId supplies the
        // chosen number.
        if (!(data.getParcelableExtra("com.google.android.gms.credentials.Credential") instanceof Credential)) {
            return "";
        }

        return ((Credential) data.getParcelableExtra("com.google.android.gms.credentials.Credential")).getId();
    }

    void launchPicker() throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 2777, null, 0, 0, 0);
    }
}
