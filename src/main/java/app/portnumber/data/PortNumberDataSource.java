/*
 * Domain-level port-in operations: fetch the carrier entries for an MDN as a list, and submit a
 * re-request as a Completable that signals only success or error.
 */
package app.portnumber.data;

import com.mirodor.flagship.servicesignup.portnumber.model.PortCarrierInfo;
import com.mirodor.flagship.servicesignup.portnumber.model.PortInReRequest;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface PortNumberDataSource {

    Single<List<PortCarrierInfo>> fetchPortCarrierInfo(String portinMdn);

    Completable submitPortInReRequest(PortInReRequest request);

}
