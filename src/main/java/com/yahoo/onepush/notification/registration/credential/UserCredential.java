package com.yahoo.onepush.notification.registration.credential;

/**
 *  Base type for the credentials used to register with the 1push SDK.
 *
 *  Each implementation of {@link UserCredential} sets the {@link UserId}.
 */
public abstract class UserCredential {
    private UserId mId;

    /**
     * Package-private, so only subclasses in this package can build a credential. A null id is
     * rejected here, so getUserId never dereferences null.
     */
    UserCredential(UserId id) {
        if (id == null) {
            throw new IllegalArgumentException("id can not be null");
        }
        mId = id;
    }

    /**
     * All id's should be returned as a string.
     * It is up to the caller to parse the string if the type of id (e.g. UUID) is different.
     *
     * @return id as a string.
     */
    public String getUserId() {
        return mId.getValue();
    }

}
