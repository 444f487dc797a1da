/*
 * Declares two cancel-service calls, for the termination date and for sending a cancel request,
 * each returning a Single.
 */
package com.mirodor.flagship.core.cancelservice.endpoints;

import com.mirodor.flagship.core.service.model.CancelServiceRequestDTO;
import com.mirodor.flagship.core.service.model.CancelServiceResponseDTO;
import com.mirodor.flagship.core.service.model.TerminationDateDTO;

import io.reactivex.Single;

public interface CancelServiceApi {
  Single<TerminationDateDTO> getTerminationDate();

  Single<CancelServiceResponseDTO> cancelService(CancelServiceRequestDTO dto);
}
