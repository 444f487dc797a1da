/*
 * Dagger factory that builds a new OmniscriptNavigator from a StringSource each time get is
 * called.
 */
package app.cart;

import com.mirodor.flagship.core.u.providers.StringSource;

import dagger.internal.Factory;

public final class StackHelperFactory implements Factory<OmniscriptNavigator> {
    private final javax.inject.Provider<StringSource> omniscriptRepository;

    public StackHelperFactory(javax.inject.Provider<StringSource> omniscriptRepository) {
        this.omniscriptRepository = omniscriptRepository;
    }

    public static StackHelperFactory create(javax.inject.Provider<StringSource> omniscriptRepository) {
        return new StackHelperFactory(omniscriptRepository);
    }

    @Override
    public OmniscriptNavigator get() {
        return new OmniscriptNavigator(omniscriptRepository.get());
    }
}
