package com.yahoo.onepush.notification.attribute;

/**
 * Listener of an unset-custom-attributes call.
 */
public interface IUnsetCustomAttributesOperationListener {
    void onComplete(UnsetCustomAttributesOperationContext context);
}
