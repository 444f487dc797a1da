package com.yahoo.data.bcookieprovider.internal;

/**
 * The advertising ids read from the device, and whether ad tracking is limited (null when unknown).
 */
public class YAdInfo {
    public String mAdvertiserId;
    public String mAmazonAdvertiserId;
    public Boolean mLimitAdTracking;

    public YAdInfo(String advertiserId, String amazonAdvertiserId, Boolean limitAdTracking) {
        mAdvertiserId = advertiserId;
        mAmazonAdvertiserId = amazonAdvertiserId;
        mLimitAdTracking = limitAdTracking;
    }
}
