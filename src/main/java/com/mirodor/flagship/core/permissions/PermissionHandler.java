/*
 * Contract for Android runtime permission work: checking whether a PermissionType is granted,
 * asking for it from an activity or a fragment, deciding on a rationale, and turning the
 * platform's result back into a PermissionResponse.
 */
package com.mirodor.flagship.core.permissions;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.mirodor.flagship.core.permissions2.PermissionCallback;
import com.mirodor.flagship.core.permissions2.PermissionResponse;
import com.mirodor.flagship.core.permissions2.PermissionType;

public interface PermissionHandler {
    /**
     * Takes the request code, permission names and grant results as Android hands them to
     * onRequestPermissionsResult, together with the activity they arrived on.
     */
    PermissionResponse handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    boolean isGranted(PermissionType permissionType);

    void requestFromFragment(Fragment fragment, PermissionType permissionType, PermissionCallback permissionCallback);

    void requestPermissions(Activity activity, PermissionType permissionType, PermissionCallback permissionCallback);

    boolean shouldShowRationale(Activity activity, PermissionType permissionType, PermissionCallback permissionCallback);
}
