package app.portnumber.api;

import com.mirodor.flagship.servicesignup.portnumber.model.PortCarrierInfo;
import com.mirodor.flagship.servicesignup.portnumber.model.PortInReRequest;

import g.a.b_2;
import g.a.s;

import java.util.List;

/**
 * Carrier info is keyed by the port-in MDN. A re-request sends its whole PortInReRequest.
 */
public interface PortNumberRepository {

    s<List<PortCarrierInfo>> fetchPortCarrierInfo(String portinMdn);

    b_2 submitPortInReRequest(PortInReRequest request);

}
