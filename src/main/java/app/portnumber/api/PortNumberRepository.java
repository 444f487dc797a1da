/*
 * The same two port-in calls as PortNumberApi without the base path, which implementations must
 * supply, so callers pass only the MDN or the request.
 */
package app.portnumber.api;

import com.mirodor.flagship.servicesignup.portnumber.model.PortCarrierInfo;
import com.mirodor.flagship.servicesignup.portnumber.model.PortInReRequest;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface PortNumberRepository {

    Single<List<PortCarrierInfo>> fetchPortCarrierInfo(String portinMdn);

    Completable submitPortInReRequest(PortInReRequest request);

}
