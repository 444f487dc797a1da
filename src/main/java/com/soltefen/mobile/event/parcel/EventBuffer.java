/*
 * Contract for a buffer that takes events, reports its count and hands events out to a caller's
 * list, either partially or in full.
 */
package com.soltefen.mobile.event.parcel;

import java.util.List;

public interface EventBuffer {
    
    int size();
    void enqueue(EventInfo eventInfo);
    void drainTo(List<EventInfo> target);
    void flushAll(List<EventInfo> target);
}
