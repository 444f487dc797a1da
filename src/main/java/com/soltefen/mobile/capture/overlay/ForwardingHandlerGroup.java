/*
 * Passes the four chain heads through from a wrapped HandlerGroup and fans configuration out to
 * the handlers in them. onConfig walks each chain from head to end. It calls onConfig on every
 * ConfigListener in the chain whose required collection contains the config's type, and other
 * handlers are skipped.
 */
package com.soltefen.mobile.capture.overlay;

import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.config.ConfigListener;

import java.util.Collection;

public final class ForwardingHandlerGroup implements HandlerGroup, ConfigListener {

    private final HandlerGroup delegate;

    public ForwardingHandlerGroup(HandlerGroup delegate) {
        this.delegate = delegate;
    }

    /**
     * A null head stands for an empty chain; otherwise the walk stops at the last handler, whose
     * getNext returns null.
     */
    private static void dispatchToHandlers(Handler2 h,
                                           Config2 c) {
        while (h != null) {
            if (h instanceof ConfigListener) {
                ConfigListener cl = (ConfigListener) h;
                Collection<Integer> rr = cl.getRequiredRatios();
                if (rr.contains(c.getType())) {
                    cl.onConfig(c);
                }
            }
            h = h.getNext();
        }
    }

    @Override
    public final Handler2 getFirst() {
        return delegate.getFirst();
    }

    @Override
    public final Handler2 getSecond() {
        return delegate.getSecond();
    }

    @Override
    public final Handler2 getThird() {
        return delegate.getThird();
    }

    @Override
    public final Handler2 getFourth() {
        return delegate.getFourth();
    }

    @Override
    public final void onConfig(Config2 config) {
        // Chains are configured in the order first, third, second, fourth, so handlers in the
        // third chain see a new config before those in the second.
        dispatchToHandlers(delegate.getFirst(), config);
        dispatchToHandlers(delegate.getThird(), config);
        dispatchToHandlers(delegate.getSecond(), config);
        dispatchToHandlers(delegate.getFourth(), config);
    }

    @Override
    public final Collection<Integer> getRequiredRatios() {
        return Config2.SUPPORTED_VERSIONS;
    }
}
