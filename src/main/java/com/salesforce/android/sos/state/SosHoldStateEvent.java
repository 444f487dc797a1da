package com.salesforce.android.sos.state;

import com.salesforce.android.sos.api.SosHoldState;

import lombok.Data;

/**
 * Constructor arguments follow field order: the new state first, then the previous state.
 */
@Data
public class SosHoldStateEvent {
    private final SosHoldState mHoldState;
    private final SosHoldState mPreviousHoldState;
}
