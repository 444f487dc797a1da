package privacy.consent;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * PrivacyConsentClient exposes major functionalities of PrivacySDK such as storing and managing user's
 * consents.
 */
public interface PrivacyConsentClient {
    /**
     * Retrieves ad identifiers and user level key-value pairs.
     *
     * @return Map of ad identifiers and other user level information(if exists)
     */
    @Deprecated
    Map<String, String> getLegacyIdentifiers();

    /**
     * Returns whether the user is in the GDPR jurisdiction.
     */
    @Deprecated
    boolean isGdprJurisdictionLegacy();

    /**
     * Registers a listener to be notified when the user's consent changes.
     *
     * @param listener      Listener of type ConsentChangeListener
     * @param handler       Handler where the UI callback is invoked from
     * @deprecated
     */
    @Deprecated
    void registerLegacyListener(@NonNull ConsentChangeListener listener,
                                @Nullable WeakReference<Handler> handler);

    /**
     * Makes a request to the server to look up a user's Consent record.
     *
     * @param userIdentity User profile information like userId
     * @param adsIdentifier Advertising ids like Android Id or GP Ads id
     * @param requestParams Object holding necessary information to initiate a Consent request
     */
    void fetchConsentRecord(@Nullable UserIdentity userIdentity,
                            @Nullable Map<String, String> adsIdentifier,
                            @NonNull ConsentRequestParams requestParams);

    /**
     * Proactively changes the consent flag.
     *
     * @param userIdentity UserIdentity object retrieved from the delegate
     * @param isOptedIn True if the user is opting into the consent flag, false otherwise.
     */
    void setConsentOptIn(@Nullable UserIdentity userIdentity, boolean isOptedIn);

    /**
     * Clears the user's consent.
     *
     * @param userIdentity UserIdentity object retrieved from the delegate
     */
    void clearConsent(@Nullable UserIdentity userIdentity);

    /**
     * Clears the consent of the user with the given id (null: no user).
     */
    void clearConsent(@Nullable String userId);

    /**
     * Clears the user's data.
     *
     * @param reason The reason to call this method.
     */
    void clearUserData(@NonNull String reason);

    /**
     * Checks if consent record is outdated and if so will fetch the latest consent record from the backend
     *
     * @param userIdentity UserIdentity object retrieved from the delegate
     */
    void refreshConsent(@Nullable UserIdentity userIdentity);

    /**
     * Returns saved Consent String and the user's jurisdiction information
     */
    ConsentData getConsentData();

    /**
     * Returns whether or not the user has opted out of their personal data being sold.
     */
    boolean isOptedOut();

    /**
     * Adds a listener to get notified about the status of the latest consent record fetched for the user.
     *
     * @param listener ConsentBaseListener
     */
    void addListener(@NonNull ConsentBaseListener listener);

    /**
     * Saves the given identifiers
     * @param userIdentity UserIdentity object retrieved from the delegate
     * @param adsIdentifier Advertising ids like Android Id or GP Ads id
     */
    void saveIdentifiers(@Nullable UserIdentity userIdentity,
                         @NonNull Map<String, String> adsIdentifier);
}
