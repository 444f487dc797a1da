/*
 * Fetches the Play install referrer once per install and makes it available to analytics.
 * retrieveReferrer does nothing for a null context or when a referrer is already stored in shared
 * preferences. Otherwise it connects a client and handles the setup result in onReferrerResult. A
 * non-empty referrer is stored, announced by local broadcast and set as a session param. The
 * referrerClient field is shared by the callbacks and is cleared on disconnect.
 */
package analytics.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.VisibleForTesting;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

class InstallReferrerRetriever {

    private static final String TAG = "InstallReferrerRetriever";

    private InstallReferrerClient referrerClient;

    /**
     * Any response code other than OK ends here: it is logged and the client is released.
     */
    private void onSetupFailed(int status) {
        Log.w(TAG, "Install referrer setup failed with response:" + status);
        disconnectClient();
    }

    private void handleReferrerResponse(Context context, ReferrerDetails installReferrer) {
        String referrer = installReferrer.getInstallReferrer();
        // An empty referrer stores nothing, so the next retrieveReferrer call will try again.
        if (!TextUtils.isEmpty(referrer)) {
            // store referrer in sharedPrefs
            storeReferrer(context, referrer);

            // send local broadcast
            Intent intent = new Intent();
            intent.setAction("com.yahoo.mobile.client.android.snoopy.partner.INSTALL_REFERRER_RECEIVED");
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            localBroadcastManager.sendBroadcast(intent);

            // set referrer as session param
            SnoopyAnalytics2.setSessionParam("referrer", referrer);
        }
    }

    private boolean hasStoredReferrer(Context context) {
        Context appContext = context.getApplicationContext();
        // Mode 0 is MODE_PRIVATE. The file name and key must match storeReferrer, or the referrer
        // would be fetched again on every run.
        SharedPreferences referrerPrefs = appContext.getSharedPreferences("com.yahoo.mobile.client.android.snoopy.partner", 0);
        String storedReferrer = referrerPrefs.getString("INSTALL_REFERRER", null);

        return !TextUtils.isEmpty(storedReferrer);
    }

    private void disconnectClient() {
        // endConnection is called only on a ready client; a client that is not ready keeps its
        // reference.
        if (referrerClient != null && referrerClient.isReady()) {
            referrerClient.endConnection();
            referrerClient = null;
        }
    }

    private void storeReferrer(Context context, String referrer) {
        Context appContext = context.getApplicationContext();
        SharedPreferences referrerPrefs = appContext.getSharedPreferences("com.yahoo.mobile.client.android.snoopy.partner", 0);
        SharedPreferences.Editor editor = referrerPrefs.edit();
        editor.putString("INSTALL_REFERRER", referrer);
        // apply writes asynchronously, so a hasStoredReferrer call made right afterwards reads the
        // in-memory value.
        editor.apply();
    }

    @VisibleForTesting
    InstallReferrerClient createClient(Context context) {
        return InstallReferrerClient.newBuilder(context).build();
    }

    @VisibleForTesting
    void onReferrerResult(Context context, int result) {
        switch (result) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                try {
                    handleReferrerResponse(context, referrerClient.getInstallReferrer());
                } catch (RemoteException e) {
                    Log.w(TAG, "Connect Google Play failed: " + e.getLocalizedMessage());
                } finally {
                    // The finally block disconnects even when reading the referrer throws
                    // RemoteException.
                    disconnectClient();
                }
                break;

            default:
                onSetupFailed(result);
                break;
        }
    }

    void retrieveReferrer(final Context context) {
        boolean canHandleReferrer = context != null && !hasStoredReferrer(context);
        if (canHandleReferrer) {
            referrerClient = createClient(context);
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int i) {
                    onReferrerResult(context, i);
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    // When the service disconnects, the reference is dropped without calling
                    // endConnection.
                    referrerClient = null;
                }
            });
        }
    }
}
