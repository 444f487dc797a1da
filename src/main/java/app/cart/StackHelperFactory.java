package app.cart;

import com.mirodor.flagship.core.u.providers.StringSource;

import d.b.e_2;

public final class StackHelperFactory implements e_2<OmniscriptNavigator> {
    private final h.a.a<StringSource> provider;

    public StackHelperFactory(h.a.a<StringSource> provider) {
        this.provider = provider;
    }

    public static StackHelperFactory create(h.a.a<StringSource> provider) {
        return new StackHelperFactory((provider));
    }

    /**
     * Every call builds a new OmniscriptNavigator around the StringSource current at that moment.
     */
    @Override
    public OmniscriptNavigator get() {
        return new OmniscriptNavigator(provider.get());
    }
}
