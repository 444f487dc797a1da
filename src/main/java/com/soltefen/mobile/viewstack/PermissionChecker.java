package com.soltefen.mobile.viewstack;

/**
 * Checks whether the application holds a given permission.
 */

public interface PermissionChecker {

    /**
     * @param permission the permission identifier.
     * @return whether the permission is supported or not.
     */
    boolean hasPermission(String permission);
}
