/*
 * Supplies switch-case numbers for enum constants by ordinal: each array is indexed by a
 * constant's ordinal() and holds a small case number, filled once in the static initializer when
 * the class loads. Since the ordinals are read at load time, the numbers stay attached to the
 * right constants even if the enums are reordered.
 */
package com.mirodor.flagship.account.ui;

import com.mirodor.flagship.account.model.AccountLandingHomeServiceStatusInfo;
import com.mirodor.flagship.core.ui.navigation.NavigationTab;

// Ordinal lookup tables for switches over NavigationTab and AccountLandingHomeServiceStatusInfo.
public final class AccountLandingSwitchMaps {

	/**
	 * Sized to the enum's constant count, so every ordinal indexes in range. Only HOME, ACCOUNT
	 * and STORE are filled in; any other constant reads 0, the default int, which matches no
	 * numbered case. For example, navigationTabCases[NavigationTab.STORE.ordinal()] yields 3
	 * wherever STORE sits in the enum.
	 */
	public static final int[] navigationTabCases = new int[NavigationTab.values().length];

	/**
	 * Here PaymentError is numbered 5, before Terminated and Suspended.
	 * accountLandingHomeServiceStatusInfoCases2 numbers it 7, after them, so the two numberings are
	 * not interchangeable.
	 */
	public static final int[] accountLandingHomeServiceStatusInfoCases;

	/**
	 * Values 1 to 4 and 8 to 9 agree with the first table. Terminated, Suspended and PaymentError
	 * get 5, 6 and 7 here, against 6, 7 and 5 there, so each switch must read the table it was
	 * numbered against.
	 */
	public static final int[] accountLandingHomeServiceStatusInfoCases2;

	static {
		navigationTabCases[NavigationTab.HOME.ordinal()] = 1;
		navigationTabCases[NavigationTab.ACCOUNT.ordinal()] = 2;
		navigationTabCases[NavigationTab.STORE.ordinal()] = 3;
		// As a blank final field, this table must be assigned exactly once inside the static
		// block. It is created before its entries are written so that every index below exists.
		accountLandingHomeServiceStatusInfoCases = new int[AccountLandingHomeServiceStatusInfo.values().length];
		accountLandingHomeServiceStatusInfoCases[AccountLandingHomeServiceStatusInfo.None.ordinal()] = 1;
		accountLandingHomeServiceStatusInfoCases[AccountLandingHomeServiceStatusInfo.Activating.ordinal()] = 2;
		accountLandingHomeServiceStatusInfoCases[AccountLandingHomeServiceStatusInfo.Lapsed.ordinal()] = 3;
		accountLandingHomeServiceStatusInfoCases[AccountLandingHomeServiceStatusInfo.LapsedActivating.ordinal()] = 4;
		accountLandingHomeServiceStatusInfoCases[AccountLandingHomeServiceStatusInfo.PaymentError.ordinal()] = 5;
		accountLandingHomeServiceStatusInfoCases[AccountLandingHomeServiceStatusInfo.Terminated.ordinal()] = 6;
		accountLandingHomeServiceStatusInfoCases[AccountLandingHomeServiceStatusInfo.Suspended.ordinal()] = 7;
		accountLandingHomeServiceStatusInfoCases[AccountLandingHomeServiceStatusInfo.ServiceCancel.ordinal()] = 8;
		accountLandingHomeServiceStatusInfoCases[AccountLandingHomeServiceStatusInfo.ServiceRestart.ordinal()] = 9;
		// Also sized from values().length, so a constant added to the enum without a line below
		// reads 0 in this table.
		accountLandingHomeServiceStatusInfoCases2 = new int[AccountLandingHomeServiceStatusInfo.values().length];
		accountLandingHomeServiceStatusInfoCases2[AccountLandingHomeServiceStatusInfo.None.ordinal()] = 1;
		accountLandingHomeServiceStatusInfoCases2[AccountLandingHomeServiceStatusInfo.Activating.ordinal()] = 2;
		accountLandingHomeServiceStatusInfoCases2[AccountLandingHomeServiceStatusInfo.Lapsed.ordinal()] = 3;
		accountLandingHomeServiceStatusInfoCases2[AccountLandingHomeServiceStatusInfo.LapsedActivating.ordinal()] = 4;
		accountLandingHomeServiceStatusInfoCases2[AccountLandingHomeServiceStatusInfo.Terminated.ordinal()] = 5;
		accountLandingHomeServiceStatusInfoCases2[AccountLandingHomeServiceStatusInfo.Suspended.ordinal()] = 6;
		accountLandingHomeServiceStatusInfoCases2[AccountLandingHomeServiceStatusInfo.PaymentError.ordinal()] = 7;
		accountLandingHomeServiceStatusInfoCases2[AccountLandingHomeServiceStatusInfo.ServiceCancel.ordinal()] = 8;
		accountLandingHomeServiceStatusInfoCases2[AccountLandingHomeServiceStatusInfo.ServiceRestart.ordinal()] = 9;
	}
}
