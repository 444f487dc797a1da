package app.payment.api;

import com.mirodor.flagship.payment.model.AccessCodeDetails;
import com.mirodor.flagship.payment.model.CashPaymentStatus;
import com.mirodor.flagship.payment.model.LocationsRequest;
import com.mirodor.flagship.payment.model.LocationsResponse;

import g.a.s;

public interface PaymentService {
    s<CashPaymentStatus> getCashPaymentStatus();

    s<AccessCodeDetails> getAccessCodeDetails();

    /**
     * The only call here that takes an argument; the other two take none.
     */
    s<LocationsResponse> getLocations(LocationsRequest locationsRequest);
}
