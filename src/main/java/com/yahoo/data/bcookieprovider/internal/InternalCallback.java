package com.yahoo.data.bcookieprovider.internal;

import java.net.HttpCookie;
import java.util.HashSet;
import java.util.List;

/**
 * The callbacks the cookie actors answer on; an error code of 0 means success.
 */
public final class InternalCallback {
    private InternalCallback() {
    }

    public interface InternalBCookieSetCallback {
        void onCompleted(int errorCode, String bCookieValue);
    }

    public interface BCookieForceRefreshCallback {
        void onCompleted(int errorCode, String bCookie, String deviceId, String androidId, String hashedMacId,
                         int bCookieSource);
    }

    public interface InternalAOCookieSetCallback {
        void onCompleted(int errorCode, String aoCookie, String aim, boolean optout, boolean configoptout);
    }

    public interface AOCookieForceRefreshCallback {
        void onCompleted(int errorCode, String aoCookie, String aim, boolean optout, boolean configoptout);
    }

    public interface InternalAccountIdentifiersSetCallback {
        void onCompleted(int errorCode, String guid, String esid, String elsid);
    }

    public interface AccountIdentifiersForceRefreshCallback {
        void onCompleted(int errorCode, String guid, String esid, String elsid);
    }

    public interface GPForceRefreshCallback {
        void onCompleted(int errorCode, String adId, String amazonAdId, Boolean limitAdTracking);
    }

    public interface PrivacyCookieChangeCallback {
        void onCompleted(int errorCode, String oocCookie, List<HttpCookie> oocCookieList);
    }

    public interface DiskCacheRetrivalCallback {
        void onCompleted(int code, String result);
    }

    public interface DiskCacheBCookieStuffRetrivalCallback {
        void onCompleted(int code, String bcookieValue, int bcookieSource, String deviceId, String adId,
                         String amazonAdId);
    }

    public interface DiskCacheAccountIdentifiersRetrivalCallback {
        void onCompleted(int code, String guid, String eSid, String elSid);
    }

    public interface DomainsCacheRetrivalCallback {
        void onCompleted(int err, HashSet<String> cachedDomains);
    }
}
