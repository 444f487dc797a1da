// Stand-in for the yconfig SDK's key of an experiment value (see ConfigManager): a domain and a
// parameter name, equal when both are.
package com.yahoo.android.yconfig.internal;

import java.util.Objects;

public final class PropertyKey {
    private final String domain;
    private final String name;

    public PropertyKey(String domain, String name) {
        this.domain = domain;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PropertyKey)) {
            return false;
        }
        PropertyKey other = (PropertyKey) o;
        return Objects.equals(domain, other.domain) && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(domain, name);
    }
}
