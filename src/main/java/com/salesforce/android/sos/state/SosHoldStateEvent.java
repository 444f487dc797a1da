/*
 * Immutable event holding the new hold state and the one it replaced; Lombok's constructor takes
 * them in that order.
 */
package com.salesforce.android.sos.state;

import com.salesforce.android.sos.api.SosHoldState;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(prefix = "m")
public class SosHoldStateEvent {
    private final SosHoldState mHoldState;
    private final SosHoldState mPreviousHoldState;
}
