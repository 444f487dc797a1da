package com.mirodor.flagship.core.group.ui;

import com.mirodor.flagship.account.model.ActiveLandingBraintreeRequest;

// Ordinal lookup tables used by switches over ActiveLandingBraintreeRequest.
public final class BraintreeRequestSwitchMaps {
  /**
   * Each table is indexed by ActiveLandingBraintreeRequest ordinal and holds the case label a
   * switch jumps to. Sizing by values().length at class load keeps lookups in bounds for every
   * constant, even ones added later. Constants never assigned keep 0, which matches no case, so a
   * switch on them takes its default branch.
   */
  public static final int[] $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest = new int[ActiveLandingBraintreeRequest.values().length];
  /**
   * Blank finals: each must be assigned exactly once in the static block below, or the class will
   * not compile.
   */
  public static final int[] $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$;
  public static final int[] $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$;
  public static final int[] $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$$;
  public static final int[] $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$$$;
  public static final int[] $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$$$$;
  public static final int[] $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$$$$$;

  static {
    // Labels are numbered 1, 2, 3 in the order the matching switch lists its cases. Reordering
    // them changes which branch each constant takes.
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest[ActiveLandingBraintreeRequest.UpdatePaymentMethod.ordinal()] = 1;
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest[ActiveLandingBraintreeRequest.Lapsed.ordinal()] = 2;
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest[ActiveLandingBraintreeRequest.PaymentError.ordinal()] = 3;
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$ = new int[ActiveLandingBraintreeRequest.values().length];
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$[ActiveLandingBraintreeRequest.UpdatePaymentMethod.ordinal()] = 1;
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$[ActiveLandingBraintreeRequest.Lapsed.ordinal()] = 2;
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$[ActiveLandingBraintreeRequest.PaymentError.ordinal()] = 3;
    // This table has no UpdatePaymentMethod entry, so that constant maps to 0 and goes to the
    // default branch. Lapsed is 1 and PaymentError is 2 here, unlike the other tables.
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$ = new int[ActiveLandingBraintreeRequest.values().length];
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$[ActiveLandingBraintreeRequest.Lapsed.ordinal()] = 1;
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$[ActiveLandingBraintreeRequest.PaymentError.ordinal()] = 2;
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$$ = new int[ActiveLandingBraintreeRequest.values().length];
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$$[ActiveLandingBraintreeRequest.UpdatePaymentMethod.ordinal()] = 1;
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$$[ActiveLandingBraintreeRequest.Lapsed.ordinal()] = 2;
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$$[ActiveLandingBraintreeRequest.PaymentError.ordinal()] = 3;
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$$$ = new int[ActiveLandingBraintreeRequest.values().length];
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$$$[ActiveLandingBraintreeRequest.UpdatePaymentMethod.ordinal()] = 1;
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$$$[ActiveLandingBraintreeRequest.Lapsed.ordinal()] = 2;
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$$$[ActiveLandingBraintreeRequest.PaymentError.ordinal()] = 3;
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$$$$ = new int[ActiveLandingBraintreeRequest.values().length];
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$$$$[ActiveLandingBraintreeRequest.UpdatePaymentMethod.ordinal()] = 1;
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$$$$[ActiveLandingBraintreeRequest.Lapsed.ordinal()] = 2;
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$$$$[ActiveLandingBraintreeRequest.PaymentError.ordinal()] = 3;
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$$$$$ = new int[ActiveLandingBraintreeRequest.values().length];
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$$$$$[ActiveLandingBraintreeRequest.UpdatePaymentMethod.ordinal()] = 1;
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$$$$$[ActiveLandingBraintreeRequest.Lapsed.ordinal()] = 2;
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$$$$$[ActiveLandingBraintreeRequest.PaymentError.ordinal()] = 3;
  }
}
