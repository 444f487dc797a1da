/*
 * Retrofit calls for number porting: a GET lists carrier info for an MDN, and a POST sends a
 * re-request body and completes with no payload.
 */
package app.portnumber.api;

import com.mirodor.flagship.servicesignup.portnumber.model.PortCarrierInfo;
import com.mirodor.flagship.servicesignup.portnumber.model.PortInReRequest;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PortNumberApi {

    /**
     * portinMdn goes into the query string, and basePath is encoded so its slashes stay as path
     * separators.
     */
    @GET("{basePath}/carrier")
    Single<List<PortCarrierInfo>> fetchPortCarrierInfo(
        @Path(value = "basePath", encoded = true) String basePath,
        @Query("portinMdn") String portinMdn
    );

    @POST("{basePath}/rerequest")
    Completable submitPortInReRequest(
        @Path(value = "basePath", encoded = true) String basePath,
        @retrofit2.http.Body PortInReRequest request
    );

}
