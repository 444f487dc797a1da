package com.yahoo.onepush.notification.registration.tag;

/**
 * Gets the result of an unset-tags call.
 */
public interface IUnsetTagsOperationListener {
    void onComplete(UnsetTagsOperationContext context);
}
