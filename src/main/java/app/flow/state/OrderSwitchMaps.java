/*
 * Fills four ordinal-indexed int arrays for switches over OrderStatus, PermissionResult and
 * OrderType, all in one static initializer that runs when the class is first initialized.
 */
package app.flow.state;

import com.mirodor.flagship.core.permissions2.PermissionResult;
import com.mirodor.flagship.order.model.OrderStatus;
import com.mirodor.flagship.order.model.OrderType;

// Ordinal lookup tables used by enum switch statements.
public final class OrderSwitchMaps {
    public static final int[] orderStatusCases = new int[OrderStatus.values().length];
    public static final int[] permissionResultCases;
    public static final int[] orderTypeCases;
    public static final int[] orderStatusCases2;

    static {
        // ORDERED and DELIVERED stay 0 in this table, so they match no numbered case.
        orderStatusCases[OrderStatus.SHIPPED.ordinal()] = 1;
        orderStatusCases[OrderStatus.OUT_FOR_DELIVERY.ordinal()] = 2;
        permissionResultCases = new int[PermissionResult.values().length];
        permissionResultCases[PermissionResult.GRANTED.ordinal()] = 1;
        permissionResultCases[PermissionResult.DENIED.ordinal()] = 2;
        permissionResultCases[PermissionResult.DENIED_PERMANENTLY.ordinal()] = 3;
        permissionResultCases[PermissionResult.UNKNOWN_REQUEST_CODE.ordinal()] = 4;
        orderTypeCases = new int[OrderType.values().length];
        orderTypeCases[OrderType.DEVICE_PURCHASE.ordinal()] = 1;
        orderTypeCases[OrderType.BYOD.ordinal()] = 2;
        orderTypeCases[OrderType.UNKNOWN.ordinal()] = 3;
        // The same status gets a different number in each OrderStatus table: SHIPPED is 1 in
        // orderStatusCases but 2 here, so a number only has meaning within the table it came from.
        orderStatusCases2 = new int[OrderStatus.values().length];
        orderStatusCases2[OrderStatus.ORDERED.ordinal()] = 1;
        orderStatusCases2[OrderStatus.SHIPPED.ordinal()] = 2;
        orderStatusCases2[OrderStatus.OUT_FOR_DELIVERY.ordinal()] = 3;
        orderStatusCases2[OrderStatus.DELIVERED.ordinal()] = 4;
    }
}
