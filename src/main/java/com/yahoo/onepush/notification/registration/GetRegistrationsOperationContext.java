package com.yahoo.onepush.notification.registration;

import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.registration.credential.UserCredential;

/**
 * The status of a get-registrations call for one credential.
 */
public class GetRegistrationsOperationContext extends RegistrationOperationBaseContext {
    public GetRegistrationsOperationContext(OperationError error, UserCredential credential) {
        super(error, credential);
    }
}
