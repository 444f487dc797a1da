/*
 * Declares the Retrofit call that posts a ShortCode as the request body to the checkout validation
 * path and returns the NAFResponse as a Single.
 */
package app.checkout.shortcode.api;

import com.mirodor.flagship.core.model.NAFResponse;
import com.mirodor.flagship.ice.model.ShortCode;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ShortCodeApi {
    /**
     * Because basePath is marked encoded, Retrofit inserts it as is, so slashes in it stay path
     * separators.
     */
    @POST("{basePath}/shop/checkout/validateShortCode")
    Single<NAFResponse> validateShortCode(@Path(encoded = true, value = "basePath") String basePath, @retrofit2.http.Body ShortCode shortCode);
}
