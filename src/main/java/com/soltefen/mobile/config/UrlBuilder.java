/*
 * Builds report, key and configuration URLs from a base URL, app id, session id and, in two
 * variants, a port.
 */
package com.soltefen.mobile.config;

/**
 * Builds the collector's report, key and configuration URLs.
 */
interface UrlBuilder {

    String buildUrl(String baseUrl, String appId, String sessionId, boolean active);

    String buildKeyUrl(String url, String configName);

    String buildConfigurationUrl(String url, String configName);

    String buildUrlWithPort(String baseUrl, String appId, String sessionId, int port, boolean active);

    String buildSecureUrl(String baseUrl, String appId, String sessionId, int port, boolean active);
}
