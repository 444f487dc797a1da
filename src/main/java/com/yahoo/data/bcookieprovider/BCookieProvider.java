package com.yahoo.data.bcookieprovider;

import android.content.Context;

import privacy.consent.IdentifiersProvider;

import com.yahoo.actorkit.ExecutorQueue;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.AOCookie;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.AccountIdentifiers;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.BCookie;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.BCookieProviderImpl;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.GooglePlayWrapper;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.PrivacyCookie;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Cookie and identifier provider. It extends IdentifiersProvider, so getIdentifiers is part of
 * that contract.
 */
public interface BCookieProvider extends IdentifiersProvider {

    /**
     * 0 is also the "not set" value in CookieData, whose isReady returns false for it. Value 1 is
     * not defined here.
     */
    int BCOOKIE_SOURCE_MACADDRESS = 0;
    int BCOOKIE_SOURCE_ANDROIDID = 2;
    int BCOOKIE_SOURCE_UUID = 3;
    int BCOOKIE_SOURCE_ADVERTISERID = 4;
    int BCOOKIE_SOURCE_UNKNOWN = 5;
    int BCOOKIE_SOURCE_AMAZON_ADVERTISERID = 6;

    /**
     * Cookie names matched case-insensitively by BCookieProviderFactory when building headers. Its
     * BX entry is this name plus "X".
     */
    String BCOOKIE_NAME = "B";
    String AOCOOKIE_NAME = "AO";
    /**
     * Configuration key read by BCookieProviderFactory. Only "1" or "true" trigger an update on an
     * existing instance.
     */
    String CONFIG_OPTION_TARGETING_OPT_OUT = "ConfigOptionTargetingOptOut";

    /**
     * Error codes passed to CompletionCallback.onCompleted.
     */
    int ERROR_SETCOOKIE = 1;
    int ERROR_UNKNOWN = 2;
    int ERROR_SET_ELSID_GUID = 3;
    int ERROR_SET_ESID_GUID = 4;
    int ERROR_REMOVE_GUID = 5;

    interface OnCookieChangeObserver {
        /**
         * Raised after cookies have changed.
         * @param cookieProvider cookie provider
         * @param cookieData cookie data
         */
        void onCookieChanged(BCookieProvider cookieProvider, CookieData cookieData);
    }

    interface CompletionCallback {
        void onCompleted(int errorCode, BCookieProvider cookieProvider);
    }

    /**
     * Only context and configuration have public setters. Any collaborator left unset reaches
     * BCookieProviderImpl as null.
     */
    class Builder {
        private Context context;
        private Properties configuration;
        private BCookie bCookieObject;
        private AOCookie aoCookieObject;
        private GooglePlayWrapper googlePlayWrapper;
        private PrivacyCookie privacyCookie;
        private ExecutorQueue executorQueue;
        private AccountIdentifiers accountIdentifiers;

        public Builder(){
        }

        public Builder setContext(Context context){
            this.context = context;
            return this;
        }

        public Builder setConfiguration(Properties properties){
            this.configuration = properties;
            return this;
        }

        /**
         * The collaborator setters are package-private, so only code in this package can inject
         * them.
         */
        Builder setBCookieObject(BCookie cookie){
            this.bCookieObject = cookie;
            return this;
        }

        Builder setAOCookieObject(AOCookie cookie){
            this.aoCookieObject = cookie;
            return this;
        }

        Builder setGooglePlayWrapper(GooglePlayWrapper wrapper){
            this.googlePlayWrapper = wrapper;
            return this;
        }

        Builder setPrivacyCookieObject(PrivacyCookie cookie){
            this.privacyCookie = cookie;
            return this;
        }

        Builder setExecutorQueue(ExecutorQueue executorQueue){
            this.executorQueue = executorQueue;
            return this;
        }

        Builder setAccountIdentifiersObject(AccountIdentifiers accountIdentifiers){
            this.accountIdentifiers = accountIdentifiers;
            return this;
        }

        /**
         * Each call constructs a new provider. BCookieProviderFactory.getDefault does not return
         * it unless it is passed to setDefault.
         */
        public BCookieProvider build(){
            return new BCookieProviderImpl(context, configuration, bCookieObject, aoCookieObject, googlePlayWrapper, privacyCookie , executorQueue, accountIdentifiers);
        }
    }

    CookieData getCookieData();

    /**
     * snapshot of cache cookie data
     */
    CookieData getCachedCookieData();

    /**
     * Refresh the cookie, guid, gdpr-status, ad-interest-manager values
     * @param callback to be called after refresh operation is finished; can be null
     */
    void refresh(CompletionCallback callback);

    /**
     * Refresh the cookie, no completion callback required
     */
    void refresh();

    /**
     * Set cookies directly.
     *
     * @param bCookie B cookie for tracking
     * @param aoCookie ao cookie for tracking
     * @param callback Callback that will return the reference to the provider, or an error code.
     */
    void setCookies(HttpCookie bCookie, HttpCookie aoCookie, CompletionCallback callback);

    /**
     * Set cookies directly.
     *
     * @param cookieList list of cookies used for tracking
     * @param callback Callback that will return the reference to the provider, or an error code.
     */
    void setCookies(List<HttpCookie> cookieList, CompletionCallback callback);

    /**
     * Set cookies directly.
     *
     * @param cookieStore cookie store used for tracking
     * @param callback Callback that will return the reference to the provider, or an error code.
     */
    void setCookies(CookieStore cookieStore, CompletionCallback callback);

    /**
     * Set guid and ESID values.
     * @param guid guid value
     * @param eSid eSID value
     * @param callback Callback that will return the reference to the provider, or an error code.
     */
    void setGuidWitheSid(String guid, String eSid, CompletionCallback callback);

    /**
     * Set guid and ELSID values.
     * @param guid guid value
     * @param elsid ELSID value
     * @param callback Callback that will return the reference to the provider, or an error code.
     */
    void setGuidWithElsid(String guid, String elsid, CompletionCallback callback);

    /**
     * Remove GUID.
     * @param callback Callback that will return the reference to the provider, or an error code.
     */
    void removeGuid(CompletionCallback callback);

    /**
     * Register for cookie change observation.
     */
    void addCookieChangeObserver(OnCookieChangeObserver observer);

    /**
     * Unregister from cookie change observation.
     */
    void removeCookieChangeObserver(OnCookieChangeObserver observer);

    /**
     * Add domain package to default set.
     */
    void addDomain(String packageName);

    /**
     * Remove domain package from default set.
     */
    void removeDomain(String packageName);

    /**
     * Get additional identifiers if present.
     */
    @Override
    Map<String, String> getIdentifiers();

    boolean isGDPRCompliant();

    String getGDPRComplianceHeaderName();

    String getGDPRComplianceHeaderValue();
}
