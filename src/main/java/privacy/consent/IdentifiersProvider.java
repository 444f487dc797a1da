/*
 * Supplies identifier pairs; PrivacyRegistry merges those of all registered providers.
 */
package privacy.consent;

import java.util.Map;

public interface IdentifiersProvider {
    Map<String, String> getIdentifiers();
}
