// Stand-in for the phoenix "delight" module (an optional add-on of the sign-in SDK that no
// registry serves): the delight moments the account screens ask about.
package com.quatador.mobile.platform.phoenix.delight;

public enum DelightEvent {
    MEMBER_CENTER_TENURE,
    ACCOUNT_TOGGLE_ON
}
