package app.flow.state;

import com.mirodor.flagship.core.permissions2.PermissionResult;
import com.mirodor.flagship.order.model.OrderStatus;
import com.mirodor.flagship.order.model.OrderType;

// Ordinal lookup tables used by enum switch statements.
public final class OrderSwitchMaps {
    /**
     * Each table maps an enum ordinal to a case number starting at 1. An ordinal left unset stays
     * 0 and falls to the default branch. Sizing by values().length keeps any added constant in
     * range.
     */
    public static final int[] $SwitchMap$com$mirodor$flagship$order$model$OrderStatus = new int[OrderStatus.values().length];
    public static final int[] $SwitchMap$com$mirodor$flagship$core$permissions$model$PermissionResult;
    public static final int[] $SwitchMap$com$mirodor$flagship$order$model$OrderType;
    /**
     * This is a second OrderStatus table for a different switch. Here SHIPPED is case 2, but in
     * the first table it is case 1, so the two tables cannot be merged.
     */
    public static final int[] $SwitchMap$com$mirodor$flagship$order$model$OrderStatus$;

    static {
        // The first table is allocated in its field initializer, which runs before this block. The
        // other tables are allocated just before they are first filled.
        $SwitchMap$com$mirodor$flagship$order$model$OrderStatus[OrderStatus.SHIPPED.ordinal()] = 1;
        $SwitchMap$com$mirodor$flagship$order$model$OrderStatus[OrderStatus.OUT_FOR_DELIVERY.ordinal()] = 2;
        $SwitchMap$com$mirodor$flagship$core$permissions$model$PermissionResult = new int[PermissionResult.values().length];
        $SwitchMap$com$mirodor$flagship$core$permissions$model$PermissionResult[PermissionResult.GRANTED.ordinal()] = 1;
        $SwitchMap$com$mirodor$flagship$core$permissions$model$PermissionResult[PermissionResult.DENIED.ordinal()] = 2;
        $SwitchMap$com$mirodor$flagship$core$permissions$model$PermissionResult[PermissionResult.DENIED_PERMANENTLY.ordinal()] = 3;
        $SwitchMap$com$mirodor$flagship$core$permissions$model$PermissionResult[PermissionResult.UNKNOWN_REQUEST_CODE.ordinal()] = 4;
        $SwitchMap$com$mirodor$flagship$order$model$OrderType = new int[OrderType.values().length];
        $SwitchMap$com$mirodor$flagship$order$model$OrderType[OrderType.DEVICE_PURCHASE.ordinal()] = 1;
        $SwitchMap$com$mirodor$flagship$order$model$OrderType[OrderType.BYOD.ordinal()] = 2;
        $SwitchMap$com$mirodor$flagship$order$model$OrderType[OrderType.UNKNOWN.ordinal()] = 3;
        $SwitchMap$com$mirodor$flagship$order$model$OrderStatus$ = new int[OrderStatus.values().length];
        $SwitchMap$com$mirodor$flagship$order$model$OrderStatus$[OrderStatus.ORDERED.ordinal()] = 1;
        $SwitchMap$com$mirodor$flagship$order$model$OrderStatus$[OrderStatus.SHIPPED.ordinal()] = 2;
        $SwitchMap$com$mirodor$flagship$order$model$OrderStatus$[OrderStatus.OUT_FOR_DELIVERY.ordinal()] = 3;
        $SwitchMap$com$mirodor$flagship$order$model$OrderStatus$[OrderStatus.DELIVERED.ordinal()] = 4;
    }
}
