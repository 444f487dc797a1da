package app.checkout.shortcode.api;

import com.mirodor.flagship.core.model.NAFResponse;
import com.mirodor.flagship.ice.model.ShortCode;

import g.a.s;

import retrofit2.z.m_2;
import retrofit2.z.q;

public interface ShortCodeApi {
    /**
     * The path starts with whatever basePath the caller passes, followed by
     * /shop/checkout/validateShortCode.
     */
    @m_2("{basePath}/shop/checkout/validateShortCode")
    s<NAFResponse> validateShortCode(@q(encoded = true, value = "basePath") String str, @retrofit2.z.a ShortCode shortCode);
}
