/*
 * Keeps the current account name in the app's private shared preferences and mirrors it to a
 * consent client and a cookie provider. set first updates the consent client through the account's
 * session index. It then creates the cookie provider if needed and clears or saves the name. get
 * returns the stored name only while the account manager still has an account with it. Both public
 * methods are static synchronized, so they serialize on the class and guard the shared provider.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import privacy.consent.PrivacyConsentClient;
import privacy.consent.CookieProvider;

import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;

import java.net.HttpCookie;

/**
 * Handles remembering current account name.
 */

public class CurrentAccount {
    /**
     * Created on the first set call, before either private helper that uses it runs.
     */
    private static BCookieProvider cookieProvider;

    private CurrentAccount() {}

    /**
     * Removes the stored name and writes empty identifiers to the cookie provider, in the eSid or
     * Elsid form as the Encoders setting chooses.
     */
    private static void clearAccount(Context context) {
        // remove "current" account name from Phoenix
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().remove("username").apply();

        // remove current account info from cookie
        if (Encoders.isESidEnabled(context)) {
            cookieProvider.setGuidWitheSid("","",null);
        } else {
            cookieProvider.setGuidWithElsid("","",null);
        }
    }

    /**
     * An empty name clears consent with a null index. Any other name clears consent for that
     * account's session index.
     */
    private static void updateSdkAccount(@NonNull Context context, String username) {
        PrivacyConsentClient client = CookieProvider.getProvider(context);

        if (TextUtils.isEmpty(username)) {
            client.clearConsent((String) null);
            return;
        }

        // get the current account from Phoenix SDK
        AccountRepository manager = AuthManager.getInstance(context);
        Account2 account =  manager.findAccountById(username);
        String sessionIndex = ((AuthManager) manager).getSessionHelper().getSessionIndex(account);
        client.clearConsent(sessionIndex);
    }

    // Only invoked in CurrentAccount.set for setting account
    private static void saveAccount(Context context, String username) {// push current account info
        Account2 account = AuthManager.getInstance(context).findAccountById(username);
        if (account == null) {
            // The account does not exist or has already been removed.
            return;
        }
        // save "current" account name in Phoenix
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("username", username).apply();
        // With eSid on, the account's B and AO cookies must both be present to be pushed. If
        // either is missing, only the identifiers are set. With duplicate names, the last cookie
        // wins.
        if (Encoders.isESidEnabled(context)) {
            cookieProvider.setGuidWitheSid(account.getUserId(), account.getUserIdentifier(), null);
            HttpCookie bcookie = null;
            HttpCookie aoCookie = null;
            for (HttpCookie cookie: account.getCookies()) {
                if (cookie.getName().equals("B")) {
                    bcookie = cookie;
                }
                if (cookie.getName().equals("AO")) {
                    aoCookie = cookie;
                }
            }
            if (bcookie != null && aoCookie != null) {
                cookieProvider.setCookies(bcookie, aoCookie, null);
            }
        } else {
            cookieProvider.setGuidWithElsid(account.getUserId(), account.getSessionId(), null);
        }
    }

    @Nullable
    public static synchronized String get(@NonNull Context context) {
        final String key = "username";
        final SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        final String username = sharedPref.getString(key, null);

        if (username == null) {
            return null;
        }

        // check if this username is a valid username in the account manager
        final AuthManager manager = (AuthManager) AuthManager.getInstance(context);
        final Account2 account = manager.getAccountByUsername(username);

        // A stored name whose account has since gone reads as null, although it stays in
        // preferences.
        return account != null ? username : null;
    }

    public static synchronized void set(@NonNull Context context, @Nullable String username) {
        Encoders.Logger.logDebug("Phoenix-ACookie", "Propagate current account: " +
                username + " to Privacy SDK");
        updateSdkAccount(context, username);
        if (cookieProvider == null) {
            cookieProvider = BCookieProviderFactory.getDefault(context);
        }
        // A null name and an empty name both clear the account.
        if (username == null || username.isEmpty()) {
            clearAccount(context);
        } else {
            saveAccount(context, username);
        }
    }
}
