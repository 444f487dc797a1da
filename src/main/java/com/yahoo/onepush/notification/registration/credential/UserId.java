/*
 * Holds a user id type and its string value, set once by the constructor without null checks.
 */
package com.yahoo.onepush.notification.registration.credential;

public class UserId {
    private UserIdType mType;
    private String mValue;

    public UserId(UserIdType userType, String id) {
        mType = userType;
        mValue = id;
    }

    public UserIdType getType() {
        return mType;
    }

    public String getValue() {
        return mValue;
    }
}
