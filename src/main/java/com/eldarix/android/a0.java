/*
 * Pair of lifecycle-style callbacks, start then stop, with no arguments.
 */
package com.eldarix.android;

public interface a0 {

    void onStart();

    void onStop();
}
