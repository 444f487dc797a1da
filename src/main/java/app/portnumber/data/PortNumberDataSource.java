package app.portnumber.data;

import com.mirodor.flagship.servicesignup.portnumber.model.PortCarrierInfo;
import com.mirodor.flagship.servicesignup.portnumber.model.PortInReRequest;

import g.a.b_2;
import g.a.s;

import java.util.List;

/**
 * Mirrors PortNumberRepository method for method, with the same portinMdn and request arguments.
 */
public interface PortNumberDataSource {

    s<List<PortCarrierInfo>> fetchPortCarrierInfo(String portinMdn);

    b_2 submitPortInReRequest(PortInReRequest request);

}
