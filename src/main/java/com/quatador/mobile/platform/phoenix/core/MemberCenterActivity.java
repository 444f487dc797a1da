/*
 * Opens a web page for one account, building its https URL from href on the login host, with an
 * embed flag, a dismiss URL, the account's tcrumb and, when present, clientAuth. href and
 * clientAuth come from the intent on first launch and from saved state after recreation, and are
 * assigned before super.onCreate runs.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.net.Uri;
import android.os.Bundle;

public class MemberCenterActivity extends BaseWebViewActivity {
    String href;
    String clientAuth;


    @Override
    String getDefaultUrl() {
        // A leading slash is stripped before appendEncodedPath, so "/a/b" and "a/b" give the same
        // path.
        String path = href.startsWith("/") ? href.substring(1) : href;
        // userName is read from the superclass; the account it finds supplies the tcrumb.
        Account3 account = (Account3) AuthManager.getInstance(this).findAccountById(userName);

        Uri.Builder builder = new BaseUri(new Uri.Builder()).getThemedBuilder(this)
                .scheme("https")
                .authority(OAuthConfig.buildLoginHost(this))
                .appendEncodedPath(path)
                .appendQueryParameter("aembed", "1")
                .appendQueryParameter("done", buildDismissUrl(this))
                .appendQueryParameter("tcrumb", account.getTcrumb());

        // clientAuth is added to the query only when it was supplied.
        if (clientAuth != null) {
            builder.appendQueryParameter("clientAuth", clientAuth);
        }

        Uri uri = builder.build();
        return uri.toString();
    }

    @Override
    String getPageName() {
        return "member_center";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            href = savedInstanceState.getString("saved_href");
            clientAuth = savedInstanceState.getString("saved_clientAuth");
        } else {
            href = getIntent().getStringExtra("href");
            clientAuth = getIntent().getStringExtra("clientAuth");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("saved_href", href);
        outState.putString("saved_clientAuth", clientAuth);
        super.onSaveInstanceState(outState);
    }
}
