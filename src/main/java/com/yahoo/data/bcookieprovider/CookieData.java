/*
 * Carries one snapshot of the cookie and identifier values in public final fields. The no-argument
 * constructor leaves every value unset, so isReady reports false. The shorter constructor fills
 * the cookie and identifier fields and sets the GUID-related fields to empty strings. The full
 * constructor fills those as well. Both filling constructors choose deviceId in the same order: a
 * non-empty hashed advertiser id, else the SHA-1 of a non-empty Amazon advertiser id, else the
 * deviceId argument.
 */
package com.yahoo.data.bcookieprovider;

import com.yahoo.data.bcookieprovider.util.Utils;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;

public class CookieData {

    public static final String EMPTY_STRING = "";
    /**
     * One store instance shared by every CookieData that falls back to it, not a new store per
     * object.
     */
    public static final CookieStore EMPTY_COOKIE_STORE = new CookieManager().getCookieStore();

    final public HttpCookie bCookie;
    final public HttpCookie aoCookie;
    final public String deviceId;
    final public Boolean isOptedOut;
    final public String adInterestManagerValue;
    final public Boolean limitAdTracking;
    final public String advertiserId;
    final public String hashedAdvertiserId;
    final public String amazonAdvertiserId;
    final public String androidId;
    final public String hashedAndroidId;
    /**
     * 0 stands for "not set" in this class, and isReady treats it as unready.
     */
    final public int bCookieSource;
    final public Boolean isConfigOptedOut;
    final public String hashedMacAddress;
    final public String guid;
    final public String elsid;
    final public String eSID;
    final public String gucCookie;
    final public String oocCookie;
    final public CookieStore cookieStore;


    /**
     * If you call this constructor GUID related items will have an empty string value.
     */
    public CookieData(HttpCookie bCookie,
               HttpCookie aoCookie,
               Boolean isOptedOut,
               String adInterestManagerValue,
               Boolean limitAdTracking,
               String advertiserId,
               String hashedAdvertiserId,
               String amazonAdvertiserId,
               String androidId,
               String hashedAndroidId,
               String deviceId,
               int bCookieSource,
               Boolean isConfigOptedOut,
               String hashedMacAddress) {
        this.bCookie = bCookie;
        this.aoCookie = aoCookie;
        this.isOptedOut = isOptedOut;
        this.adInterestManagerValue = adInterestManagerValue;
        this.limitAdTracking = limitAdTracking;
        this.advertiserId = advertiserId;
        this.hashedAdvertiserId = hashedAdvertiserId;
        this.androidId = androidId;
        this.hashedAndroidId = hashedAndroidId;
        this.amazonAdvertiserId = amazonAdvertiserId;
        this.bCookieSource = bCookieSource;
        this.isConfigOptedOut = isConfigOptedOut;
        this.hashedMacAddress = hashedMacAddress;

        // For example, hashedAdvertiserId "" and amazonAdvertiserId "abc" give deviceId =
        // Utils.toSHA1("abc"), and the deviceId argument is ignored; it is used only when both are
        // empty by Utils.isEmpty.
        if (!Utils.isEmpty(hashedAdvertiserId)){
            this.deviceId = hashedAdvertiserId;
        } else if (!Utils.isEmpty(amazonAdvertiserId)) {
            this.deviceId = Utils.toSHA1(amazonAdvertiserId);
        }
        else {
            // In this constructor amazonAdvertiserId keeps the passed value in every branch. The
            // full constructor replaces it with EMPTY_STRING in this fallback case.
            this.deviceId = deviceId;
        }

        // initialize non used parameters
        guid = EMPTY_STRING;
        elsid = EMPTY_STRING;
        eSID = EMPTY_STRING;
        gucCookie = EMPTY_STRING;
        oocCookie = EMPTY_STRING;
        // The shared empty store is used, so this object never carries a caller-supplied store.
        cookieStore = EMPTY_COOKIE_STORE;
    }

