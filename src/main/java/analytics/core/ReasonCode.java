package analytics.core;

/**
 * Why an event is sent.
 */
public enum ReasonCode {
    USER_ANALYTICS
}
