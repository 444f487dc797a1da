package com.yahoo.onepush.notification.registration.tag;

import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.registration.Registration;

import java.util.Set;

/**
 * The status of an unset-tags call with the tags it was given.
 */
public class UnsetTagsOperationContext extends TagUpdateContext {
    public UnsetTagsOperationContext(OperationError error, Registration registration, Set<String> tags) {
        super(error, registration, tags);
    }
}
