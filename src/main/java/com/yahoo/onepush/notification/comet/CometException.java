package com.yahoo.onepush.notification.comet;

/**
 * A failure of the comet client: a transport, protocol or channel error.
 */
public class CometException extends Exception {
    public CometException(String message) {
        super(message);
    }

    public CometException(String message, Throwable cause) {
        super(message, cause);
    }
}
