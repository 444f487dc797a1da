package app.portnumber.api;

import com.mirodor.flagship.servicesignup.portnumber.model.PortCarrierInfo;
import com.mirodor.flagship.servicesignup.portnumber.model.PortInReRequest;

import g.a.b_2;
import g.a.s;

import java.util.List;

import retrofit2.z.f_2;
import retrofit2.z.m_2;
import retrofit2.z.q;
import retrofit2.z.r;

public interface PortNumberApi {

    /**
     * Unlike the number lookups, portinMdn is not a path segment here. Only basePath appears in
     * this path.
     */
    @f_2("{basePath}/carrier")
    s<List<PortCarrierInfo>> fetchPortCarrierInfo(
        @q(value = "basePath", encoded = true) String basePath,
        @r("portinMdn") String portinMdn
    );

    /**
     * The path has no key segment, so every detail must travel in request.
     */
    @m_2("{basePath}/rerequest")
    b_2 submitPortInReRequest(
        @q(value = "basePath", encoded = true) String basePath,
        @retrofit2.z.a PortInReRequest request
    );

}
