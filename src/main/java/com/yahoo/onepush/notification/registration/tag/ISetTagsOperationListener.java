package com.yahoo.onepush.notification.registration.tag;

/**
 * Gets the result of a set-tags call.
 */
public interface ISetTagsOperationListener {
    void onComplete(SetTagsOperationContext context);
}
