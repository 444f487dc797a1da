/*
 * Collects IdentifiersProvider instances in a lazily created singleton and merges their maps on
 * request. register checks for null and then adds the provider inside a task passed to
 * PrivacyThreadPoolUtil.execute rather than directly. getIdentifiers iterates the copy-on-write
 * set, which gives it a snapshot even while a provider is being added.
 */
package privacy.consent;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PrivacyRegistry {
    private static PrivacyRegistry instance;

    /**
     * A set, so registering the same provider twice keeps one entry. Copy-on-write iteration
     * follows insertion order.
     */
    private final Set<IdentifiersProvider> clients = new CopyOnWriteArraySet<>();

    private PrivacyRegistry() {
    }

    static Map<String, String> getIdentifiers() {
        final Set<IdentifiersProvider> registrants = getInstance().clients;
        Map<String, String> combinedIdentifiers = new HashMap<>();

        for (IdentifiersProvider registrant: registrants) {
            final Map<String, String> registrantIdentifiers = registrant.getIdentifiers();
            // Later providers overwrite earlier ones on duplicate keys, so the last-registered
            // provider wins a clash.
            combinedIdentifiers.putAll(registrantIdentifiers);
        }

        return combinedIdentifiers;
    }

    @VisibleForTesting
    private static synchronized PrivacyRegistry getInstance() {
        if (instance == null) {
            instance = new PrivacyRegistry();
        }

        return instance;
    }

    /**
     * Register for an identifiers provider and intercept getIdentifiers
     *
     * @param client An implementation of IdentifiersProvider
     */
    public static void register(@NonNull IdentifiersProvider client) {
        // An explicit check, because @NonNull is not enforced at runtime.
        if (client == null) {
            throw new NullPointerException("Privacy clients cannot be null");
        }

        getInstance().addClient(client);
    }

    @WorkerThread
    void addClient(@NonNull final IdentifiersProvider client) {
        PrivacyThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Writes through getInstance() rather than this, so providers always land in the
                // singleton's set.
                getInstance().clients.add(client);
            }
        });
    }
}
