/*
 * Fixed set of security timeout lengths, each holding its duration in milliseconds and matched to
 * one of six view IDs. fromMillis and fromResId turn a stored duration or a selected view ID back
 * into a constant, and getResId goes the other way, so a saved value can be shown as the selected
 * option.
 */
package com.quatador.mobile.platform.phoenix.core;

import java.util.concurrent.TimeUnit;

enum SecurityTimeout {
    FIFTEEN_SECONDS(TimeUnit.SECONDS.toMillis(15)),
    ONE_MINUTE(TimeUnit.MINUTES.toMillis(1)),
    FIVE_MINUTES(TimeUnit.MINUTES.toMillis(5)),
    FIFTEEN_MINUTES(TimeUnit.MINUTES.toMillis(15)),
    THIRTY_MINUTES(TimeUnit.MINUTES.toMillis(30)),
    ONE_HOUR(TimeUnit.HOURS.toMillis(1));

    private final long millis;

    SecurityTimeout(long millis) {
        this.millis = millis;
    }

    public static SecurityTimeout fromMillis(long millis) {
        // Only exact matches count, and ONE_MINUTE is the fallback: 60000 and any other value,
        // such as 120000 or 0, give ONE_MINUTE, while 300000 gives FIVE_MINUTES.
        if (millis == FIFTEEN_SECONDS.getMillis()) {
            return FIFTEEN_SECONDS;
        } else if (millis == FIVE_MINUTES.getMillis()) {
            return FIVE_MINUTES;
        } else if (millis == FIFTEEN_MINUTES.getMillis()) {
            return FIFTEEN_MINUTES;
        } else if (millis == THIRTY_MINUTES.getMillis()) {
            return THIRTY_MINUTES;
        } else if (millis == ONE_HOUR.getMillis()) {
            return ONE_HOUR;
        } else {
            return ONE_MINUTE;
        }
    }

    public static SecurityTimeout fromResId(int id) {
        // phoenix_security_timeout_1 has no branch of its own and reaches ONE_MINUTE through the
        // fallback, as does any unknown ID.
        if (id == ViewIds.phoenix_security_timeout_0) {
            return FIFTEEN_SECONDS;
        } else if (id == ViewIds.phoenix_security_timeout_2) {
            return FIVE_MINUTES;
        } else if (id == ViewIds.phoenix_security_timeout_3) {
            return FIFTEEN_MINUTES;
        } else if (id == ViewIds.phoenix_security_timeout_4) {
            return THIRTY_MINUTES;
        } else if (id == ViewIds.phoenix_security_timeout_5) {
            return ONE_HOUR;
        } else {
            return ONE_MINUTE;
        }
    }

    public long getMillis() {
        return millis;
    }

    public int getResId() {
        switch (this) {
            case FIFTEEN_SECONDS:
                return ViewIds.phoenix_security_timeout_0;
            case ONE_MINUTE:
                return ViewIds.phoenix_security_timeout_1;
            case FIVE_MINUTES:
                return ViewIds.phoenix_security_timeout_2;
            case FIFTEEN_MINUTES:
                return ViewIds.phoenix_security_timeout_3;
            case THIRTY_MINUTES:
                return ViewIds.phoenix_security_timeout_4;
            case ONE_HOUR:
                return ViewIds.phoenix_security_timeout_5;
            // Every constant has its own case, so this branch is not reached; it matches the
            // ONE_MINUTE fallback.
            default:
                return ViewIds.phoenix_security_timeout_1;
        }
    }
}
