package privacy.consent;

import androidx.annotation.Nullable;

/**
 * A Listener interface for developers to get notified about the Consent record received for the user.
 * You can register this listener interface by calling
 * {@link privacy.consent.PrivacyConsentClient#addListener(ConsentBaseListener)}
 */
public interface ConsentDataListener extends ConsentBaseListener {

    /**
     * This call back will be invoked when the Consent record for a given userId is received.
     *
     * @param consentData Object holding consent information
     */
    void onConsentDataReceived(@Nullable ConsentData consentData);
}
