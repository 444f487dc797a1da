/*
 * Moshi @FromJson converters that turn each parsed DTO into its response model. Once this class is
 * registered, Moshi can produce ServiceCancelResponse, UndoServiceCancelResponse and
 * TerminationDateResponse by first parsing their DTO forms.
 */
package com.mirodor.flagship.core.service.model

import com.squareup.moshi.FromJson

class ServiceCancelAdapters {
    @FromJson
    fun deserialize(value: CancelServiceResponseDTO): ServiceCancelResponse {
        return ServiceCancelResponse(value.status,value.message)
    }

    @FromJson
    fun deserialize(value: UndoCancelServiceResponseDTO): UndoServiceCancelResponse {
        return UndoServiceCancelResponse(value.status, value.message)
    }

    @FromJson
    fun deserialize(value: TerminationDateDTO): TerminationDateResponse {
        return TerminationDateResponse(value.currentDuedate, value.terminatesOn)
    }
}
