package com.soltefen.mobile.viewstack;

import com.soltefen.mobile.exceptions.SoltefenException;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.lang.ref.WeakReference;

/**
 * Every get calls the supplier again; no value is cached between calls.
 */
public class LazyValue<T> {

    private static final Logger LOG = LogManager.getLogger(LazyValue.class);

    private ValueSupplier<T> supplier;
    public WeakReference<T> reference;

    public LazyValue(ValueSupplier<T> supplier) {
        this.supplier = supplier;
    }

    public interface ValueSupplier<T> {
        T supply() throws SoltefenException;
    }

    /**
     * A SoltefenException from the supplier is logged and turned into null. Other exceptions
     * propagate to the caller.
     */
    public final T get() {
        try {
            return supplier.supply();
        } catch (SoltefenException e) {
            LOG.log('e', e.getMessage());
        }
        return null;
    }
}
