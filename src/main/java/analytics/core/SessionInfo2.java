/*
 * Works out a session's type and name from the intent that started an activity. Explicit session
 * extras take priority. Without them, the deep link URI decides the type, and the UNKNOWN type and
 * empty name remain otherwise.
 */
package analytics.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Session info for an app based on activity
 *
 */
class SessionInfo2 {

    private SessionType type = SessionType.UNKNOWN;
    private String name = "";

    static SessionInfo2 fromActivity(@NonNull Activity activity) {
        final SessionInfo2 info = new SessionInfo2();
        final Intent intent = activity.getIntent();
        final String typeStr = intent != null ? intent.getStringExtra("com.quatador.mobile.analytics.session_type") : null;

        if(typeStr != null) {
            try {
                // An unrecognised type string leaves the type UNKNOWN, but the name is still read
                // from its extra and may be null. For example, "foo" gives UNKNOWN plus whatever
                // session_name holds.
                info.type = SessionType.fromValue(typeStr);
            } catch (IllegalArgumentException e) {
            }
            info.name = intent.getStringExtra("com.quatador.mobile.analytics.session_name");
        }
        else {
            // The boolean result is ignored here; only the fields it sets matter.
            info.resolveDeepLink(activity);
        }

        return info;
    }

    private boolean resolveDeepLink(Activity activity) {
        final Uri deepLink = AnalyticsUtils.getDeepLinkUri(activity);

        if(deepLink != null) {
            // Any scheme other than android-app, such as https, is a DEEP_LINK named by the full
            // URI. An android-app link whose authority lacks "launcher" keeps the defaults but
            // still returns true.
            if(! "android-app".equalsIgnoreCase(deepLink.getScheme())) {
                // All deep links not of type app-to-app are deemed as DEEP_LINK
                this.type = SessionType.DEEP_LINK;
                this.name = deepLink.toString();
            }
            else if(deepLink.getAuthority().contains("launcher")) {
                // Only app-to-app links with a launcher authority are handled
                this.type = SessionType.LAUNCHER;
                this.name = deepLink.toString();
            }

            return true;
        }

        return false;
    }

    String getSessionName() {
        return name;
    }

    String getSessionType() {
        // Returns the enum's lowercase value, for example "deeplink", not the constant name.
        return type.toString();
    }
}
