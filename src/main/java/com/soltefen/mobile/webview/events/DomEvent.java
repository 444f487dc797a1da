/*
 * Holds one DOM interaction reported from a web page: element names, action type, text input,
 * timestamp, page url and sensitivity flag, plus an optional document size and start/end points.
 * DomEventParser builds instances through the package-private constructors, and every field is
 * final, so an event can't change after parsing.
 */
package com.soltefen.mobile.webview.events;

import android.graphics.Point;

import com.soltefen.mobile.events.EventType;

public class DomEvent {

    public final String className, visualName, identifier, input,beaconValue,url;
    public final long timestamp;
    public final EventType action;
    private final Point documentSize;
    public final boolean sensitive;
    public final Point start;
    private final Point end;

    /**
     * Used when the JSON has no actionData block; it delegates with start and end set to null.
     */
    DomEvent(final String className,
             final EventType action,
             final String identifier,
             final String visualName,
             final String input,
             final long timestamp,
             final String beaconValue,
             final Point documentSize,
             final String url,
             final boolean sensitive) {
        this(className,action,identifier,visualName,input,timestamp,
                beaconValue,documentSize,url,sensitive,null,null);

    }

    /**
     * Stores each argument as given with no checks, so any field, including action, may be null.
     */
    DomEvent(final String className,
             final EventType action,
             final String identifier,
             final String visualName,
             final String input,
             final long timestamp,
             final String beaconValue,
             final Point documentSize,
             final String url,
             final boolean sensitive, final Point start, final Point end) {
        this.className = className;
        this.action = action;
        this.identifier = identifier;
        this.input = input;
        this.timestamp = timestamp;
        this.beaconValue=beaconValue;
        this.visualName=visualName;
        this.documentSize=documentSize;
        this.url=url;
        this.sensitive=sensitive;
        this.start=start;
        this.end=end;
    }




    /**
     * Prints only className, action, identifier and input, so url, timestamp and beaconValue stay
     * out of the dispatcher's debug log line.
     */
    @Override
    public String toString() {
        return "DomEvent{" +
                "className='" + className + '\'' +
                ", action='" + action + '\'' +
                ", identifier='" + identifier + '\'' +
                ", input='" + input + '\'' +
                '}';
    }
}
