/*
 * Category labels; toString returns the label, which AnalyticsManager.logEvent sends as ecat, so
 * SCREEN_VIEW goes out as "screenview" and ROTATE_SCREEN as "rotate_screen".
 */
package analytics.core;

public enum EventCategory {
    LIFECYCLE("lifecycle"),
    SCROLL("scroll"),
    SWIPE("swipe"),
    ZOOM("zoom"),
    ROTATE_SCREEN("rotate_screen"),
    TAP("tap"),
    CLICK("click"),
    SCREEN_VIEW("screenview"),
    NOTIFICATION("notification"),
    UNCATEGORIZED("uncategorized");
    final String label;

    EventCategory(String category) {
        this.label = category;
    }

    @Override
    public String toString() {
        return label;
    }
}
