package privacy.consent;

import java.util.Map;

/**
 * An interface to be implemented by the developer to supply User profile information.
 *
 * Your implementation of this class should be passed to methods in {@link PrivacyConsentClient}.
 *
 */
public interface UserIdentity {

    /**
     * @return UserId string used by your app. It's used to identify a user and store their specific Consent preferences.
     */
    String getUserId();

    /**
     * @return Map containing custom key values for the user.
     */
    Map<String, String> getCustomParams();
}
