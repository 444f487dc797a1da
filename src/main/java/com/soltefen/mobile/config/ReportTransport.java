/*
 * Transport contract used to fetch the secret-key and app configurations and to upload batches,
 * JSON, raw bytes, screenshots and HTTP info.
 */
package com.soltefen.mobile.config;

import com.soltefen.mobile.events.EventCategory;
import com.soltefen.mobile.exceptions.ConfigurationNotFoundException;

import java.net.ConnectException;
import java.util.Map;
import java.util.UUID;

public interface ReportTransport {

    /**
     * Both fetches throw ConnectException for transport or non-200 failures and
     * ConfigurationNotFoundException for 404 or an empty body.
     */
    String fetchSecretKeyConfiguration() throws ConnectException, ConfigurationNotFoundException;

    String fetchAppConfiguration(Map<String, String> httpParams) throws ConfigurationNotFoundException, ConnectException;

    /**
     * In HttpReportTransport, metadata must be non-null and type must be 0 or 1.
     */
    boolean sendBatch(byte[] metadata, String sessionId, int count, String clientKey, int type);

    /**
     * HttpReportTransport encrypts the data itself in sendJson and sendBytes, while sendJsonBytes
     * and sendScreenshot post the payload and client key as given.
     */
    boolean sendJson(String json, String sessionId, int count, EventCategory eventName, UUID correlationId);

    boolean sendBytes(byte[] payload, String sessionId, int count, UUID correlationId);

    boolean sendJsonBytes(byte[] payload, String sessionId, int count, EventCategory eventName, String clientKey, UUID correlationId);

    boolean sendScreenshot(byte[] payload, String sessionId, int count, String clientKey, UUID correlationId);

    boolean sendHttpInfo(String url, Object payload, Map<String, String> headers, String sessionId);

}
