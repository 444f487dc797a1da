package app.cart;

import com.mirodor.flagship.core.model.NAFResponse;

import g.a.s;

import java.util.Map;

import retrofit2.z.q;

public interface NafRetrofitService {
    /**
     * basePath and path are joined with no separator: "/api" and "/cart" give "/api/cart", so path
     * must supply its own slash.
     */
    @retrofit2.z.m_2("{basePath}{path}")
    @retrofit2.z.j_2({"Content-Type: application/json"})
    s<NAFResponse> postRequest(@q(value = "basePath", encoded = true) String str, @q(value = "path", encoded = true) String str2, @retrofit2.z.a Map<String, String> map, @retrofit2.z.s Map<String, String> map2);
}
