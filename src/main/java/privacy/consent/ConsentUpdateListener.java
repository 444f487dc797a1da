package privacy.consent;

import androidx.annotation.Nullable;

/**
 * A Listener interface for developers to get notified about the latest Consent settings of the user.
 * You can register this listener interface by calling
 * {@link privacy.consent.PrivacyConsentClient#addListener(ConsentBaseListener)}
 */
public interface ConsentUpdateListener extends ConsentBaseListener {

    /**
     * This call back will be invoked when the User's consent changes.
     *
     * @param consentData Object holding consent information
     */
    void onConsentUpdated(@Nullable ConsentData consentData);
}
