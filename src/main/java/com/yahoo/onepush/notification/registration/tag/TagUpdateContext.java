/*
 * Tag-operation context that also carries the set of tags being updated. The set is kept by
 * reference, and toString adds nothing to the parent's user-id text.
 */
package com.yahoo.onepush.notification.registration.tag;

import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.registration.Registration;

import java.util.Set;

abstract class TagUpdateContext extends TagOperationBaseContext {

    private Set<String> mTags;

    public TagUpdateContext(OperationError error, Registration registration, Set<String> tags) {
        super(error, registration);
        mTags = tags;
    }

    public Set<String> getTags() {
        return mTags;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
