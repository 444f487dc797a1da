package com.yahoo.mobile.client.share.logging;

/**
 * An object that forwards its work to another one.
 */
public interface Delegator {
    Object getDelegate();
}
