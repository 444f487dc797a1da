package analytics.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Helpers of the analytics core.
 */
final class AnalyticsUtils {

    private AnalyticsUtils() {
    }

    /**
     * The link that opened the activity: the intent's data, else the app that referred it
     * (an android-app:// link, such as the launcher's).
     */
    static Uri getDeepLinkUri(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null && intent.getData() != null) {
            return intent.getData();
        }
        return activity.getReferrer();
    }
}
