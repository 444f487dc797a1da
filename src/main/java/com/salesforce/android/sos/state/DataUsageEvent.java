/*
 * Holds a snapshot of the device-wide counts of bytes sent and received, along with the counts
 * added since a session baseline. All four values are fixed at construction.
 */
package com.salesforce.android.sos.state;

public class DataUsageEvent {
    private final long mBytesSent;
    private final long mBytesReceived;
    private final long mSessionBytesSent;
    private final long mSessionBytesReceived;

    /**
     * The argument order is total sent, total received, session sent, session received.
     */
    public DataUsageEvent(long bytesSent, long receivedBytes, long sessionBytesSent, long sessionBytesReceived) {
        mBytesSent = bytesSent;
        mBytesReceived = receivedBytes;
        mSessionBytesSent = sessionBytesSent;
        mSessionBytesReceived = sessionBytesReceived;
    }

    public long getBytesReceived() {
        return mBytesReceived;
    }

    public long getBytesSent() {
        return mBytesSent;
    }

    public long getSessionBytesReceived() {
        return mSessionBytesReceived;
    }

    public long getSessionBytesSent() {
        return mSessionBytesSent;
    }
}
