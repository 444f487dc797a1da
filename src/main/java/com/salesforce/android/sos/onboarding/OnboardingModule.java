package com.salesforce.android.sos.onboarding;

import android.Manifest;

import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.camera.CameraValidator;

import java.util.HashSet;
import java.util.Set;

/**
 * These are the onboarding bindings. Each manager is bound as its own dialog's listener, and
 * PermissionsManager is also bound as Permissions.
 */
public class OnboardingModule {
    /**
     * This is a fixed code handed out through providePermissionRequestCode, so the code sent with
     * a permission request and the code checked in the result are the same value.
     */
    public static final int PERMISSION_REQUEST_CODE = 606219346;


    /**
     * Dialog Listeners
     */

    SosOnboardingDialog.Listener provideOnboardingListener(OnboardingManager onboardingManager) {
        return onboardingManager;
    }

    SosPermissionsDialog.Listener providePermissionListener(PermissionsManager permissionsManager) {
        return permissionsManager;
    }


    /**
     * @return a set of layouts used for the onboarding dialog
     */
    Integer[] provideCarouselCards(SosConfiguration configuration) {
        // The result must not be null; the factory throws NullPointerException if it is.
        return configuration.getOnboardingCardLayouts();
    }

    /**
     * @return the request code used for requesting permissions
     */
    int providePermissionRequestCode() {
        return PERMISSION_REQUEST_CODE;
    }

    Permissions providePermissions(PermissionsManager permissionsManager) {
        return permissionsManager;
    }

    /**
     * @return the set of permissions that must be granted to enable SOS services
     */
    Set<String> provideInitialPermissions(SosConfiguration sosConfiguration,
                                                 CameraValidator cameraValidator) {
        final Set<String> permissions = new HashSet<>();
        // Audio is required in every configuration, so the returned set is never empty.
        permissions.add(Manifest.permission.RECORD_AUDIO);

        // We only need the Camera permission if the service requires it.
        if (cameraValidator.isTwoWayVideoEnabled() || sosConfiguration.isFieldServicesEnabled()) {
            permissions.add(Manifest.permission.CAMERA);
        }
        return permissions;
    }
}
