package com.yahoo.mobile.client.share.logging;

/**
 * A wrapper that hands its work to another object.
 */
public interface Delegator {
    Object getDelegate();
}
