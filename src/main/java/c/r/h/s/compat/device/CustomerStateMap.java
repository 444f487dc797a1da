package c.r.h.s.compat.device;

import com.mirodor.flagship.account.model.CustomerState;

// Switch case indices for customer states, one table per switch that uses them.
public final class CustomerStateMap {

	/**
	 * Indexed by CustomerState ordinal. States not listed stay 0. Both tables hold identical
	 * values; for example, ACTIVE maps to 4 in each.
	 */
	public static final int[] $SwitchMap$com$mirodor$flagship$account$model$CustomerState = new int[CustomerState
			.values().length];

	/**
	 * Final with no initializer, so the static block must assign it exactly once.
	 */
	public static final int[] $SwitchMap$com$mirodor$flagship$account$model$CustomerState$;

	static {
		$SwitchMap$com$mirodor$flagship$account$model$CustomerState[CustomerState.REGISTERED
				.ordinal()] = 1;
		$SwitchMap$com$mirodor$flagship$account$model$CustomerState[CustomerState.PURCHASED
				.ordinal()] = 2;
		$SwitchMap$com$mirodor$flagship$account$model$CustomerState[CustomerState.PREACTIVE
				.ordinal()] = 3;
		$SwitchMap$com$mirodor$flagship$account$model$CustomerState[CustomerState.ACTIVE
				.ordinal()] = 4;
		$SwitchMap$com$mirodor$flagship$account$model$CustomerState$ = new int[CustomerState
				.values().length];
		$SwitchMap$com$mirodor$flagship$account$model$CustomerState$[CustomerState.REGISTERED
				.ordinal()] = 1;
		$SwitchMap$com$mirodor$flagship$account$model$CustomerState$[CustomerState.PURCHASED
				.ordinal()] = 2;
		$SwitchMap$com$mirodor$flagship$account$model$CustomerState$[CustomerState.PREACTIVE
				.ordinal()] = 3;
		$SwitchMap$com$mirodor$flagship$account$model$CustomerState$[CustomerState.ACTIVE
				.ordinal()] = 4;
	}

}
