package com.mirodor.flagship.core.cache;

import g.a.b_2;

public interface PageTracker {
    /**
     * Only an event name is passed; implementations decide what the returned b_2 does.
     */
    b_2 trackEvent(String name);
}
