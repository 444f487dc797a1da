/*
 * Bridges accounts to the privacy consent client. It turns an account with a non-empty identity
 * access token into a UserIdentity, or null otherwise. It then asks the client to save cookies as
 * identifiers, fetch or refresh consent records, or set consent opt-in. Accounts come in directly
 * or are looked up by id through AuthManager, and each call fetches the client from CookieProvider
 * for the given context.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import privacy.consent.ConsentRequestParams;
import privacy.consent.CookieProvider;
import privacy.consent.PrivacyConsentClient;
import privacy.consent.UserIdentity;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

class SignInHelper {
    SignInHelper() {
        new Handler(Looper.getMainLooper());
        new HashSet<>();
    }

    /**
     * Sign-in URL is the mobile exchange URL plus "/signIn", paired with the dismiss URL under
     * "doneUrl".
     */
    @NonNull
    @VisibleForTesting
    Map<String, String> buildSignInParams(Context context) {

        Map<String, String> signInParams = new HashMap<>();
        String signInUrl = BaseWebViewActivity.buildMobileExchangeUrl(context) + "/signIn";
        String doneUrl = BaseWebViewActivity.buildDismissUrl(context);

        signInParams.put("signInUrl", signInUrl);
        signInParams.put("doneUrl", doneUrl);

        return signInParams;
    }

    /**
     * Returns the account as the identity only when it is non-null and has a non-empty identity
     * access token, otherwise null.
     */
    UserIdentity validAccount(Account3 account) {
        UserIdentity identity = null;
        if (account != null && !TextUtils.isEmpty(account.getIdentityAccessToken())) {
            identity = account;
        }
        return identity;
    }

    void signInWithAccountId(final Context context, String accountId, Map<String, String> cookies) {
        // The cast requires the found account to be an Account3 or null. An unknown id gives a
        // null identity rather than an error.
        Account3 account = (Account3) AuthManager.getInstance(context).findAccountById(accountId);
        PrivacyConsentClient consentClient = CookieProvider.getProvider(context);
        consentClient.saveIdentifiers(validAccount(account), cookies);
    }

    /**
     * Fetches the consent record with the sign-in URLs. When that succeeds, it sets consent opt-in
     * to false for the same identity. Errors are ignored.
     */
    void signInWithAccount(final Context context, Account3 account) {
        final UserIdentity userIdentity = validAccount(account);
        final Map<String, String> signInParams = buildSignInParams(context);
        final PrivacyConsentClient consentClient = CookieProvider.getProvider(context);
        ConsentRequestParams params = new ConsentRequestParams() {
            @Override
            public void onSuccess(@Nullable Uri dummyUrl) {
                consentClient.setConsentOptIn(userIdentity, false);
            }

            @Override
            public void onError(Exception ignore){}
        };
        consentClient.fetchConsentRecord(userIdentity, signInParams, params);
    }

    UserIdentity getPrivacyAccount(Account3 account) {
        return validAccount(account);
    }

    /**
     * The user id the privacy client keys the account's session by, or null when the account has no
     * access token.
     */
    String getSessionIndex(Account2 account) {
        // The account must be an Account3 or null; any other Account2 makes the cast throw
        // ClassCastException.
        UserIdentity identity = validAccount((Account3) account);
        return identity == null ? null : identity.getUserId();
    }

    /** Refreshes the consent record of the account (null: the signed-out user). */
    void refreshSession(Context context, Account3 account) {
        // getPrivacyAccount applies the same token check, so an account without a token refreshes
        // the signed-out user's consent.
        CookieProvider.getProvider(context).refreshConsent(getPrivacyAccount(account));
    }

    /** Saves the account's cookies as its identifiers with the privacy client. */
    void updateSession(Context context, Account2 account) {
        // The account must be non-null and an Account3. Cookies sharing a name keep the value of
        // the last one iterated.
        Map<String, String> cookies = new HashMap<>();
        for (HttpCookie cookie : account.getCookies()) {
            cookies.put(cookie.getName(), cookie.getValue());
        }
        CookieProvider.getProvider(context).saveIdentifiers(validAccount((Account3) account), cookies);
    }

    /** Sends the privacy trap's action with its extra parameters as a consent request of the user. */
    void reportTrapAction(Context context, String userName, Map<String, String> trapExtra) {
        // The user name is used as the account id for lookup. Both callbacks are empty, so the
        // result and any error are ignored.
        Account3 account = (Account3) AuthManager.getInstance(context).findAccountById(userName);
        CookieProvider.getProvider(context).fetchConsentRecord(validAccount(account), trapExtra,
                new ConsentRequestParams() {
                    @Override
                    public void onSuccess(@Nullable Uri dummyUrl) {}

                    @Override
                    public void onError(Exception ignore) {}
                });
    }

}
