package com.salesforce.android.sos.component;

/**
 * A part of the SOS session that is set up when the session starts and torn down when it ends.
 * {@link Components} finds the Components held in a parent's fields.
 */
public interface Component {
    void setup();

    void teardown();
}
