/*
 * Holds seven int arrays that turn enum constants into small case numbers, each array indexed by a
 * constant's ordinal(). All of them are created and filled once, in field and static initializers,
 * when the class is first initialized, and nothing in this class writes to them afterwards.
 */
package app.flow.state;

import com.mirodor.flagship.account.model.PortRemarkType;
import com.mirodor.flagship.account.model.PortStatusType;
import com.mirodor.flagship.account.model.PreActiveLandingBraintreeRequest;
import com.mirodor.flagship.core.cart.model.CartType;

// Ordinal lookup tables used by enum switch statements.
public final class AccountSwitchMaps {
    /**
     * Created by its field initializer, which runs before the static block because static
     * initializers execute in textual order; the other six arrays are created inside that block
     * just before they are filled.
     */
    public static final int[] portRemarkTypeCases = new int[PortRemarkType.values().length];
    public static final int[] portStatusTypeCases;
    public static final int[] cartTypeCases;
    /**
     * The four PreActiveLandingBraintreeRequest tables hold the same two entries
     * (UpdatePaymentMethod 1, PaymentError 2) but are distinct arrays, so a write to one leaves
     * the others unchanged.
     */
    public static final int[] preActiveLandingBraintreeRequestCases;
    public static final int[] preActiveLandingBraintreeRequestCases2;
    public static final int[] preActiveLandingBraintreeRequestCases3;
    public static final int[] preActiveLandingBraintreeRequestCases4;

    static {
        // Case numbers start at 1 so that 0, the default int value, stays free: any PortRemarkType
        // constant not listed here, including one added to the enum later, reads 0 and matches no
        // numbered case.
        portRemarkTypeCases[PortRemarkType.PORT_ERROR_INVALID_MDN_6A.ordinal()] = 1;
        portRemarkTypeCases[PortRemarkType.PORT_ERROR_INVALID_MDN_6D.ordinal()] = 2;
        portRemarkTypeCases[PortRemarkType.PORT_ERROR_INVALID_ACCOUNT_NUMBER_8A.ordinal()] = 3;
        portRemarkTypeCases[PortRemarkType.PORT_ERROR_WIRELINE_INVALID_ACCOUNT_NUMBER_8A.ordinal()] = 4;
        portRemarkTypeCases[PortRemarkType.PORT_ERROR_INVALID_PIN_8C.ordinal()] = 5;
        portRemarkTypeCases[PortRemarkType.PORT_ERROR_INVALID_ZIP_CODE_8D.ordinal()] = 6;
        portRemarkTypeCases[PortRemarkType.PORT_DELAYED_6H.ordinal()] = 7;
        portRemarkTypeCases[PortRemarkType.PORT_ERROR_MISSING_INFORMATION_6C.ordinal()] = 8;
        portRemarkTypeCases[PortRemarkType.PORT_ERROR_NO_CARRIER_RESPONSE_6G.ordinal()] = 9;
        portRemarkTypeCases[PortRemarkType.PORT_ERROR_OTHER_PORT_PENDING_6M.ordinal()] = 10;
        portRemarkTypeCases[PortRemarkType.PORT_CANCELLED.ordinal()] = 11;
        portRemarkTypeCases[PortRemarkType.PORT_ERROR_WIRELINE_MISSING_INFORMATION_6C.ordinal()] = 12;
        portRemarkTypeCases[PortRemarkType.GENERAL_ERROR.ordinal()] = 13;
        portRemarkTypeCases[PortRemarkType.PORT_CONFIRMED.ordinal()] = 14;
        portRemarkTypeCases[PortRemarkType.PORT_COMPLETED.ordinal()] = 15;
        // Each array length comes from values().length at initialization, so every ordinal of the
        // enum as loaded is a valid index; for example, reading portStatusTypeCases at
        // PORTING_PENDING.ordinal() returns 4 whatever that ordinal is.
        portStatusTypeCases = new int[PortStatusType.values().length];
        portStatusTypeCases[PortStatusType.NOT_PORTING.ordinal()] = 1;
        portStatusTypeCases[PortStatusType.PORTING_STATUS_NONE.ordinal()] = 2;
        portStatusTypeCases[PortStatusType.PORTING_COMPLETE.ordinal()] = 3;
        portStatusTypeCases[PortStatusType.PORTING_PENDING.ordinal()] = 4;
        portStatusTypeCases[PortStatusType.UNKNOWN_PORTING_STATUS.ordinal()] = 5;
        portStatusTypeCases[PortStatusType.PORTING_ISSUE.ordinal()] = 6;
        // A lookup such as cartTypeCases[CartType.Byod.ordinal()] returns 2, and any CartType
        // constant other than these three returns 0.
        cartTypeCases = new int[CartType.values().length];
        cartTypeCases[CartType.NewDevice.ordinal()] = 1;
        cartTypeCases[CartType.Byod.ordinal()] = 2;
        cartTypeCases[CartType.Unknown.ordinal()] = 3;
        preActiveLandingBraintreeRequestCases = new int[PreActiveLandingBraintreeRequest.values().length];
        preActiveLandingBraintreeRequestCases[PreActiveLandingBraintreeRequest.UpdatePaymentMethod.ordinal()] = 1;
        preActiveLandingBraintreeRequestCases[PreActiveLandingBraintreeRequest.PaymentError.ordinal()] = 2;
        preActiveLandingBraintreeRequestCases2 = new int[PreActiveLandingBraintreeRequest.values().length];
        preActiveLandingBraintreeRequestCases2[PreActiveLandingBraintreeRequest.UpdatePaymentMethod.ordinal()] = 1;
        preActiveLandingBraintreeRequestCases2[PreActiveLandingBraintreeRequest.PaymentError.ordinal()] = 2;
        preActiveLandingBraintreeRequestCases3 = new int[PreActiveLandingBraintreeRequest.values().length];
        preActiveLandingBraintreeRequestCases3[PreActiveLandingBraintreeRequest.UpdatePaymentMethod.ordinal()] = 1;
        preActiveLandingBraintreeRequestCases3[PreActiveLandingBraintreeRequest.PaymentError.ordinal()] = 2;
        preActiveLandingBraintreeRequestCases4 = new int[PreActiveLandingBraintreeRequest.values().length];
        preActiveLandingBraintreeRequestCases4[PreActiveLandingBraintreeRequest.UpdatePaymentMethod.ordinal()] = 1;
        preActiveLandingBraintreeRequestCases4[PreActiveLandingBraintreeRequest.PaymentError.ordinal()] = 2;
    }
}
