/*
 * Sets the permission helper and telephony manager on a CheckImeiFragment by writing its fields
 * directly, so both fields must stay visible to this package.
 */
package app.seltanix;

import android.telephony.TelephonyManager;

import com.mirodor.flagship.core.permissions.PermissionHandler;

public final class TelephonyInjector {

	public static void injectPermissionsHelper(final CheckImeiFragment instance, final PermissionHandler permissionsHelper) {
		instance.permissionsHelper = permissionsHelper;
	}

	public static void injectTelephonyManager(final CheckImeiFragment instance, final TelephonyManager telephonyManager) {
		instance.telephonyManager = telephonyManager;
	}
}
