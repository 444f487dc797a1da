/*
 * Runs a bound service that acts on opt-in commands sent as a Bundle over binder transactions, but
 * only when the calling UID owns a package whose signature equals the stored constant. The "optin"
 * and "optout" commands write or delete a bucket selection through IOUtils on a single-thread
 * executor, while "cleanup" deletes the opt-in files directly on the binder thread. A matching
 * caller that binds can also pass a Messenger in its intent extras, and sendMessage later pushes
 * string maps back to it. Shutting down the executor in onDestroy makes later submissions fail
 * with RejectedExecutionException, which is caught and logged.
 */
package com.yahoo.android.yconfig;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;

import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.data.IOUtils;
import com.yahoo.android.yconfig.internal.utils.Utils;
import com.yahoo.mobile.client.share.logging.Log;

import java.security.AccessController;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class OptInService extends Service {

    /**
     * Compared with Signature.toCharsString() of each signature of each package of the calling
     * UID; a match is the only way transactions get handled and a Messenger gets stored.
     */
    static final String DATA_DEBUGGER_APP_SIG = "30820333308202f102044b887daa300b06072a8648ce3804030500307f310b3009060355040613025553311330110603550408130a43616c69666f726e6961311230100603550407130953756e6e7976616c6531143012060355040a0c0b5961686f6f2120496e632e31163014060355040b0c0d5961686f6f21206d6f62696c653119301706035504030c105961686f6f21206d6f62696c65204341301e170d3130303232373032303432365a170d3430303232363032303432365a307f310b3009060355040613025553311330110603550408130a43616c69666f726e6961311230100603550407130953756e6e7976616c6531143012060355040a0c0b5961686f6f2120496e632e31163014060355040b0c0d5961686f6f21206d6f62696c653119301706035504030c105961686f6f21206d6f62696c65204341308201b83082012c06072a8648ce3804013082011f02818100fd7f53811d75122952df4a9c2eece4e7f611b7523cef4400c31e3f80b6512669455d402251fb593d8d58fabfc5f5ba30f6cb9b556cd7813b801d346ff26660b76b9950a5a49f9fe8047b1022c24fbba9d7feb7c61bf83b57e7c6a8a6150f04fb83f6d3c51ec3023554135a169132f675f3ae2b61d72aeff22203199dd14801c70215009760508f15230bccb292b982a2eb840bf0581cf502818100f7e1a085d69b3ddecbbcab5c36b857b97994afbbfa3aea82f9574c0b3d0782675159578ebad4594fe67107108180b449167123e84c281613b7cf09328cc8a6e13c167a8b547c8d28e0a3ae1e2bb3a675916ea37f0bfa213562f1fb627a01243bcca4f1bea8519089a883dfe15ae59f06928b665e807b552564014c3bfecf492a03818500028181009927bea77680905b22a0da8806087c8bc97332bac16527d0d6aaafcce7d0425db9ef357ef2a85cba985636a98b4364a052130913b3859787b416d06b87a0dd3e0b65c74b67876687439ed444a1f1d95f1d0acc64d6ac6598d59abd5495452660c0b273bbb26d15e52dd14295b414d49160a91aebc3ca6242d660e8905b10ad1b300b06072a8648ce3804030500032f00302c0214346ed096f5206e9ba969235f426676f100cf7eaf02141c1d9e87cab2b668cb0c16e5cf3096f3459f9b3b";

    private static String TAG = "OptInService";
    /**
     * Returned from onBind, so every incoming transaction goes through its onTransact check.
     */
    final Binder mBinder = new OptInServiceBinder();
    /**
     * Set in onBind only for a matching caller and replaced by each later matching bind; while
     * null, sendMessage drops its message.
     */
    private Messenger messageHandler;

    /**
     * One worker thread runs the persist and delete tasks one at a time, in the order the
     * transactions submitted them.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    class OptInServiceBinder extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply,
                int flags) throws RemoteException {

            // Checked on each transaction because Binder.getCallingUid names the process making
            // this call, not the one that bound.
            String trustAppName = getTrustedClientPackageName();
            // Returning false reports the transaction as unhandled, and the Bundle is never read.
            if (Utils.isEmpty(trustAppName)) {
                return false;
            }

            Bundle bd = data.readBundle();
            String cmd = bd.getString("_yconfigoptincommand");
            // A missing or empty command is handled like "optin", then also passed to
            // super.onTransact.
            if (Utils.isEmpty(cmd)) {
                final String expName = bd.getString("_yconfigoptinexp");
                final String bucketName = bd.getString("_yconfigoptinbucket");

                try {
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            final ConfigManagerImpl configManager = (ConfigManagerImpl)ConfigManager
                                                                                        .getInstance(getApplicationContext());
                            IOUtils.persistBucketSelection(expName, bucketName);
                        }
                    });

                } catch (RejectedExecutionException e) {
                    Log.e(TAG, "Opt-in action rejected");
                }
                /*
                 * this is to handle legacy data debugger clients
                 */
                Log.e(TAG, "Please upgrade to the latest data debugger in dogfood");
                // The base Binder handles its own system transaction codes and returns false for
                // the others.
                return super.onTransact(code, data, reply, flags);
            }

            // An unrecognised command does nothing and falls through to super.onTransact.
            switch (cmd) {
            case "cleanup":
                // Runs synchronously on the binder thread, unlike the optin and optout cases.
                cleanOptInSetup();
                break;

            case "optin":
                final String expName = bd.getString("_yconfigoptinexp");
                final String bucketName = bd.getString("_yconfigoptinbucket");

                try {
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            final ConfigManagerImpl configManager = (ConfigManagerImpl)ConfigManager
                                                                                        .getInstance(getApplicationContext());
                            // expName and bucketName are passed as Bundle.getString returned them,
                            // null if the key was absent.
                            IOUtils.persistBucketSelection(expName, bucketName);
                        }
                    });

                } catch (RejectedExecutionException e) {
                    // Once onDestroy has shut the executor down, the selection is dropped with
                    // only this log.
                    Log.e(TAG, "Opt-in action rejected");
                }
                break;

            case "optout":
                final String expNameOptout = bd.getString("_yconfigoptinexp");
                final String bucketNameOptout = bd.getString("_yconfigoptinbucket");

                try {
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            final ConfigManagerImpl configManager = (ConfigManagerImpl)ConfigManager
                                                                                        .getInstance(getApplicationContext());
                            // Mirrors the optin case but removes the selection for the same
                            // experiment and bucket keys.
                            IOUtils.deleteBucketSelection(expNameOptout, bucketNameOptout);
                        }
                    });

                } catch (RejectedExecutionException e) {
                    Log.e(TAG, "Opt-in action rejected");
                }
                break;
            }

            return super.onTransact(code, data, reply, flags);
        }
    }

    private String getTrustedClientPackageName() {
        // Read first: it gives the UID of the process behind the current transaction or bind.
        int calluid = Binder.getCallingUid();
        if (AccessController.getContext() == null) {
            // not in a valid access context
            return null;
        }

        PackageManager pm = getBaseContext().getPackageManager();
        if (pm != null) {
            // Several packages can share one UID; each is checked and the first with a matching
            // signature is returned.
            String[] packages = pm.getPackagesForUid(calluid);
            if (packages != null && packages.length > 0) {
                for (int i = 0; i < packages.length; i++) {
                    PackageInfo pkgInfo = null;
                    try {
                        pkgInfo = pm.getPackageInfo(packages[i], PackageManager.GET_SIGNATURES);
                    } catch (PackageManager.NameNotFoundException e) {
                        // pkgInfo stays null, so this package is skipped and the loop moves on.
                        Log.e(TAG, "Select action rejected");
                    }

                    if (pkgInfo != null && pkgInfo.signatures != null
                            && pkgInfo.signatures.length > 0) {
                        for (int j = 0; j < pkgInfo.signatures.length; j++) {
                            // Any single matching signature of the package is enough.
                            if (DATA_DEBUGGER_APP_SIG.equals(pkgInfo.signatures[j].toCharsString())) {
                                return packages[i];
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private void cleanOptInSetup() {
        IOUtils.deleteFileByEtag("optin");
        IOUtils.deleteBucketSelectionFile();
        Log.e(TAG, "Opt in setup has been cleaned up");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A null intent gets no binder at all.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            String trustAppName = getTrustedClientPackageName();
            if (!Utils.isEmpty(trustAppName)) {
                messageHandler = (Messenger)extras.get("MESSENGER");
            }

            // Non-matching callers still receive the binder; onTransact repeats the signature
            // check and rejects them there.
            return mBinder;
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Tasks already queued still run; new execute calls are rejected.
        mExecutor.shutdown();
        super.onDestroy();
    }

    public void sendMessage(Map<String, String> message) {
        if (message == null) {
            return;
        }
        // Message.obtain reuses a Message from the global pool rather than allocating one.
        Message messageObject = Message.obtain();
        Bundle bd = new Bundle();
        // Each map entry becomes a String extra under the same key.
        for (Map.Entry<String, String> entry : message.entrySet()) {
            bd.putString(entry.getKey(), entry.getValue());
        }

        messageObject.obj = bd;

        try {
            // Without a stored Messenger the message is built and silently discarded.
            if (messageHandler != null) {
                messageHandler.send(messageObject);
            }
        } catch (RemoteException e) {
            // RemoteException here means the receiving process is gone; the message is lost.
            Log.e(TAG, "Can not send message to data debugger");
        }
    }
}
