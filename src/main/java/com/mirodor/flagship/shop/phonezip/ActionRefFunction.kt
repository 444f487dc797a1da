/*
 * Adapts the screen's executeActionRefToInfo into a plain function value by forwarding each
 * NAFActionRef it receives unchanged.
 */
package com.mirodor.flagship.shop.phonezip

import com.mirodor.flagship.core.model.NAFActionRef

class ActionRefFunction(private val receiver: PhoneZipScreen) :
    (NAFActionRef) -> Unit {

    override fun invoke(actionRef: NAFActionRef) {
        receiver.executeActionRefToInfo(actionRef)
    }
}
