/*
 * Two ordinal-indexed tables give each CustomerState a case number. Both hold the same four
 * entries, and any state left out keeps 0.
 */
package c.r.h.s.compat.device;

import com.mirodor.flagship.account.model.CustomerState;

// Switch case indices for customer states, one table per switch that uses them.
public final class CustomerStateMap {

	public static final int[] customerStateCases = new int[CustomerState
			.values().length];

	public static final int[] customerStateCases2;

	static {
		customerStateCases[CustomerState.REGISTERED
				.ordinal()] = 1;
		customerStateCases[CustomerState.PURCHASED
				.ordinal()] = 2;
		customerStateCases[CustomerState.PREACTIVE
				.ordinal()] = 3;
		customerStateCases[CustomerState.ACTIVE
				.ordinal()] = 4;
		// The second array is final with no initializer, so it must be assigned exactly once here,
		// before the entries below are written.
		customerStateCases2 = new int[CustomerState
				.values().length];
		customerStateCases2[CustomerState.REGISTERED
				.ordinal()] = 1;
		customerStateCases2[CustomerState.PURCHASED
				.ordinal()] = 2;
		customerStateCases2[CustomerState.PREACTIVE
				.ordinal()] = 3;
		customerStateCases2[CustomerState.ACTIVE
				.ordinal()] = 4;
	}

}
