package com.soltefen.mobile.lifecycle;

/**
 * Receives the new Configuration orientation value after a real change.
 */
public interface OrientationListener {
    void onOrientationChanged(int orientation);
}
