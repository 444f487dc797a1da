/*
 * Declares three single-result RxJava calls for cash payment: access code details, the current
 * cash payment status, and a locations lookup driven by a LocationsRequest.
 */
package app.payment.service;

import com.mirodor.flagship.payment.model.AccessCodeDetails;
import com.mirodor.flagship.payment.model.CashPaymentStatus;
import com.mirodor.flagship.payment.model.LocationsRequest;
import com.mirodor.flagship.payment.model.LocationsResponse;

import io.reactivex.Single;

public interface PaymentLocationsApi {

    Single<AccessCodeDetails> getAccessCodeDetails();

    Single<CashPaymentStatus> getCashPaymentStatus();

    Single<LocationsResponse> fetchLocations(LocationsRequest request);

}
