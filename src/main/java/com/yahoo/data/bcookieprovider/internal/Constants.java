package com.yahoo.data.bcookieprovider.internal;

/**
 * Values shared by the cookie actors.
 */
public final class Constants {
    /** Max age of the provider's cookies. */
    public static final long ONE_YR_SECONDS = 365L * 24 * 60 * 60;

    /** The 32 characters a B cookie is written in, one per 5 bits. */
    public static final char[] ENCODE_ARRAY = "0123456789abcdefghijklmnopqrstuv".toCharArray();

    private Constants() {
    }
}
