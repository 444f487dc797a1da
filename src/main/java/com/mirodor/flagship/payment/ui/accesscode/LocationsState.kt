/*
 * Models the payment locations request as Idle before a result, LocationList holding the response,
 * or Error carrying a GeneralError; fetchLocations emits Idle first.
 */
package com.mirodor.flagship.payment.ui.accesscode

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.FlowTemplateContent
import com.mirodor.flagship.payment.model.LocationsResponse

/**
 * States of the payment locations request.
 */
sealed class LocationsState : FlowTemplateContent() {

    object Idle : LocationsState()

    data class LocationList(val locations: LocationsResponse) : LocationsState()

    data class Error(val error: GeneralError = GeneralError()) : LocationsState()
}
