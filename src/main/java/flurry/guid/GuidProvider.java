/*
 * Delivers a GUID read from r0 to one caller-supplied listener. requestGuid checks readiness,
 * stores the listener and registers guidEventListener for the IdProviderFinished event, fetching
 * at once if r0.a().f() is already true. Otherwise the event reaches IdProviderListener, which
 * posts a task to the main thread that calls fetchGuid. Both synchronized static entry points lock
 * on the class, guarding the shared guidListener.
 */
package flurry.guid;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.flurry.sdk.a2;
import com.flurry.sdk.j1;
import com.flurry.sdk.j3;
import com.flurry.sdk.r0;
import com.flurry.sdk.s0;
import com.flurry.sdk.t1;
import com.flurry.sdk.u1;
import com.flurry.sdk.v1;

public final class GuidProvider {

    private static final String TAG = "a";

    /**
     * Only one listener can be pending, so a second requestGuid before delivery replaces the
     * first.
     */
    private static GuidProvider.GuidListener guidListener = null;

    private static final u1<s0> guidEventListener = new IdProviderListener();

    public interface GuidListener {
        /**
         * Method to notify the caller when the (GUID) is available.
         * @param guid GUID string by Flurry
         */
        void onGuidReady(String guid);
    }

    static void onIdProviderFinished() {
        fetchGuid();
    }

    private static synchronized void fetchGuid() {

        byte[] guidBytes = r0.a().h();

        // Returning here keeps the stored listener and the registration, so a later finished event
        // retries the fetch.
        if (guidBytes == null) {
            a2.p(TAG, "Can't get GUID from Flurry");
            return;
        }
        if (null != guidListener) {
            String guid = j3.d(guidBytes);
            a2.c(3, TAG, "GUID: " + guid);
            guidListener.onGuidReady(guid);
        }
        // Cleared even when no listener was set, so a stored listener is called at most once per
        // request.
        guidListener = null;

        v1.a().d(guidEventListener);
    }

    private static boolean isSdkReady() {
        //SDK version check
        if (!j3.g(Build.VERSION_CODES.JELLY_BEAN)) {
            a2.j(TAG, "Device SDK Version older than 16");
            return false;
        }

        if (j1.a() == null) {
            a2.j(TAG, "Flurry SDK must be initialized before starting a session");
            return false;
        }
        return true;
    }

    /**
     * Requests the GUID from Flurry SDK and notifies the listener once it is available.
     * @param listener Listener for successful GUID acquisition call back
     */
    public static synchronized void requestGuid(GuidListener listener) {
        if (!isSdkReady()) return;

        guidListener = listener;
        v1.a().e("com.flurry.android.sdk.IdProviderFinishedEvent", guidEventListener);

        if (r0.a().f()) {
            a2.c(3, TAG, "GUID is available now");
            fetchGuid();
        }
    }

    final static class IdProviderListener implements u1 {

        @Override
        public final void a(t1 event) {
            // Posting to the main looper makes fetchGuid, and so the listener callback, run on the
            // main thread whichever thread raised the event.
            new Handler(Looper.getMainLooper()).post(new GuidDispatchTask(this));
        }

        static final class GuidDispatchTask implements Runnable {

            GuidDispatchTask(IdProviderListener listener) {}

            @Override
            public final void run() {
                GuidProvider.onIdProviderFinished();
            }
        }
    }
}
