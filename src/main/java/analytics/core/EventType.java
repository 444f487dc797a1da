/*
 * Event kinds; AnalyticsManager.logEvent sends the lowercased name as etype, e.g. SCREENVIEW as
 * "screenview".
 */
package analytics.core;

public enum EventType {
    STANDARD,
    SCREENVIEW,
    LIFECYCLE,
    TIMED_START,
    TIMED_END,
    NOTIFICATION,
    CLICK
}
