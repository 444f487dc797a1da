/*
 * Holds the fixed values the instrumentation code shares: server hosts and the query endpoint,
 * HTTP method and header names, numeric result codes, the short keys under which each tracked
 * value is named, flush interval limits, file names, event names and time spans. Every member is a
 * plain constant, so nothing here keeps state or needs calls in any order.
 */
package com.yahoo.com.yahoo.uda.yi13n.util;

import java.util.concurrent.TimeUnit;

/**
 * Fields of an interface are implicitly public, static and final; all but the two TimeUnit-derived
 * values are compile-time constants.
 */
public interface Constants {
    String YQL_HOST = "analytics.query.yahoo.com";
    /**
     * The debug and gamma hosts hold the same staging host, so switching between those two modes
     * does not change where requests go.
     */
    String YQL_HOST_DEBUG = "udc-staging.yahoo.com";
    String YQL_HOST_GAMMA = "udc-staging.yahoo.com";
    /**
     * The endpoint already carries its query string, so any extra parameters must be appended with
     * "&", not "?".
     */
    String YQL_ENDPOINT = "/v1/public/yql?format=json";
    String GEO_HOST = "geo.yahoo.com";
    String UTF8 = "UTF-8";
    String METHOD_POST = "POST";
    String METHOD_GET = "GET";
    //in milliseconds
    int CONNECTION_TIMEOUT_MILLIS = 10 * 1000;

    String CONTENT_TYPE = "Content-Type";
    String URL_ENCODED = "application/x-www-form-urlencoded";

    String USER_AGENT = "User-Agent";
    /**
     * Two numbering schemes sit side by side: an HTTP-style network pair (200 success, 0 failure)
     * and a general pair (0 success, -1 failure); 0 means failure in the first and success in the
     * second, so a bare code only makes sense with its scheme.
     */
    int NETWORK_SUCCESS_CODE = 200;
    int NETWORK_FAIL_CODE = 0;
    int SUCCESS_CODE = 0;
    int FAIL_CODE = -1;
    int PERMISSION_DENIED = 100;
    String FILE_CORRUPTED = "File has been corrupted";

