/*
 * A configuration listener that also receives thrown errors through onError.
 */
package com.soltefen.mobile.lifecycle;

import com.soltefen.mobile.config.ConfigListener;

public interface ErrorListener extends ConfigListener {

    void onError(Throwable t);
}
