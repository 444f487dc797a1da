/*
 * Defines event names, each with the "privacy_" prefix, and routes events to a single app-supplied
 * EventListener. Code builds an event with newEvent(), chains setters that fill a string map, then
 * calls send or sendError. send adds app info and locale before calling onEventTracked, while
 * sendError passes the map unchanged to onEventError. With no listener set, both calls drop the
 * event without reading device info.
 */
package privacy.consent;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Privacy SDK events tracking
 */
public class PrivacyEventLogger {
    static final String NETWORK_FAILURE = "privacy_" + "network_failure";
    static final String NETWORK_SUCCESS = "privacy_" + "network_success";

    static final String PREPARE_DASHBOARD = "privacy_" + "prepare_dashboard";
    static final String DASHBOARD_SUCCESS = "privacy_" + "dashboard_success";
    static final String DASHBOARD_FAILURE = "privacy_" + "dashboard_failure";

    static final String PREPARE_DO_NOT_SELL_LINK = "privacy_" + "prepare_do_not_sell_link";
    static final String PREPARE_DO_NOT_SELL_LINK_SUCCESS = "privacy_" + "prepare_do_not_sell_link_success";
    static final String PREPARE_DO_NOT_SELL_LINK_FAILURE = "privacy_" + "prepare_do_not_sell_link_failure";

    static final String FETCH_LEGAL_LINKS = "privacy_" + "fetch_legal_links";
    static final String FETCH_LEGAL_LINKS_SUCCESS = "privacy_" + "fetch_legal_links_success";

    static final String CACHED_TRAP_EXISTS = "privacy_" + "cached_trap_exists";
    static final String CACHED_TRAP_EXPIRED = "privacy_" + "cached_trap_expired";

    static final String FETCH_TRAP_SUCCESS  = "privacy_" + "fetch_trap_success";
    static final String FETCH_TRAP_FAILURE  = "privacy_" + "fetch_trap_failure";

    static final String CLEAR_CACHED_TRAP  = "privacy_" + "clear_cached_trap";

    static final String DISMISS_TRAP  = "privacy_" + "dismiss_trap";

    static final String GP_ADS_ID_CHANGED = "privacy_" + "gp_ads_id_changed";
    /**
     * Built from DISMISS_TRAP, giving "privacy_dismiss_trap_save_guc".
     */
    static final String SAVE_GUC = DISMISS_TRAP + "_" + "save_guc";

    static final String CACHED_CONSENT_RECORD_NOT_EXISTS = "privacy_" + "cached_consent_record_not_exists";
    static final String CACHED_CONSENT_RECORD_ERROR = "privacy_" + "cached_consent_record_error";
    static final String CACHED_CONSENT_RECORD_EXPIRED = "privacy_" + "cached_consent_record_expired";

    static final String FETCH_CONSENT_RECORD_SUCCESS = "privacy_" + "fetch_consent_record_success";
    static final String FETCH_CONSENT_RECORD_FAILURE = "privacy_" + "fetch_consent_record_failure";

    /**
     * Static and set at most once, so it is shared by every builder for the life of the process.
     */
    private static EventListener eventListener;

    public interface EventListener {
        void onEventTracked(String uri, Map<String, String> params);
        void onEventError(String uri, Map<String, String> params);
    }

    /**
     * Only the first non-null listener is kept; later calls leave it unchanged. Passing null
     * leaves the slot empty, so a later call can still set a listener.
     */
    public static synchronized void setEventListener(EventListener listener) {
        if (!hasEventListener()) {
            PrivacyEventLogger.eventListener = listener;
        } else {
            // Listener cannot be changed once set
            hasEventListener();
        }
    }

    private static boolean hasEventListener() {
        return eventListener != null;
    }

    static EventBuilder newEvent() {
        return new EventBuilder();
    }

    static class EventBuilder {
        /**
         * Each builder owns a fresh map, and each setter overwrites any earlier value under the
         * same key.
         */
        final Map<String, String> params = new HashMap<>();

        EventBuilder() {
        }

        EventBuilder setDuration(long duration) {
            params.put("duration", String.valueOf(duration));
            return this;
        }

        EventBuilder setUri(String uri) {
            params.put("uri", uri);
            return this;
        }

        EventBuilder setResponseCode(int responseCode) {
            params.put("response_code", String.valueOf(responseCode));
            return this;
        }

        EventBuilder setErrorMessage(String errorMessage) {
            params.put("error_message", errorMessage);
            return this;
        }

        EventBuilder setResponse(String response) {
            params.put("response", response);
            return this;
        }

        EventBuilder setTrapUri(Uri trapUri) {
            // String.valueOf turns a null Uri into the text "null" instead of storing a null
            // value.
            params.put("trap_uri", String.valueOf(trapUri));
            return this;
        }

        EventBuilder setGucCookie(String gucCookie) {
            params.put("guc_cookie", gucCookie);
            return this;
        }

        EventBuilder setGuid(String guid) {
            // Only "device", in any letter case, passes through; any other value, including null
            // or a real user id, is logged as "user".
            guid = "device".equalsIgnoreCase(guid) ? guid : "user";
            params.put("guid", guid);
            return this;
        }

        /**
         * Needs a Context for the package name and version. The extra entries go into this
         * builder's own map, so they overwrite same-named params.
         */
        void send(final Context context, final String uri) {
            if (hasEventListener()) {
                Map<String, String> appInfoParams = DeviceInfo.getAppInfoParams(context);
                params.putAll(appInfoParams);
                params.put("deviceLocale", DeviceInfo.getLocaleString());
                eventListener.onEventTracked(uri, params);
            }
        }

        /**
         * Unlike send, it adds no app info or locale and needs no Context. That lets code without
         * a Context, such as ConsentStorage.parseConsentRecord, still report.
         */
        void sendError(final String uri) {
            if (hasEventListener()) {
                eventListener.onEventError(uri, params);
            }
        }
    }
}
