package com.yahoo.onepush.notification.registration;

/**
 * Gets the result of a register call: the registration, or null when it failed.
 */
public interface IRegisterOperationListener {
    void onComplete(RegisterOperationContext context, Registration registration);
}
