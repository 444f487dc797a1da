package com.yahoo.mobile.client.share.yokhttp;

import android.os.Build;

import java.io.IOException;

import l.c0;
import l.e0;
import l.w;

public class UserAgentInterceptor implements w {

    private final String mUserAgent;
    private static final String USER_AGENT_HEADER_NAME = "User-Agent";

    /**
     * For ("MyApp", "2.3", 17) this gives "MyApp/2.3.17 (Android; <SDK_INT>; <MODEL>; <BRAND>)",
     * built once per instance.
     */
    public UserAgentInterceptor(String appName, String version, int buildNumber) {
        mUserAgent = appName
                + "/" + version + "." + buildNumber
                + " (Android; " + Build.VERSION.SDK_INT + "; " + Build.MODEL + "; " + Build.BRAND + ")";
    }

    @Override
    public e0 intercept(w.a chain) throws IOException {
        c0 request = chain.request();
        c0.a newRequestBuilder = request.i();
        newRequestBuilder.i(USER_AGENT_HEADER_NAME, mUserAgent);

        // make sure that we keep the rest of the request intact
        return chain.a(newRequestBuilder.b());
    }
}
