package com.mirodor.flagship.core.u.providers;

import g.a.s;

/**
 * Supplies a single String value.
*/
public interface StringSource {
    /**
     * Read by OmniscriptViewModel and AppListViewModel through their factories.
     */
    s<String> get();
}
