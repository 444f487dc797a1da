package com.soltefen.mobile.config;

import com.soltefen.mobile.DeviceData;

/**
 * Query a configuration when searching for some nested/compound criteria.
 */
public interface Query {
    /**
     * Does the current criteria match the values of the given device data.
     *
     * @param device the device data to test.
     *
     * @return true if the criteria match, else false.
     */
    boolean matches(DeviceData device);
}
