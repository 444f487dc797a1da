/*
 * Shows an account-key web page opened from a notification, either full screen or as a
 * partial-screen sheet over a translucent area. loadIntentExtras reads the partial-screen flag,
 * path and channel from the intent. onCreate calls it before the base class starts, and
 * onNewIntent calls it again before reloading the account and restarting the page load.
 * getDefaultUrl adds the channel to the base URL. On each resume the account is looked up again
 * and its notification is cancelled. Partial-screen mode adds a slide-up when opening and a
 * slide-down when closing.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import resources.phoenix.ui.common.web.values.AnimResources;
import resources.phoenix.ui.common.web.values.WebLayouts;
import resources.phoenix.ui.common.web.values.WebViewIds;

public class AccountKeyNotificationActivity extends com.quatador.mobile.platform.phoenix.core.AccountKeyActivity {

    private boolean showPartialScreen;
    private String channel;

    View translucentView;

    @Override
    protected String getDefaultUrl() {
        // The channel is added as a query parameter only when it is non-empty, so a null or empty
        // channel extra leaves the base URL unchanged.
        Uri.Builder builder = Uri.parse(super.getDefaultUrl()).buildUpon();

        if (!TextUtils.isEmpty(channel)) {
            builder.appendQueryParameter("channel", channel);
        }

        return builder.build().toString();
    }

    @Override
    protected void initLayout() {
        if (showPartialScreen) {
            applyLayout(WebLayouts.phoenix_webview_partial_screen);
            // Tapping the translucent strip above the partial sheet closes the activity, and
            // finish then plays the slide-down exit.
            translucentView = findViewById(WebViewIds.topTranslucentView);
            translucentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            super.initLayout();
        }

        // Runs in both modes, so the window is stretched to full size even when only the partial
        // layout is drawn.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void finish() {
        super.finish();

        if (showPartialScreen) {
            // Called after super.finish so the slide-down replaces the default close animation;
            // the 0 means the screen underneath gets no enter animation.
            overridePendingTransition(0, AnimResources.phoenix_slide_down);
        }

    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        showPartialScreen = intent.getBooleanExtra("show_partial_screen", false);
        authPath = intent.getStringExtra("path");
        channel = intent.getStringExtra("channel");
    }

    void reloadAccount() {
        // Looks up the account for the current userName; when the lookup returns null the
        // notification is left in place.
        authAccount = AuthManager.getInstance(this).findAccountById(userName);
        if (authAccount != null) {
            NotificationHelper.cancelNotification(this, authAccount.getUserId());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so showPartialScreen, authPath and channel are already set
        // while the base class's onCreate runs.
        loadIntentExtras();
        super.onCreate(savedInstanceState);

        if (showPartialScreen) {
            overridePendingTransition(AnimResources.phoenix_slide_up, 0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadIntentExtras();
        // get user account
        userName = String.valueOf(getIntent().getStringExtra("userName"));
        loadAccount();
        startPageLoad(getDefaultUrl());
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so the account is fresh by the time the base class resumes.
        reloadAccount();
        super.onResume();
    }

    @Override
    public String getPageName() {
        return "AccountKeyNotificationActivity";
    }
}
