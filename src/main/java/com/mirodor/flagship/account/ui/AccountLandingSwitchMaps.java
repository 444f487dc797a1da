package com.mirodor.flagship.account.ui;

import com.mirodor.flagship.account.model.AccountLandingHomeServiceStatusInfo;
import com.mirodor.flagship.core.ui.navigation.NavigationTab;

// Ordinal lookup tables for switches over NavigationTab and AccountLandingHomeServiceStatusInfo.
public final class AccountLandingSwitchMaps {

	/**
	 * Sized from NavigationTab.values(), so every constant has a slot. Tabs other than HOME,
	 * ACCOUNT and STORE keep the default 0, which matches none of the case numbers 1 to 3.
	 */
	public static final int[] $SwitchMap$com$mirodor$flagship$core$ui$navigation$NavigationTab = new int[NavigationTab.values().length];

	/**
	 * Here PaymentError is numbered 5, before Terminated and Suspended. The table at 390 numbers
	 * it 7, after them, so the two numberings are not interchangeable.
	 */
	public static final int[] $SwitchMap$com$mirodor$flagship$account$model$AccountLandingHomeServiceStatusInfo;

	/**
	 * Same constants and the same size as the table above, but in a different case order. Only
	 * None, Activating, Lapsed, LapsedActivating, ServiceCancel and ServiceRestart share a number
	 * in both.
	 */
	public static final int[] $SwitchMap$com$mirodor$flagship$account$model$AccountLandingHomeServiceStatusInfo$;

	static {
		// ordinal() is read when the class initialises, so reordering enum constants keeps the
		// lookups right. A newly added constant gets slot value 0 and matches no case until it is
		// listed here.
		$SwitchMap$com$mirodor$flagship$core$ui$navigation$NavigationTab[NavigationTab.HOME.ordinal()] = 1;
		$SwitchMap$com$mirodor$flagship$core$ui$navigation$NavigationTab[NavigationTab.ACCOUNT.ordinal()] = 2;
		$SwitchMap$com$mirodor$flagship$core$ui$navigation$NavigationTab[NavigationTab.STORE.ordinal()] = 3;
		$SwitchMap$com$mirodor$flagship$account$model$AccountLandingHomeServiceStatusInfo = new int[AccountLandingHomeServiceStatusInfo.values().length];
		$SwitchMap$com$mirodor$flagship$account$model$AccountLandingHomeServiceStatusInfo[AccountLandingHomeServiceStatusInfo.None.ordinal()] = 1;
		$SwitchMap$com$mirodor$flagship$account$model$AccountLandingHomeServiceStatusInfo[AccountLandingHomeServiceStatusInfo.Activating.ordinal()] = 2;
		$SwitchMap$com$mirodor$flagship$account$model$AccountLandingHomeServiceStatusInfo[AccountLandingHomeServiceStatusInfo.Lapsed.ordinal()] = 3;
		$SwitchMap$com$mirodor$flagship$account$model$AccountLandingHomeServiceStatusInfo[AccountLandingHomeServiceStatusInfo.LapsedActivating.ordinal()] = 4;
		$SwitchMap$com$mirodor$flagship$account$model$AccountLandingHomeServiceStatusInfo[AccountLandingHomeServiceStatusInfo.PaymentError.ordinal()] = 5;
		$SwitchMap$com$mirodor$flagship$account$model$AccountLandingHomeServiceStatusInfo[AccountLandingHomeServiceStatusInfo.Terminated.ordinal()] = 6;
		$SwitchMap$com$mirodor$flagship$account$model$AccountLandingHomeServiceStatusInfo[AccountLandingHomeServiceStatusInfo.Suspended.ordinal()] = 7;
		$SwitchMap$com$mirodor$flagship$account$model$AccountLandingHomeServiceStatusInfo[AccountLandingHomeServiceStatusInfo.ServiceCancel.ordinal()] = 8;
		$SwitchMap$com$mirodor$flagship$account$model$AccountLandingHomeServiceStatusInfo[AccountLandingHomeServiceStatusInfo.ServiceRestart.ordinal()] = 9;
		$SwitchMap$com$mirodor$flagship$account$model$AccountLandingHomeServiceStatusInfo$ = new int[AccountLandingHomeServiceStatusInfo.values().length];
		$SwitchMap$com$mirodor$flagship$account$model$AccountLandingHomeServiceStatusInfo$[AccountLandingHomeServiceStatusInfo.None.ordinal()] = 1;
		$SwitchMap$com$mirodor$flagship$account$model$AccountLandingHomeServiceStatusInfo$[AccountLandingHomeServiceStatusInfo.Activating.ordinal()] = 2;
		$SwitchMap$com$mirodor$flagship$account$model$AccountLandingHomeServiceStatusInfo$[AccountLandingHomeServiceStatusInfo.Lapsed.ordinal()] = 3;
		$SwitchMap$com$mirodor$flagship$account$model$AccountLandingHomeServiceStatusInfo$[AccountLandingHomeServiceStatusInfo.LapsedActivating.ordinal()] = 4;
		$SwitchMap$com$mirodor$flagship$account$model$AccountLandingHomeServiceStatusInfo$[AccountLandingHomeServiceStatusInfo.Terminated.ordinal()] = 5;
		$SwitchMap$com$mirodor$flagship$account$model$AccountLandingHomeServiceStatusInfo$[AccountLandingHomeServiceStatusInfo.Suspended.ordinal()] = 6;
		$SwitchMap$com$mirodor$flagship$account$model$AccountLandingHomeServiceStatusInfo$[AccountLandingHomeServiceStatusInfo.PaymentError.ordinal()] = 7;
		$SwitchMap$com$mirodor$flagship$account$model$AccountLandingHomeServiceStatusInfo$[AccountLandingHomeServiceStatusInfo.ServiceCancel.ordinal()] = 8;
		$SwitchMap$com$mirodor$flagship$account$model$AccountLandingHomeServiceStatusInfo$[AccountLandingHomeServiceStatusInfo.ServiceRestart.ordinal()] = 9;
	}
}
