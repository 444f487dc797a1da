/*
 * Maps each PermissionResult ordinal to a case number for a switch. The array is sized from
 * values(), and any constant left unassigned keeps 0.
 */
package app.seltanix;

import com.mirodor.flagship.core.permissions2.PermissionResult;

// Switch case index for each permission result.
public final class PermissionResultMap {

	public static final int[] permissionResultCases = new int[PermissionResult
			.values().length];

	static {
		permissionResultCases[PermissionResult.GRANTED
				.ordinal()] = 1;
		permissionResultCases[PermissionResult.DENIED
				.ordinal()] = 2;
		permissionResultCases[PermissionResult.DENIED_PERMANENTLY
				.ordinal()] = 3;
		permissionResultCases[PermissionResult.UNKNOWN_REQUEST_CODE
				.ordinal()] = 4;
	}
}
