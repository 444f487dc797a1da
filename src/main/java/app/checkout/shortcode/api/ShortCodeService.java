package app.checkout.shortcode.api;

import com.mirodor.flagship.core.model.NAFResponse;
import com.mirodor.flagship.ice.model.ShortCode;

import g.a.s;

/**
 * Same call as ShortCodeApi, but with no basePath argument.
 */
public interface ShortCodeService {
    s<NAFResponse> validateShortCode(ShortCode shortCode);
}
