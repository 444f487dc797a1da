package com.yahoo.onepush.notification.attribute;

/**
 * Listener of a set-custom-attributes call.
 */
public interface ISetCustomAttributesOperationListener {
    void onComplete(SetCustomAttributesOperationContext context);
}
