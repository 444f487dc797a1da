/*
 * Maps MtxEventV2.EventType ordinals to small case numbers in three separate int tables, each
 * sized to the enum's constant count. A switch reads table[type.ordinal()] and branches on the
 * result. Any constant a table does not list keeps Java's default 0, so it matches no numbered
 * case in that switch.
 */
package com.mirodor.flagship.payment.ui;

import com.mirodor.flagship.payment.model.MtxEventV2;

/* Ordinal lookup tables used by switches over MtxEventV2.EventType. */
public final class MtxEventTypeSwitchMap {
    /**
     * Sized from values().length, and indexed by ordinal() at class load, so each listed constant
     * finds its slot even if enum constants are reordered.
     */
    public static final int[] mtxEventV2EventTypeCases = new int[MtxEventV2.EventType.values().length];
    public static final int[] mtxEventV2EventTypeCases2;
    public static final int[] mtxEventV2EventTypeCases3;

    static {
        // The first table numbers fourteen constants 1 to 14 in this order; for example, CREDIT
        // gets 3 and FAILURE gets 14.
        mtxEventV2EventTypeCases[MtxEventV2.EventType.PURCHASE.ordinal()] = 1;
        mtxEventV2EventTypeCases[MtxEventV2.EventType.AUTHORIZATION.ordinal()] = 2;
        mtxEventV2EventTypeCases[MtxEventV2.EventType.CREDIT.ordinal()] = 3;
        mtxEventV2EventTypeCases[MtxEventV2.EventType.CHARGE.ordinal()] = 4;
        mtxEventV2EventTypeCases[MtxEventV2.EventType.GIFT_FROM.ordinal()] = 5;
        mtxEventV2EventTypeCases[MtxEventV2.EventType.GIFT_TO.ordinal()] = 6;
        mtxEventV2EventTypeCases[MtxEventV2.EventType.AUTOPAY.ordinal()] = 7;
        mtxEventV2EventTypeCases[MtxEventV2.EventType.PAYMENT.ordinal()] = 8;
        mtxEventV2EventTypeCases[MtxEventV2.EventType.REFUND.ordinal()] = 9;
        mtxEventV2EventTypeCases[MtxEventV2.EventType.SERVICE_REFUND.ordinal()] = 10;
        mtxEventV2EventTypeCases[MtxEventV2.EventType.INSURANCE_REFUND.ordinal()] = 11;
        mtxEventV2EventTypeCases[MtxEventV2.EventType.DEVICE_REFUND.ordinal()] = 12;
        mtxEventV2EventTypeCases[MtxEventV2.EventType.DEVICERETURN.ordinal()] = 13;
        mtxEventV2EventTypeCases[MtxEventV2.EventType.FAILURE.ordinal()] = 14;
        // The second table covers only six constants, from PAYMENT as 1 to DEVICE_REFUND as 6;
        // AUTHORIZATION, for example, stays 0 here.
        mtxEventV2EventTypeCases2 = new int[MtxEventV2.EventType.values().length];
        mtxEventV2EventTypeCases2[MtxEventV2.EventType.PAYMENT.ordinal()] = 1;
        mtxEventV2EventTypeCases2[MtxEventV2.EventType.PURCHASE.ordinal()] = 2;
        mtxEventV2EventTypeCases2[MtxEventV2.EventType.REFUND.ordinal()] = 3;
        mtxEventV2EventTypeCases2[MtxEventV2.EventType.SERVICE_REFUND.ordinal()] = 4;
        mtxEventV2EventTypeCases2[MtxEventV2.EventType.INSURANCE_REFUND.ordinal()] = 5;
        mtxEventV2EventTypeCases2[MtxEventV2.EventType.DEVICE_REFUND.ordinal()] = 6;
        // The third table has its own numbering: PAYMENT is 1 here too, but DEVICERETURN is 6
        // instead of its 13 in the first table.
        mtxEventV2EventTypeCases3 = new int[MtxEventV2.EventType.values().length];
        mtxEventV2EventTypeCases3[MtxEventV2.EventType.PAYMENT.ordinal()] = 1;
        mtxEventV2EventTypeCases3[MtxEventV2.EventType.REFUND.ordinal()] = 2;
        mtxEventV2EventTypeCases3[MtxEventV2.EventType.SERVICE_REFUND.ordinal()] = 3;
        mtxEventV2EventTypeCases3[MtxEventV2.EventType.INSURANCE_REFUND.ordinal()] = 4;
        mtxEventV2EventTypeCases3[MtxEventV2.EventType.DEVICE_REFUND.ordinal()] = 5;
        mtxEventV2EventTypeCases3[MtxEventV2.EventType.DEVICERETURN.ordinal()] = 6;
        mtxEventV2EventTypeCases3[MtxEventV2.EventType.FAILURE.ordinal()] = 7;
    }
}
