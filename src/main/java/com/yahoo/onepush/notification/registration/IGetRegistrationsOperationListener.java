package com.yahoo.onepush.notification.registration;

import java.util.List;

/**
 * Gets the result of a get-registrations call.
 */
public interface IGetRegistrationsOperationListener {
    void onComplete(GetRegistrationsOperationContext context, List<Registration> registrations);
}
