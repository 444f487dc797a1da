/*
 * Maps user and device analytics fields, such as account, login state and advertising ID, to the
 * key strings that getTag returns.
 */
package com.mirodor.flagship.core.analytics;

public enum UserTag {

    ACCOUNT_ID("account_id"), GLOBAL_ID("global_id"), LOGIN_STATE("login_state"), SITE_LANGUAGE("site_language"), SITE_PLATFORM("site_platform"), DEVICE_ADVERTISING_ID("device_advertising_id");

    private final String tagName;

    UserTag(String name) {
        this.tagName = name;
    }

    public String getTag() {
        return tagName;
    }
}
