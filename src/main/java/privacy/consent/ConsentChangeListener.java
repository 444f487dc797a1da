package privacy.consent;

/**
 * A Listener interface for the developer to get notified about the user's privacy consent changes
 * or preferences. You can register this Listener by calling
 * {@link privacy.consent.PrivacyConsentClient#registerLegacyListener(ConsentChangeListener, java.lang.ref.WeakReference)}
 *
 * @deprecated Use {@link ConsentUpdateListener} instead
 */
@Deprecated
public interface ConsentChangeListener {

    /**
     * A callback that will be invoked when the User's consent changes.
     */
    void onConsentChanged();
}
