/*
 * Exposes four handler chains by position, each through its head handler.
 */
package com.soltefen.mobile.capture.overlay;

public interface HandlerGroup {

    Handler2 getFirst();
    Handler2 getSecond();
    Handler2 getThird();
    Handler2 getFourth();
}
