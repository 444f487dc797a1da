/*
 * Groups the enum Kind, which lists thirteen event categories from Touch through Metrics.
 */
package com.soltefen.mobile.event.parcel;

public interface EventTypes {
    enum Kind {
        Touch,
        Activity,
        Key,
        Tilt,
        View,
        Web,
        Dialog,
        Crash,
        Custom,
        PayLoad,
        PageUnload,
        AppBackground,
        Metrics
    }
}
