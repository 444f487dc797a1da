package com.soltefen.mobile.config;

/**
 * Settings that describe how to scale and compress a bitmap. 
 */
public interface CompressionSetting {

    /**
     * Extract the scale factor of the compression.
     *
     * @return the scale factor
     */
    int getSampleSize();

    /**
     * Extract the quality of the compression.
     *
     * @return the quality factor.
     */
    int getQuality();
}
