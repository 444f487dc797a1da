/*
 * Classifies events by a fixed int code per constant and maps a code back to its constant through
 * a static table.
 */
package com.soltefen.mobile.events;

import java.util.HashMap;
import java.util.Map;

/**
 * Inner classification of events, looked up by code.
 */
public enum EventCategory {
    userEvent(0), crashReport(1), custom(2), configuration(3), rawCapture(4), domEvent(5), deviceStats(6),
    batchEvent(7), clickMap(8);

    public static EventCategory fromCode(int code){
        // Codes outside the table, such as 9, give null.
        return codes.get(code);
    }

    private static Map<Integer,EventCategory> codes = new HashMap<>();
    public int code;

    EventCategory(int code){
        this.code = code;
    }

    static {
        for (EventCategory cat : EventCategory.values()){
            codes.put(cat.code, cat);
        }
    }
}
