/*
 * Describes a Retrofit JSON POST that returns one NAFResponse.
 */
package app.cart;

import com.mirodor.flagship.core.model.NAFResponse;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Path;

public interface NafRetrofitService {
    /**
     * basePath and path are joined with no separator and inserted without encoding, so any slash
     * between them must come from the values themselves. params is sent as the body and query as
     * URL parameters.
     */
    @retrofit2.http.POST("{basePath}{path}")
    @retrofit2.http.Headers({"Content-Type: application/json"})
    Single<NAFResponse> postRequest(@Path(value = "basePath", encoded = true) String basePath, @Path(value = "path", encoded = true) String path, @retrofit2.http.Body Map<String, String> params, @retrofit2.http.QueryMap Map<String, String> query);
}
