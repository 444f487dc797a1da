package com.yahoo.onepush.notification.registration.credential;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.net.HttpCookie;
import java.util.Iterator;
import java.util.List;

/**
 * The YT cookie string is set by whichever constructor runs and is never empty once it returns.
 */
public class YahooGUIDCredential extends UserCredential {
    private String mYTCookie = "";

    /**
     * @param yahooGUID
     * @param cookies cookies joined into the YT cookie string, each followed by ";"
     */
    public YahooGUIDCredential(@NonNull String yahooGUID, @NonNull List<HttpCookie> cookies) {
        super(new UserId(UserIdType.YAHOO_GUID, yahooGUID));

        // An empty list is rejected. Each cookie's toString output is appended followed by ";", so
        // two cookies give "<first>;<second>;".
        if (cookies.isEmpty()) {
            throw new IllegalArgumentException("no cookie is provided");
        } else {
            for (HttpCookie cookie : cookies) {
                mYTCookie += cookie.toString() + ";";
            }
        }
    }

    /**
     * This constructor is deprecated. Please use YahooGUIDCredential(String yahooGUID, List<HttpCookie> cookies)
     * @param yahooGUID
     * @param ytcookie
     */
    @Deprecated
    public YahooGUIDCredential(@NonNull String yahooGUID, @NonNull String ytcookie) {
        super(new UserId(UserIdType.YAHOO_GUID, yahooGUID));

        // Unlike the list form, the string is stored exactly as given, with no ";" appended.
        if (TextUtils.isEmpty(ytcookie)) {
            throw new IllegalArgumentException("ytcookie is empty");
        } else {
            mYTCookie = ytcookie;
        }
    }

    @NonNull
    public String getYTCookie() {
        return mYTCookie;
    }

}
