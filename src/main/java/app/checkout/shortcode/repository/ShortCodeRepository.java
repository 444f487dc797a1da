/*
 * Gives the same validateShortCode signature as ShortCodeService, answering with a single
 * NAFResponse or an error.
 */
package app.checkout.shortcode.repository;

import com.mirodor.flagship.core.model.NAFResponse;
import com.mirodor.flagship.ice.model.ShortCode;

import io.reactivex.Single;

public interface ShortCodeRepository {
    Single<NAFResponse> validateShortCode(ShortCode shortCode);
}
