/*
 * Contract for reading the cookies whose names appear in the given key collection as one string.
 */
package com.soltefen.mobile.config;

import java.util.Collection;

public interface CookieReader {
    String readCookies(Collection<String> keys);
}
