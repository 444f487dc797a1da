/*
 * Declares validateShortCode with only the ShortCode argument, and no base path parameter.
 */
package app.checkout.shortcode.api;

import com.mirodor.flagship.core.model.NAFResponse;
import com.mirodor.flagship.ice.model.ShortCode;

import io.reactivex.Single;

public interface ShortCodeService {
    Single<NAFResponse> validateShortCode(ShortCode shortCode);
}
