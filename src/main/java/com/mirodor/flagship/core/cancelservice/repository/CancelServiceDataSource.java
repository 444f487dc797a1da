/*
 * Data-source contract for the cancel-service flow: one call yields the termination date, the
 * other sends a cancel request, and both return an RxJava Single.
 */
package com.mirodor.flagship.core.cancelservice.repository;

import com.mirodor.flagship.core.service.model.CancelServiceRequestDTO;
import com.mirodor.flagship.core.service.model.CancelServiceResponseDTO;
import com.mirodor.flagship.core.service.model.TerminationDateDTO;

import io.reactivex.Single;

public interface CancelServiceDataSource {
  Single<TerminationDateDTO> getTerminationDate();

  Single<CancelServiceResponseDTO> cancelService(CancelServiceRequestDTO cancelServiceRequestDTO);
}
