/*
 * Maps the error analytics field to the key string that getTag returns.
 */
package com.mirodor.flagship.core.analytics;

public enum ErrorTag {

    ERROR_MESSAGE("error_msg");

    private final String tagName;

    ErrorTag(String name) {
        this.tagName = name;
    }

    public String getTag() {
        return tagName;
    }
}
