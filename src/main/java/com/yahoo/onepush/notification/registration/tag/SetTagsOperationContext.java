package com.yahoo.onepush.notification.registration.tag;

import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.registration.Registration;

import java.util.Set;

/**
 * The status of a set-tags call with the tags it was given.
 */
public class SetTagsOperationContext extends TagUpdateContext {
    public SetTagsOperationContext(OperationError error, Registration registration, Set<String> tags) {
        super(error, registration, tags);
    }
}
