package app.payment.api;

import com.mirodor.flagship.payment.model.AccessCodeDetails;
import com.mirodor.flagship.payment.model.CashPaymentStatus;
import com.mirodor.flagship.payment.model.LocationsRequest;
import com.mirodor.flagship.payment.model.LocationsResponse;

import g.a.s;

import retrofit2.z.m_2;
import retrofit2.z.q;

/**
 * Every path is relative to the basePath argument: /status, /locations and /accesscode.
 */
public interface CashPaymentApi {
    @retrofit2.z.f_2("{basePath}/status")
    s<CashPaymentStatus> getCashPaymentStatus(@q(encoded = true, value = "basePath") String str);

    /**
     * The only call here that carries a LocationsRequest alongside basePath.
     */
    @m_2("{basePath}/locations")
    s<LocationsResponse> findLocations(@q(encoded = true, value = "basePath") String str, @retrofit2.z.a LocationsRequest locationsRequest);

    @retrofit2.z.f_2("{basePath}/accesscode")
    s<AccessCodeDetails> getAccessCodeDetails(@q(encoded = true, value = "basePath") String str);
}
