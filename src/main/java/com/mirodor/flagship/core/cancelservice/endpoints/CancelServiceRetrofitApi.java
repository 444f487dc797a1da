/*
 * Retrofit declarations for two cancel-service HTTP calls: a GET for the termination date and a
 * POST that sends the cancel request as the body.
 */
package com.mirodor.flagship.core.cancelservice.endpoints;

import com.mirodor.flagship.core.service.model.CancelServiceRequestDTO;
import com.mirodor.flagship.core.service.model.CancelServiceResponseDTO;
import com.mirodor.flagship.core.service.model.TerminationDateDTO;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit interface for the cancel-service endpoints.
 */
public interface CancelServiceRetrofitApi {

  /**
   * Because encoded is true, basePath goes into the URL as given, so its slashes stay path
   * separators; "a/b" yields "a/b/service/terminatedate".
   */
  @GET("{basePath}/service/terminatedate")
  Single<TerminationDateDTO> getTerminationDate(@Path(encoded = true, value = "basePath") String basePath);


  @POST("{basePath}/service/cancel")
  Single<CancelServiceResponseDTO> cancelService(@Path(encoded = true, value = "basePath") String basePath,
      @Body CancelServiceRequestDTO cancelServiceRequestDTO);
}
