/*
 * Base operation context that pairs an operation error with the user credential it concerns and
 * adds that user's id to the inherited toString text.
 */
package com.yahoo.onepush.notification.registration;

import com.yahoo.onepush.notification.OperationContext;
import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.registration.credential.UserCredential;

abstract class RegistrationOperationBaseContext extends OperationContext {
    private UserCredential mUserCredential;
    public RegistrationOperationBaseContext(OperationError error, UserCredential credential) {
        super(error);
        mUserCredential = credential;
    }

    public UserCredential getUserCredential() {
        return mUserCredential;
    }

    @Override
    public String toString() {
        // A context built with a null credential throws NullPointerException here.
        return super.toString() + " user id: " + mUserCredential.getUserId();
    }
}