    /**
     * If you call this constructor GUID related items are filled by the passed
     * parameters.
     */
    public CookieData(HttpCookie bCookie,
               HttpCookie aoCookie,
               Boolean isOptedOut,
               String adInterestManagerValue,
               Boolean limitAdTracking,
               String advertiserId,
               String hashedAdvertiserId,
               String amazonAdvertiserId,
               String androidId,
               String hashedAndroidId,
               String deviceId,
               int bCookieSource,
               Boolean isConfigOptedOut,
               String hashedMacAddress,
               String guid,
               String elsid,
               String eSID,
               String gucCookie,
               String oocCookie,
               CookieStore cookieStore) {
        this.bCookie = bCookie;
        this.aoCookie = aoCookie;
        this.isOptedOut = isOptedOut;
        this.adInterestManagerValue = adInterestManagerValue;
        this.limitAdTracking = limitAdTracking;
        this.advertiserId = advertiserId;
        this.hashedAdvertiserId = hashedAdvertiserId;
        this.androidId = androidId;
        this.hashedAndroidId = hashedAndroidId;
        this.bCookieSource = bCookieSource;
        this.isConfigOptedOut = isConfigOptedOut;
        this.hashedMacAddress = hashedMacAddress;
        // The device id follows the same precedence as the shorter constructor. Only here is
        // amazonAdvertiserId set per branch rather than once.
        if (!Utils.isEmpty(hashedAdvertiserId)){
            this.deviceId = hashedAdvertiserId;
            this.amazonAdvertiserId = amazonAdvertiserId;
        } else if (!Utils.isEmpty(amazonAdvertiserId)) {
            // No hashed advertiser id: derive the device id from the Amazon advertiser id
            this.amazonAdvertiserId = amazonAdvertiserId;
            this.deviceId = Utils.toSHA1(amazonAdvertiserId);
        } else {
            this.deviceId = deviceId;
            this.amazonAdvertiserId = EMPTY_STRING;
        }

        // guid, elsid and eSID become EMPTY_STRING whenever Utils.isEmpty reports them empty, and
        // are otherwise kept as given.
        this.guid = Utils.isEmpty(guid) ? EMPTY_STRING : guid;
        this.elsid = Utils.isEmpty(elsid) ? EMPTY_STRING : elsid;
        this.eSID = Utils.isEmpty(eSID) ? EMPTY_STRING : eSID;

        // These three are stored exactly as passed, with no fallback. A null oocCookie makes
        // isReady return false.
        this.gucCookie = gucCookie;
        this.oocCookie = oocCookie;
        this.cookieStore = cookieStore;
    }

    /**
     * Returns true only when every checked reference is non-null and bCookieSource is non-zero.
     * hashedMacAddress, gucCookie and cookieStore are not checked. An object from the no-argument
     * constructor fails at the first check, because bCookie is null.
     */
    public boolean isReady() {
        if (bCookie == null) {
            return false;
        }
        if (aoCookie == null) {
            return false;
        }
        if (isOptedOut == null) {
            return false;
        }
        if (adInterestManagerValue == null) {
            return false;
        }
        if (limitAdTracking == null) {
            return false;
        }
        if (advertiserId == null) {
            return false;
        }
        if (hashedAdvertiserId == null) {
            return false;
        }
        if (amazonAdvertiserId == null) {
            return false;
        }
        if (androidId == null) {
            return false;
        }
        if (hashedAndroidId == null) {
            return false;
        }
        if (deviceId == null) {
            return false;
        }
        if ( bCookieSource == 0 ){
            return false;
        }
        if (isConfigOptedOut == null) {
            return false;
        }
        if (oocCookie == null) {
            return false;
        }
        if (guid == null) {
            return false;
        }
        if (elsid == null) {
            return false;
        }
        if (eSID == null) {
            return false;
        }
        return true;
    }

    /**
     * If you call this constructor GUID related items will have an empty string value.
     */
    public CookieData() {
        // Identifier fields start null so that isReady fails. hashedMacAddress, the GUID-related
        // strings and the store start as empty values instead.
        bCookie = null;
        aoCookie = null;
        isOptedOut = null;
        adInterestManagerValue = null;
        limitAdTracking = null;
        advertiserId = null;
        hashedAdvertiserId = null;
        amazonAdvertiserId = null;
        androidId = null;
        hashedAndroidId = null;
        deviceId = null;
        bCookieSource = 0; // 0 is not set
        isConfigOptedOut = null;
        hashedMacAddress = EMPTY_STRING;
        guid = EMPTY_STRING;
        elsid = EMPTY_STRING;
        eSID = EMPTY_STRING;
        gucCookie = EMPTY_STRING;
        oocCookie = EMPTY_STRING;
        cookieStore = EMPTY_COOKIE_STORE;
    }
}
