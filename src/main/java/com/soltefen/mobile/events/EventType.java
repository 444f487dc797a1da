/*
 * Names user and app events with a display label and a numeric category; category 0 marks taps and
 * long presses, 1 marks gestures, and both count as user interaction.
 */
package com.soltefen.mobile.events;

public enum EventType {

    Back("Navigate back", 2),
    Activity("View Loaded", 4),

    Tap("Tap", 0),
    SetText("SetText", 3),
    LongPress("Long Press", 0),

    /* gesture */
    Swipe("Swipe", 1),
    ZoomOut("Zoom Out", 1),
    ZoomIn("Zoom In", 1),
    Scroll("Scroll", 1),
    Tilt("Tilt", 2),

    UnHandledException("UnHandledException", 4),
    Alert("Alert", 4),
    NonNative("NonNative", 4),
    PageUnload("PageUnload", 3),
    Background("Background", 2);

    /**
     * Category values: 0 for taps and long presses, 1 for gestures; the other values are not user
     * interactions.
     */
    private int category;    // 1 = gesture; 0 and 1 count as user interaction
    private String label;

    EventType(String label, int category) {
        this.label = label;
        this.category = category;
    }

    public static EventType withLabel(String label) {
        EventType nonNative = NonNative;
        nonNative.label = label;
        return nonNative;
    }


    @Override
    public final String toString() {
        return label;
    }

    public static boolean isGesture(EventType type) {
        if (type == null) return false;
        return 1 == type.category;
    }

    public static boolean isUserInteraction(EventType type) {
        // E.g. Tap (0) and Scroll (1) count, while Back (2) and null do not.
        return (type != null && type.category == 0) || isGesture(type);
    }
}
