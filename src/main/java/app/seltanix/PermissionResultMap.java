package app.seltanix;

import com.mirodor.flagship.core.permissions2.PermissionResult;

// Switch case index for each permission result.
public final class PermissionResultMap {

	/**
	 * Indexed by ordinal and sized to the enum. Any constant not assigned below stays 0, which
	 * matches none of the values 1 to 4.
	 */
	public static final int[] $SwitchMap$com$mirodor$flagship$core$permissions$model$PermissionResult = new int[PermissionResult
			.values().length];

	static {
		$SwitchMap$com$mirodor$flagship$core$permissions$model$PermissionResult[PermissionResult.GRANTED
				.ordinal()] = 1;
		$SwitchMap$com$mirodor$flagship$core$permissions$model$PermissionResult[PermissionResult.DENIED
				.ordinal()] = 2;
		$SwitchMap$com$mirodor$flagship$core$permissions$model$PermissionResult[PermissionResult.DENIED_PERMANENTLY
				.ordinal()] = 3;
		$SwitchMap$com$mirodor$flagship$core$permissions$model$PermissionResult[PermissionResult.UNKNOWN_REQUEST_CODE
				.ordinal()] = 4;
	}
}
