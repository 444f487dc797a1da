/*
 * Cash payment reads with no base path argument. getLocations matches CashPaymentApi.findLocations
 * under a different name and takes the same LocationsRequest.
 */
package app.payment.api;

import com.mirodor.flagship.payment.model.AccessCodeDetails;
import com.mirodor.flagship.payment.model.CashPaymentStatus;
import com.mirodor.flagship.payment.model.LocationsRequest;
import com.mirodor.flagship.payment.model.LocationsResponse;

import io.reactivex.Single;

public interface PaymentService {
    Single<CashPaymentStatus> getCashPaymentStatus();

    Single<AccessCodeDetails> getAccessCodeDetails();

    Single<LocationsResponse> getLocations(LocationsRequest locationsRequest);
}
