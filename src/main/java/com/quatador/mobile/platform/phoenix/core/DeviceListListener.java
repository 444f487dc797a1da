/*
 * Callback receiving either the loaded auth groups or an error status code.
 */
package com.quatador.mobile.platform.phoenix.core;

import java.util.List;

public interface DeviceListListener {
    void onItemsLoaded(List<AuthGroup> authGroups);

    void onError(int statusCode);
}
