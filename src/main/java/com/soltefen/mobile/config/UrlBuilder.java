package com.soltefen.mobile.config;

/**
 * Builds service URLs from protocol and server address, and encodes or decodes values for them.
 */
interface UrlBuilder {

    String buildUrl(String encoding, String protocol, String serverAddress, boolean addVersions);

    String encodeValue(String protocol, String serverAddress);

    String decodeValue(String protocol, String serverAddress);

    String buildUrlWithPort(String protocol, String serverAddress, String appKey, int port, boolean addVersions);

    String buildSecureUrl(String versionName, String protocol, String serverAddress, int agentVersion, boolean addVersions);
}
