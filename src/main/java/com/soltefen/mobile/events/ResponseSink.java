package com.soltefen.mobile.events;

import java.io.IOException;

/**
 * Callback for captured response payload and completion status
 */
interface ResponseSink {
    /**
     * called when payload copied and end of stream reached
     *
     * @param data      to process
     * @param lenth     number of bytes read
     * @param truncated the captured data is bounded by the max capacity
     */
    void onPayload(byte[] data, long lenth, boolean truncated) throws IOException;

    /**
     * called when the scheduled completion of the request runs
     *
     * @param statusCode completion status
     */
    void onStatus(int statusCode) throws IOException;

}
