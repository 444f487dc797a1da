package com.yahoo.onepush.notification.registration.credential;

/**
 * The kind of id a user credential carries.
 */
public enum UserIdType {
    YAHOO_GUID
}
