/*
 * Builds a PortInstructions formatter from one carrier's info and the input type, so callers don't
 * call the constructor directly.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui

import com.mirodor.flagship.servicesignup.portnumber.model.PortCarrierInfo

class PortInstructionsTransformerFactory constructor() {
    fun createFormatter(portCarrierInfo: PortCarrierInfo, portInformationEntryScreen: PortInputType): PortInstructions {
        return PortInstructions(portCarrierInfo, portInformationEntryScreen)
    }
}
