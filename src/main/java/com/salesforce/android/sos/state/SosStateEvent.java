/*
 * Immutable event holding the new public state and the old one; Lombok's constructor takes them in
 * that order.
 */
package com.salesforce.android.sos.state;

import com.salesforce.android.sos.api.SosState;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(prefix = "m")
public class SosStateEvent {
    private final SosState mState;
    private final SosState mOldState;
}
