package com.soltefen.mobile.events;

import java.util.List;
import java.util.Map;

/**
 * Encapsulates the relevant data of the message of the connection both in request and response respectively.
 */
public final class MessageSnapshot {

    /**
     * http headers
     */
    public final Map<String, List<String>> headers;

    /**
     * message body
     */
    public final byte[] body;
    /**
     * total length of the message body
     */
    public final long bodyLength;

    /**
     * snapshot was truncated due to limit constraints
     */
    public final boolean truncated;

    /**
     * completion status of the message
     */
    public final int statusCode;

    /**
     * Values are stored as given. When truncated is true, body holds fewer bytes than bodyLength.
     * Request snapshots carry status 0.
     */
    public MessageSnapshot(Map<String, List<String>> headers, byte[] body, long bodyLength, boolean truncated,
                           int statusCode) {
        this.headers = headers;
        this.body = body;
        this.bodyLength = bodyLength;
        this.truncated = truncated;
        this.statusCode = statusCode;
    }
}
