package com.soltefen.mobile.lifecycle;

/**
 * Callback interface.
 */
public interface Callback2 {

    /**
     * Executes the callback function.
     */
    void execute();
}
