package app.payment.service;

import com.mirodor.flagship.payment.model.AccessCodeDetails;
import com.mirodor.flagship.payment.model.CashPaymentStatus;
import com.mirodor.flagship.payment.model.LocationsRequest;
import com.mirodor.flagship.payment.model.LocationsResponse;

import g.a.s;

/**
 * Cash payment lookups: access code details, cash payment status, and locations matching a given
 * request.
 */
public interface PaymentLocationsApi {

    s<AccessCodeDetails> getAccessCodeDetails();

    s<CashPaymentStatus> getCashPaymentStatus();

    s<LocationsResponse> fetchLocations(LocationsRequest request);

}
