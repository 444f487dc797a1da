/*
 * Builds and keeps the OOC privacy cookie. Its value is a string encoding consent values read from
 * the privacy consent provider, and it is emitted as one HttpCookie without an explicit domain
 * plus one per extra registered domain. The state lives in mOOCCookie and mDomains, which this
 * class changes only inside tasks queued on this actor. forceRefresh reloads the domain set from
 * DiskCache and recomputes the string, privacyInfoChange recomputes only the string, and addDomain
 * and removeDomain edit and persist the domain set. Each path reports the current string and
 * cookie list through a PrivacyCookieChangeCallback with error code 0.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.content.Context;

import privacy.consent.CookieProvider;
import privacy.consent.PrivacyConsentClient;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.data.bcookieprovider.internal.Constants;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.util.Utils;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PrivacyCookie extends Actor {
    /**
     * These are the keys looked up in the provider's legacy identifier map. Their order in
     * constructOOCCookie fixes each one's position in the cookie string.
     */
    private static final String KEY_IS_GDPR_JURIDICTION = "isGDPRJurisdiction";
    private static final String KEY_NON_EU_CONSENT = "nonEuConsent";
    private static final String KEY_CORE_EU_CONSENT = "coreEuConsent";
    private static final String KEY_OATH_AS_THIRD_PARTY = "oathAsThirdParty";
    private static final String KEY_ANALYSIS_OF_COMMUNICATIONS = "analysisOfCommunications";
    private static final String KEY_PRECEISE_GEO_LOCATION = "preciseGeolocation";
    private static final String KEY_CROSS_DEVICE_MAPPING = "crossDeviceMapping";
    private static final String KEY_ACCOUNT_MATCHING = "accountMatching";
    private static final String KEY_SEARCH_HISTORY = "searchHistory";
    private static final String KEY_FIRST_PARTY_ADS = "firstPartyAds";
    private static final String KEY_CONTENT_PERSONALIZATION = "contentPersonalization";
    private static final String CONSTANT_OPT_IN = "optedIn";
    private static final String CONSTANT_OPT_OUT = "optedOut";

    private static final String CONSTANT_TRUE = "true";
    private static final String CONSTANT_FALSE = "false";

    // expecting 12 size character array
    private static final int OOC_VERSION_IDX = 0;
    private static final int IS_GDPR_JURIDICTION_IDX = 1;
    private static final int NON_EU_CONSENT_IDX = 2;
    private static final int CORE_EU_CONSENT_IDX = 3;
    private static final int OATH_AS_THIRD_PARTY_IDX = 4;
    private static final int ANALYSIS_OF_COMMUNICATIONS_IDX = 5;
    private static final int PRECEISE_GEO_LOCATION_IDX = 6;
    private static final int CROSS_DEVICE_MAPPING_IDX = 7;
    private static final int ACCOUNT_MATCHING_IDX = 8;
    private static final int SEARCH_HISTORY_IDX = 9;
    private static final int FIRST_PARTY_ADS_IDX = 10;
    private static final int CONTENT_PERSONALIZATION_IDX = 11;

    DiskCache mDiskCache;
    /**
     * Stays empty until forceRefresh or privacyInfoChange runs, so earlier addDomain or
     * removeDomain callbacks receive a null cookie list.
     */
    String mOOCCookie = "";
    /**
     * Extra domains that each get their own OOC cookie. The set is persisted to DiskCache on each
     * change and replaced wholesale by forceRefresh.
     */
    HashSet<String> mDomains = new HashSet<String>();
    Context mContext;

    PrivacyCookie(QueueBase queue, Context context, DiskCache diskCache) {
        super("Privacy Cookie Actor", queue);
        this.mContext = context;
        this.mDiskCache = diskCache;
    }

    /**
     * A null or empty map gives "0". Otherwise the result is a 12-character string: version '1',
     * then one character per key from getValueFromMap. Example: {isGDPRJurisdiction=true,
     * nonEuConsent=optedIn} with no other keys gives "111NNNNNNNNN".
     */
    protected static String constructOOCCookie(Map<String, String> legacyIds) {
        if (legacyIds == null || legacyIds.size() == 0) {
            return "0";
        }
        // Current OOC version is 1
        char[] oocArr = new char[]{
                '1',
                getValueFromMap(KEY_IS_GDPR_JURIDICTION, legacyIds),
                getValueFromMap(KEY_NON_EU_CONSENT, legacyIds),
                getValueFromMap(KEY_CORE_EU_CONSENT, legacyIds),
                getValueFromMap(KEY_OATH_AS_THIRD_PARTY, legacyIds),
                getValueFromMap(KEY_ANALYSIS_OF_COMMUNICATIONS, legacyIds),
                getValueFromMap(KEY_PRECEISE_GEO_LOCATION, legacyIds),
                getValueFromMap(KEY_CROSS_DEVICE_MAPPING, legacyIds),
                getValueFromMap(KEY_ACCOUNT_MATCHING, legacyIds),
                getValueFromMap(KEY_SEARCH_HISTORY, legacyIds),
                getValueFromMap(KEY_FIRST_PARTY_ADS, legacyIds),
                getValueFromMap(KEY_CONTENT_PERSONALIZATION, legacyIds)
        };
        return new String(oocArr);
    }

    /**
     * An empty string gives null, but the "0" produced from an empty map still yields cookies. The
     * first cookie uses the overload without a domain, and each other domain adds one more, with
     * ".yahoo.com" skipped in any letter case. Example: domains {".example.com", ".YAHOO.com"}
     * give two cookies. Because a HashSet is iterated, the order after the first cookie is not
     * fixed.
     */
    protected static List<HttpCookie> constructOOCCookies(String oocCookie, HashSet<String> domains) {
        if (Utils.isEmpty(oocCookie)) {
            return null;
        }

        // If domain list is empty then only for yahoo.com
        List<HttpCookie> cookieList = new ArrayList<HttpCookie>();
        HttpCookie cookie = Utils.generateHTTPCookieObject("OOC", oocCookie, Constants.ONE_YR_SECONDS);
        cookieList.add(cookie);
        if (domains != null) {
            Iterator<String> itr = domains.iterator();
            while (itr.hasNext()) {
                String domainName = itr.next();
                if (!".yahoo.com".equalsIgnoreCase(domainName)) {
                    cookieList.add(Utils.generateHTTPCookieObject("OOC", oocCookie, domainName, Constants.ONE_YR_SECONDS));
                }
            }
        }
        return cookieList;
    }

    /**
     * A missing or empty value maps to 'N'. optedIn or true maps to '1', ignoring case. optedOut,
     * false or any other value maps to '0'.
     */
    private static char getValueFromMap(String key, Map<String, String> values) {
        String value = values.get(key);
        if (Utils.isEmpty(value)) {
            return new Character('N');
        }
        if (value.equalsIgnoreCase(CONSTANT_OPT_IN)) {
            return new Character('1');
        }
        if (value.equalsIgnoreCase(CONSTANT_OPT_OUT)) {
            return new Character('0');
        }
        if (value.equalsIgnoreCase(CONSTANT_TRUE)) {
            return new Character('1');
        }
        if (value.equalsIgnoreCase(CONSTANT_FALSE)) {
            return new Character('0');
        }
        return new Character('0');
    }

    /**
     * An empty name is ignored and no callback is made. A duplicate name leaves the set unchanged
     * but still rewrites the cache and calls back. The callback must be non-null.
     */
    public void addDomain(final String domainName, final InternalCallback.PrivacyCookieChangeCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                if (Utils.isEmpty(domainName)) {
                    return;
                }

                mDomains.add(domainName);
                mDiskCache.cacheDomainNames(mDomains);

                // call the callback with new cookie
                callback.onCompleted(0, mOOCCookie, constructOOCCookies(mOOCCookie, mDomains));
            }
        });
    }

    protected void forceRefresh(final InternalCallback.PrivacyCookieChangeCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                Logger.d("BCookieProvider", "Privacy Cookie force refresh is triggered");
                // The disk read reports through a callback, so its result is handed back to this
                // actor with runAsync before mDomains and mOOCCookie are touched. This keeps every
                // state change on one queue.
                mDiskCache.getCachedDoamins(new InternalCallback.DomainsCacheRetrivalCallback() {
                    @Override
                    public void onCompleted(int err, final HashSet<String> cachedDomains) {
                        runAsync(new Runnable() {
                            @Override
                            public void run() {
                                Logger.d("BCookieProvider", "Privacy Cookie force refresh got triggered");
                                // Copying makes mDomains a set this actor owns, not the instance
                                // handed over by the cache.
                                mDomains = new HashSet<String>(cachedDomains);

                                // get the latest privacy values
                                PrivacyConsentClient provider = CookieProvider.getProvider(mContext);
                                Map<String, String> legacyIds = provider.getLegacyIdentifiers();
                                mOOCCookie = constructOOCCookie(legacyIds);

                                if (callback != null) {
                                    callback.onCompleted(0, mOOCCookie, constructOOCCookies(mOOCCookie, mDomains));
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Recomputes the string from the current consent values but leaves the domain set as it is.
     */
    protected void privacyInfoChange(final InternalCallback.PrivacyCookieChangeCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                PrivacyConsentClient provider = CookieProvider.getProvider(mContext);
                Map<String, String> legacyIds = provider.getLegacyIdentifiers();
                mOOCCookie = constructOOCCookie(legacyIds);
                if (callback != null) {
                    callback.onCompleted(0, mOOCCookie, constructOOCCookies(mOOCCookie, mDomains));
                }
            }
        });
    }

    /**
     * Unlike addDomain, nothing is cached or reported when the name was not in the set.
     */
    public void removeDomain(final String domainname, final InternalCallback.PrivacyCookieChangeCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                if (Utils.isEmpty(domainname)) {
                    return;
                }

                if (mDomains.remove(domainname)) { // only update when the domain was actually removed
                    mDiskCache.cacheDomainNames(mDomains);
                    callback.onCompleted(0, mOOCCookie, constructOOCCookies(mOOCCookie, mDomains));
                }
            }
        });
    }

    private boolean isOOCCookieFormatValid(HttpCookie cookie) {
        // no validation is done; every cookie is accepted

        return true;
    }
}
