/*
 * Contract for a queued event that exposes its session, thread, id, category and bytes, counts
 * retries, records its outcome through markSent or markFailed, and also acts as a RequestCallback.
 */
package com.soltefen.mobile.event.parcel;

import com.soltefen.mobile.config.RequestCallback;
import com.soltefen.mobile.events.EventCategory;

public interface QueueableEvent extends ParcelableEvent, RequestCallback {

    String description();
    int retryCount();
    void markFailed();
    void markSent();

    String sessionId();
    String threadName();
    String eventId();

    ByteArrayKey contentKey();
    EventCategory kind();
    byte[] rawBytes();

    boolean isRaw();
}
