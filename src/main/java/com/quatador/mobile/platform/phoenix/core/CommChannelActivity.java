/*
 * Shows a communication-channel page for a signed-in account in a WebView, using a path passed in
 * by the launching intent.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

public class CommChannelActivity extends BaseWebViewActivity {

    @VisibleForTesting
    String commChannelPath;

    @Override
    String getPageName() {
        return "comm_channel_webview";
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before the base onCreate runs, so the path is already set for any URL building that
        // onCreate triggers.
        commChannelPath = getIntent().getStringExtra("comm_channel_path");
        super.onCreate(savedInstanceState);
    }

    @Override
    String getDefaultUrl() {
        AccountRepository manager = AuthManager.getInstance(this);
        Account3 account = (Account3) manager.findAccountById(userName);
        if (account != null) {
            BaseUri baseUri = new BaseUri(new Uri.Builder());
            return baseUri.getThemedBuilder(this)
                    .scheme("https")
                    .authority(OAuthConfig.buildLoginHost(this))
                    .appendEncodedPath(commChannelPath)
                    .appendQueryParameter("done", buildDismissUrl(this))
                    .appendQueryParameter("tcrumb", account.getTcrumb())
                    .build().toString();
        }
        return "";
    }
}
