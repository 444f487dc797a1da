package com.mirodor.flagship.core.deviceid;

/**
 * Interface for local token storage.
 */
public interface TokenStore {

    /**
     * Get locally stored token.
     */
    String getStoredToken();

}
