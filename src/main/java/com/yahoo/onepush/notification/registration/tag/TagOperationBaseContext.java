/*
 * Base context for tag operations. It adds the Registration to the error carried by
 * OperationContext, and its toString appends that registration's user id.
 */
package com.yahoo.onepush.notification.registration.tag;

import com.yahoo.onepush.notification.OperationContext;
import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.registration.Registration;

abstract class TagOperationBaseContext extends OperationContext {

    private Registration mRegistration;

    /**
     * The registration is stored as given and must be non-null for toString to work.
     */
    TagOperationBaseContext(OperationError error, Registration registration) {
        super(error);
        mRegistration = registration;
    }

    public Registration getRegistration() {
        return mRegistration;
    }

    @Override
    public String toString() {
        return super.toString() + " userId: " + mRegistration.getUserCredential().getUserId();
    }

}
