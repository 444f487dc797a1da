package com.yahoo.onepush.notification.registration.tag;

import java.util.Set;

/**
 * Gets the result of a get-tags call.
 */
public interface IGetTagsOperationListener {
    void onComplete(GetTagsOperationContext context, Set<String> tags);
}
