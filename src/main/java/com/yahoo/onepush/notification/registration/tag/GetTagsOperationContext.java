package com.yahoo.onepush.notification.registration.tag;

import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.registration.Registration;

/**
 * The status of a get-tags call on a registration.
 */
public class GetTagsOperationContext extends TagOperationBaseContext {
    public GetTagsOperationContext(OperationError error, Registration registration) {
        super(error, registration);
    }
}