    /**
     * Each KEYNAME_ value is the key a field is known by; changing a value changes that key, while
     * the constant name can stay.
     */
    String KEYNAME_YI13N_BODY = "body";
    String KEYNAME_SPACEID = "s";
    String KEYNAME_APP_SPACEID = "_appsid";
    String KEYNAME_ESID = "_eSID";
    String KEYNAME_GUID = "_GUID";
    String KEYNAME_ELSID = "_eLSID";
    String KEYNAME_LGUID = "_lGUID";
    String KEYNAME_CLICKINFO = "ci";
    /* page params for events */
    String KEYNAME_PAGEPARAMS = "pp";
    /* batch params */
    String KEYNAME_BATCH_PARAMS = "bp";
    /* link Views*/
    String KEYNAME_LINKVIEWS = "lv";
    String KEYNAME_BATCH_NO = "_batno";
    String KEYNAME_BATCH_TIMESTAMP = "_batts";
    String KEYNAME_TIMESTAMP = "_ts";
    String KEYNAME_TIMESTAMP_MS = "_ms";
    String KEYNAME_SEQUENCE_NO = "_sqno";
    String KEYNAME_EVENTNAME = "_E";
    String KEYNAME_EVENTOUTCOME ="outcm";
    String KEYNAME_EVENT_ERROR ="er";
    String KEYNAME_LATITUDE = "_lt";
    String KEYNAME_LONGITUDE = "_lg";
    String KEYNAME_ACCURACY_HORIZONTAL = "_ha";
    String KEYNAME_ACCURACY_VERTICAL = "_va";
    String KEYNAME_FILE_VERSION = "fileversion";
    String KEYNAME_DIAG_INITCOUNT = "_yinitcnt";
    String KEYNAME_DIAG_INITTIMESTAMP = "_yinit";
    String KEYNAME_DIAG_ETRG = "etrg";
    String KEYNAME_DIAG_USERGENF = "usergenf";
    String KEYNAME_DIAG_MEMEV = "_memev";
    String KEYNAME_DIAG_DEFERRED = "_deferred";
    String KEYNAME_CONNECTION_TYPE = "_ct";
    String KEYNAME_NETWORK_TYPE = "_nt";
    String KEYNAME_MCCMNC = "_mccmnc";
    String KEYNAME_ORIENTATION = "_do";
    String KEYNAME_SEQUENCE_NO_GEO = "_gsqno";
    String KEYNAME_PRE_INSTALL = "_preinst";
    String KEYNAME_DEVICE_MAKE = "_dm";
    String KEYNAME_DEVICE_MODEL = "_dl";
    String KEYNAME_DEVICE_VERSION = "_dv";
    String KEYNAME_OS_VERSION = "_osv";
    String KEYNAME_OS_VERSION_NUM = "_osvn";
    /**
     * Similar fields have two distinct keys ("osver" and "_osv" for the OS version, "os" and "_os"
     * for the OS name), so choose the constant matching the key you need.
     */
    String KEYNAME_OS_VERSION_OSVER = "osver";
    String KEYNAME_OS_NAME = "os";
    String KEYNAME_OS_NAME_OS = "_os";
    String KEYNAME_PLATFORM_VERSION = "_pl";
    String KEYNAME_CARRIER = "_cr";
    String KEYNAME_SCREEN_RESOLUTION = "_sr";
    String KEYNAME_COUNTRY = "_dc";
    String KEYNAME_DIAG_SDK = "sdk_name";
    String KEYNAME_APPTYPE = "_at";
    String KEYNAME_APPNAME = "_an";
    String KEYNAME_APPVERSION = "_av";
    String KEYNAME_LIBRARY_VERSION = "_v";
    String KEYNAME_APP_BUILD_NUM = "_bn";
    String KEYNAME_SCREEN_NAME = "_sn";
    String KEYNAME_DEVICE_ID = "_di";
    String KEYNAME_SAMPLE_VALUE = "_samplev";
    String KEYNAME_ONLINE_STATUS = "_o";
    String KEYNAME_ANDROID_ID_HASHED = "_andid";
    String KEYNAME_MAC_ADDR_HASHED = "_dimac";
    String KEYNAME_YWA_PROJECT_ID = "_ywa";
    String KEYNAME_YI13N_OPTOUT = "_yoo";
    String KEYNAME_AIM_OPTOUT = "_aim";
    String KEYNAME_LAT_OPTOUT = "_lat";
    String KEYNAME_ADVERTISER_ID_HASHED = "_diaid";
    String KEYNAME_TIMEZONE_OFFSET = "_tzoff";
    String KEYNAME_LOCALE = "_lo";
    String KEYNAME_ERROR_NAME = "_err_nm";
    String KEYNAME_ERROR_TYPE = "_err_typ";
    String KEYNAME_ERROR_SEVERITY = "_err_sev";
    String KEYNAME_ERROR_MESSAGE = "_err_msg";
    String KEYNAME_ERROR_REASON = "_err_rs";
    String KEYNAME_ERROR_STACKTRACE = "_err_st";
    /**
     * Unlike its "_err_" neighbours, this value is a whole word rather than a short underscore
     * key.
     */
    String KEYNAME_ERROR_EXCEPTION = "YI13NException";
    String KEYNAME_ERROR_METHOD = "_err_mtd";
    String KEYNAME_TYPE = "t";
    String KEYNAME_ADVERTISER_ID_UNHASHED = "_diaidu";
    String KEYNAME_AMAZON_ADVERTISER_ID_UNHASHED = "_diamaidu";
    String KEYNAME_TELEMETRY = "_telemetry";
    String KEYNAME_LOCATION = "_loc";
    String KEYNAME_UUID_SOURCE ="_uuidsrc";
    String KEYNAME_USERID_TYPE ="user_id_type";
    String KEYNAME_USERID ="user_id";
    /**
     * A second library version key ("A_v") next to "_v"; the two are separate keys.
     */
    String KEYNAME_LIBRARY_VERSION_A_V = "A_v";
    String KEYNAME_FALLBACK = "_fallback";
    String KEYNAME_HASHED_ADVERTISERID = "hashedadvertiserid";
    String KEYNAME_HOSTNAME="logDirectHostName";

    String KEYNAME_V0_BCOOKIE = "_bcv0";
    String YI13N_UNKNOWN = "UNKNOWN";
    /**
     * The default flush interval of 27 seconds lies inside the 20 to 45 second bounds below.
     */
    int FLUSH_INTERVAL_DEFAULT = 27;
    int FLUSH_INTERVAL_LOWER_BOUND = 20; // lowerbound in seconds
    int FLUSH_INTERVAL_UPPER_BOUND = 45; // upperbound in seconds
    String OS_ANDROID_NAME = "Android";
    String YI13N_SAMPLE_FILE = "sampling";
    /**
     * The extension includes its leading dot, so it is appended directly to a base name.
     */
    String YI13N_FILE_EXTENSION = ".YI13N";
    String YI13N_CONNECTION_WIFI = "WIFI";
    String YI13N_CONNECTION_MOBILE = "MOBILE";
    String YI13N_PP_PLATFORM = "5";

    String KEYNAME_EVENT_COUNT = "_evcnt";

    //event names
    String EVENT_NAME_I13N_APP_ACTIVE = "I13N_APP_ACT_AUD";
    String EVENT_NAME_LOCATION = "locationData";
    String EVENT_NAME_I13N_FIRST_APPRESUME = "I13NAPPRES";

    String X_YDI = "X-YDI";
    String X_YT  = "X-YT";
    String X_GUC = "X-GUC";

    String HTTPS = "https";
    String DOMAIN_YAHOO = ".yahoo.com";
    String DOMAIN_WVSIGNAL = ".wvsignal.com";
    /**
     * Computed through TimeUnit when the interface is initialized: one day is 86,400,000 ms, and
     * 365 days is 31,536,000 seconds, with no leap-day adjustment.
     */
    long ONE_DAY_MILLISECONDS = TimeUnit.DAYS.toMillis(1);
    long ONE_YR_SECONDS = TimeUnit.DAYS.toSeconds(365);
}
