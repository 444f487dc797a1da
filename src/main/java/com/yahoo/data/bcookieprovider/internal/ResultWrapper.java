package com.yahoo.data.bcookieprovider.internal;

import java.net.HttpCookie;
import java.util.List;

/**
 * Collects what the actors' callbacks hand back during one refresh.
 */
public class ResultWrapper {
    public boolean mIsBCookieSet;
    public boolean mIsAOCookieSet;
    public HttpCookie mBCookie;
    public HttpCookie mAOCookie;
    public String mBCookieValue;
    public String mAIM;
    public Boolean mOptout;
    public Boolean mConfigOptout;
    public String mDI;
    public String mAndroidId;
    public String mHashedMacAddress;
    public int mBCookieSource;
    public String mAdId;
    public String mAmazonAdId;
    public Boolean mLimitAdTracking;
    public String mOOCCookie;
    public List<HttpCookie> mOOCCookieList;
}
