package com.mirodor.flagship.core.cache;

import io.reactivex.Completable;

public interface PageTracker {
    /**
     * Only an event name is passed; implementations decide what the returned Completable does.
     */
    Completable trackEvent(String name);
}
