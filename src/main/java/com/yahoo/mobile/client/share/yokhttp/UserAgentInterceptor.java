/*
 * Sets the User-Agent header of every outgoing request to one string, built once from the app
 * name, version, build number and device details. header() replaces any value already present, and
 * every other part of the request is kept.
 */
package com.yahoo.mobile.client.share.yokhttp;

import android.os.Build;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

public class UserAgentInterceptor implements Interceptor {

    private final String mUserAgent;
    private static final String USER_AGENT_HEADER_NAME = "User-Agent";

    /**
     * Example: appName "App", version "2.1" and buildNumber 40 give "App/2.1.40 (Android; <SDK
     * level>; <model>; <brand>)".
     */
    public UserAgentInterceptor(String appName, String version, int buildNumber) {
        mUserAgent = appName
                + "/" + version + "." + buildNumber
                + " (Android; " + Build.VERSION.SDK_INT + "; " + Build.MODEL + "; " + Build.BRAND + ")";
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder newRequestBuilder = request.newBuilder();
        newRequestBuilder.header(USER_AGENT_HEADER_NAME, mUserAgent);

        // make sure that we keep the rest of the request intact
        return chain.proceed(newRequestBuilder.build());
    }
}
