/*
 * Maps link analytics fields to key strings. ERROR_MESSAGE gives the same key as
 * ErrorTag.ERROR_MESSAGE.
 */
package com.mirodor.flagship.core.analytics;

public enum LinkTag {

    LINK_LOCATION("link_location"), LINK_TYPE("link_type"), TEALIUM_EVENT("tealium_event"), ERROR_MESSAGE("error_msg");

    private final String tagName;

    LinkTag(String name) {
        this.tagName = name;
    }

    public String getTag() {
        return tagName;
    }
}
