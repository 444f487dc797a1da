package com.soltefen.mobile.events;

/**
 * Encapsulates all instrumentable and relevant data related to a HTTP in the process of capturing.
 */
public final class HttpRecord {
    /**
     * the url that was opened
     */
    public final String url;

    /**
     * HTTP method used in the request
     */
    public final String method;
    /**
     * the status of the connection object as returned from the response
     */
    public final int responseCode;

    /**
     * the request event that was sent
     */
    public final MessageSnapshot request;

    /**
     * response message settings
     */
    public final MessageSnapshot response;
    /**
     * Duration of the request in millis
     */
    public final long durationMillis;
    /**
     * millis from epoch of when request started
     */
    public final long startTime;

    /**
     * Times are in milliseconds. Example: startTime 1000 with completion 1250 gives durationMillis
     * 250. responseCode is read from the connection, apart from the snapshots' status codes.
     */
    public HttpRecord(String url, String method, int responseCode, MessageSnapshot request, MessageSnapshot response,
                      long durationMillis, long startTime) {
        this.url = url;
        this.method = method;
        this.responseCode = responseCode;
        this.request = request;
        this.response = response;
        this.durationMillis = durationMillis;
        this.startTime = startTime;
    }
}
