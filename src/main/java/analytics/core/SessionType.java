package analytics.core;

/**
 * Session types
 */
public enum SessionType {
    UNKNOWN("unknown"),
    DEEP_LINK("deeplink"),
    LAUNCHER("launcher"),
    MULTITASK("multitask"),
    NOTIFICATION("notification"),
    WIDGET("widget"),
    ;

    private final String value;

    SessionType(String value) {
        this.value = value;
    }

    /**
     * Get session type from string value.
     * @param value type
     * @return session type
     * @throws IllegalArgumentException
     */
    static SessionType fromValue(String value) throws IllegalArgumentException {
        // Matches against toString(), the lowercase value, so "deeplink" matches and "DEEP_LINK"
        // throws. The match is case-sensitive.
        for (SessionType type : SessionType.values()) {
            if (type.toString().equals(value)) {
                return type;
            }
        }

        throw new IllegalArgumentException("Unknown type " + value);
    }

    @Override
    public String toString() {
        return value;
    }
}
