/*
 * Outcome of one request: a success flag, how many events were sent, a security flag and an
 * optional string payload.
 */
package com.soltefen.mobile.service.dispatch;

public final class SendResult {

    /**
     * Shared instances with completedEvents 0; their non-final fields are shared by everyone who
     * holds them.
     */
    static final SendResult SUCCESS = new SendResult(true);
    static final SendResult FAILURE = new SendResult(false);

    public final boolean success;
    public int completedEvents = 0;
    public boolean securityBreach = false;
    public String customData;

    public SendResult(boolean success) {
        this.success = success;
    }

    public SendResult(boolean success, int completedEvents) {
        this(success);
        this.completedEvents = completedEvents;
    }
    public SendResult(boolean success, String arg) {
       this(success);
        this.customData = arg;
    }

}
