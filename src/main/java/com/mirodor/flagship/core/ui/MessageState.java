/*
 * Carries one redelivered flag, which reads false until setRedelivered is called.
 */
package com.mirodor.flagship.core.ui;

public class MessageState {

    private boolean isRedelivered;

    public final boolean isRedelivered() {
        return isRedelivered;
    }

    public final void setRedelivered(boolean redelivered) {
        isRedelivered = redelivered;
    }

}
