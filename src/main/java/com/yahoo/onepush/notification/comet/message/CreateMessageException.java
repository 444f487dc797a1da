package com.yahoo.onepush.notification.comet.message;

/**
 * A comet message that could not be built or parsed.
 */
public class CreateMessageException extends Exception {
    public CreateMessageException(String message, Throwable cause) {
        super(message, cause);
    }
}
