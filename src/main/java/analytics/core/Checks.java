/*
 * Static null checks: check throws IllegalArgumentException with the given message on null, and
 * valueOrDefault returns its first argument unless it is null, e.g. valueOrDefault(null, 5) gives
 * 5.
 */
package analytics.core;

/**
 * Argument checks of the public entry points.
 */
final class Checks {
    static final class Args {
        static void check(Object value, String message) {
            if (value == null) {
                throw new IllegalArgumentException(message);
            }
        }

        static <T> T valueOrDefault(T value, T defaultValue) {
            return value != null ? value : defaultValue;
        }
    }
}
