/*
 * Holds one process-wide YI13N tracker, created lazily from an Application and Properties.
 * initialize must run before getInstance, which throws IllegalStateException while no tracker
 * exists. A second initialize keeps the existing tracker and ignores the new properties.
 */
package analytics.core;

import android.app.Application;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.uda.yi13n.YI13N;
import com.yahoo.uda.yi13n.YI13NFactory;

import java.util.Properties;

class AnalyticsHolder {

    private static final String TAG = "YSNYI13NUtil";

    private static YI13N instance;

    static YI13N getInstance() {
        if (instance == null) {
            throw new IllegalStateException("YI13n is not initialized. Make sure Snoopy is initialized");
        }
        return instance;
    }

    static void initialize(Application app, Properties props) throws Exception {
        if (instance == null) {
            // After the tracker is created, an asynchronous refresh is started; only a completion
            // code of 0 is logged, and other codes are dropped silently.
            instance = YI13NFactory.getConfiguredDefault(app, props);
            instance.forceRefreshAsync(new YI13N.CompletionCallback() {

                @Override
                public void onCompleted(int i) {
                    if (i == 0) { //SUCCESS
                        Log.d(TAG, "YI13N started successfully");
                    }
                }
            });
        } else {
            Log.d(TAG, "YI13N instance is already initialized");
        }
    }

}
