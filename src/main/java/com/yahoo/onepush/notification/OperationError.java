package com.yahoo.onepush.notification;

/**
 * The status an operation context reports to its listener.
 */
public enum OperationError {
    ERR_OK,
    ERR_NOT_IMPLEMENTED,
    ERR_REGISTER_FAILURE
}
