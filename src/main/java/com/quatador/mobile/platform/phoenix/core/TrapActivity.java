/*
 * Shows a trap page in a web view for an "account" or a "privacy" trap. onCreate reads the URL and
 * trap type from saved state or the launching intent, finishes at once without a URL, and clears
 * the account's traps for account traps. handleUnknownPath takes the "signIn" and "dismiss" page
 * actions, reports the trap and sends an analytics event tagged by getExtraParams. Back navigation
 * walks web history first; leaving the page reports the trap with empty extras. Only privacy traps
 * are reported to the session helper.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.share.util.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TrapActivity extends BaseWebViewActivity {

    String trapUrl;
    String trapType;

    @Override
    String getDefaultUrl() {
        Account3 account = (Account3) AuthManager.getInstance(this).findAccountById(userName);
        // Account traps with a known account get done and tcrumb query parameters; every other
        // case uses the trap URL unchanged.
        if (account != null && isAccountTrap()) {
            return Uri.parse(trapUrl).buildUpon()
                .appendQueryParameter("done", BaseWebViewActivity.buildDismissUrl(this))
                .appendQueryParameter("tcrumb", account.getTcrumb())
                .build().toString();
        }

        return trapUrl;
    }

    private boolean isAccountTrap() {
        return "account".equals(this.trapType);
    }

    private boolean isPrivacyTrap() {
        return "privacy".equals(this.trapType);
    }

    private void reportTrapEvent(Context context, Map<String, String> trapExtra) {
        // Account traps are not reported; only privacy traps reach the session helper.
        if (isPrivacyTrap()) {
            AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
            authManager.getSessionHelper().reportTrapAction(this, userName, trapExtra);
        }
    }

    @Override
    protected void handleUnknownPath(Context context, String action, HashMap<String, String> extraParams) {

        String eventName = null;
        if ("signIn".equals(action)) {
            reportTrapEvent(context, extraParams);
            startSignIn(extraParams);
            finish();
            eventName = "phnx_trap_sign_in_start";
        } else if ("dismiss".equals(action)) {
            reportTrapEvent(context, extraParams);
            eventName = "phnx_trap_user_acted";
        }

        // Actions other than signIn and dismiss send no event but still reach the base handler.
        if (!Util.isEmpty(eventName)) {
            PhoenixAnalytics.getInstance().sendEvent(eventName, getExtraParams());
        }

        super.handleUnknownPath(context, action, extraParams);
    }

    protected void startSignIn(HashMap<String, String> extraParams) {
        Intent loginIntent;
        // The extra parameters are passed to the login intent only when they are non-empty.
        if (!Util.isEmpty(extraParams)) {
            LoginIntentBuilder intentBuilder = new LoginIntentBuilder();
            intentBuilder.setExtraParams(extraParams);
            loginIntent = intentBuilder.build(this);
        } else {
            loginIntent = new LoginIntentBuilder().build(this);
        }
        // Marks the login intent with this page's name, "trap", as its origin.
        loginIntent.putExtra("com.quatador.mobile.platform.phoenix.core.OriginData", getPageName());
        startActivityForResult(loginIntent, 9002);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            PhoenixAnalytics.getInstance().sendEvent("phnx_trap_canceled", getExtraParams());
            reportTrapEvent(this, Collections.<String, String>emptyMap());
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Saved state wins over the intent so a recreated activity keeps its URL and type.
        if (savedInstanceState != null) { //Get from the saved flag
            trapUrl = savedInstanceState.getString("saved_url");
            trapType = savedInstanceState.getString("saved_trap_type");
        } else {
            trapUrl = getIntent().getStringExtra("url");
            trapType = getIntent().getStringExtra("trapType");
        }
        if (trapUrl == null) {
            // super.onCreate is still called before finishing, because an Activity must call it
            // even when it leaves immediately.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);

        Account3 account = (Account3) AuthManager.getInstance(this).findAccountById(userName);
        // Runs after super.onCreate; account traps are cleared as soon as the page is shown, not
        // when the user acts.
        if (account != null && isAccountTrap()) {
            // remove all account traps
            account.clearAccountTraps();
        }
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        // trapUrl and trapType keep the values read in onCreate; the new intent's extras are not
        // read here.
        super.onNewIntent(newIntent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("saved_url", trapUrl);
        outState.putString("saved_trap_type", trapType);
        super.onSaveInstanceState(outState);
    }

    @Override
    Map<String, Object> getExtraParams() {
        // Locale is always added; the type is added only for the two known trap types.
        Map<String, Object> extras = PhoenixAnalytics.addLocale(null);
        if (isPrivacyTrap()) {
            PhoenixAnalytics.addType(extras, "privacy");
        } else if (isAccountTrap()) {
            PhoenixAnalytics.addType(extras, "account");
        }
        return extras;
    }

    @Override
    String getPageName() {
        return "trap";
    }

}
