package com.mirodor.flagship.core.u.providers;

import io.reactivex.Single;

/**
 * Supplies a single String value.
*/
public interface StringSource {
    /**
     * Read by OmniscriptViewModel and AppListViewModel through their factories.
     */
    Single<String> get();
}
