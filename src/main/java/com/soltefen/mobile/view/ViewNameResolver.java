/*
 * Maps a view class to the name used to display it.
 */
package com.soltefen.mobile.view;

public interface ViewNameResolver {
    String getDisplayName(Class<?> componentClass);
}
