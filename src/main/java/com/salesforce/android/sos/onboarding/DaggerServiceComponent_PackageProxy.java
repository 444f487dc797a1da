/*
 * Holds public provider fields for the onboarding-dialog and permissions-dialog listeners; nothing
 * in this class sets or reads them.
 */
package com.salesforce.android.sos.onboarding;

import javax.inject.Provider;

public final class DaggerServiceComponent_PackageProxy {
  public Provider<SosOnboardingDialog.Listener> provideOnboardingListenerProvider;
  public Provider<SosPermissionsDialog.Listener> providePermissionListenerProvider;
}
