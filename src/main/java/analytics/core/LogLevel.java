package analytics.core;

/**
 * Privacy mode / log level of the analytics SDK; levels compare by value.
 */
public enum LogLevel {
    NONE(0), BASIC(1), VERBOSE(2);

    public final int value;

    LogLevel(int value) {
        this.value = value;
    }

    public int getLevel() {
        return value;
    }
}
