/*
 * Retrofit calls for cash payment status, access code details and location search, each rooted at
 * an unencoded basePath.
 */
package app.payment.api;

import com.mirodor.flagship.payment.model.AccessCodeDetails;
import com.mirodor.flagship.payment.model.CashPaymentStatus;
import com.mirodor.flagship.payment.model.LocationsRequest;
import com.mirodor.flagship.payment.model.LocationsResponse;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CashPaymentApi {
    @retrofit2.http.GET("{basePath}/status")
    Single<CashPaymentStatus> getCashPaymentStatus(@Path(encoded = true, value = "basePath") String basePath);

    /**
     * Location search is a POST that sends the LocationsRequest as the serialized body. The two
     * status reads are GETs that take nothing beyond the base path.
     */
    @POST("{basePath}/locations")
    Single<LocationsResponse> findLocations(@Path(encoded = true, value = "basePath") String basePath, @retrofit2.http.Body LocationsRequest locationsRequest);

    @retrofit2.http.GET("{basePath}/accesscode")
    Single<AccessCodeDetails> getAccessCodeDetails(@Path(encoded = true, value = "basePath") String basePath);
}
