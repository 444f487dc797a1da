/*
 * Answers the system AccountManager for this app's account type. addAccount always replies with a
 * sign-in intent that skips the account picker. getAuthToken looks the account up by name through
 * AuthManager and returns its identity access token, or a sign-in intent hinted with that name
 * when it has none. Other requests are refused by an exception or answered with null or false.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The authenticator of the app's account type. Adding an account opens the sign-in screen; a token
 * is the account's identity access token, or, without one, the sign-in screen for that account.
 */
class AccountAuthenticator extends AbstractAccountAuthenticator {
    /**
     * Used to build the sign-in intents and to reach AuthManager.
     */
    private final Context context;

    AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        Bundle result = new Bundle();
        // The requested type, features and options are ignored; the reply holds only the intent
        // under KEY_INTENT.
        result.putParcelable(AccountManager.KEY_INTENT, new Auth.SignIn().skipAccountPicker(true).buildSignInIntent(context));
        return result;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        Bundle result = new Bundle();
        // findAccountById matches account.name against each stored username and returns null
        // unless that account has an access token.
        Account3 authAccount = (Account3) AuthManager.getInstance(context).findAccountById(account.name);
        String token = authAccount == null ? null : authAccount.getIdentityAccessToken();
        // A missing account and an empty token take the same branch, so the caller gets a sign-in
        // intent prefilled with the account name instead of a token.
        if (TextUtils.isEmpty(token)) {
            result.putParcelable(AccountManager.KEY_INTENT,
                    new Auth.SignIn().setLoginHint(account.name).buildSignInIntent(context));
        } else {
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, token);
        }
        return result;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        // Every feature query answers false, whatever features are asked for.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
