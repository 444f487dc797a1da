package privacy.consent;

/**
 * Common type of the consent listeners a {@link PrivacyConsentClient} notifies.
 */
public interface ConsentBaseListener {
}
