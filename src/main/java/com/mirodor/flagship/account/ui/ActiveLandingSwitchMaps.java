package com.mirodor.flagship.account.ui;

import com.mirodor.flagship.account.model.ActiveLandingBraintreeRequest;

// Ordinal-to-case lookup tables for the switches over ActiveLandingBraintreeRequest.
public final class ActiveLandingSwitchMaps {
  /**
   * Seven separate tables over ActiveLandingBraintreeRequest. Each is indexed by ordinal() and
   * holds case labels, with 0 meaning the default branch.
   */
  public static final int[] $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest = new int[ActiveLandingBraintreeRequest.values().length];
  public static final int[] $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$;
  public static final int[] $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$;
  public static final int[] $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$$;
  public static final int[] $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$$$;
  public static final int[] $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$$$$;
  public static final int[] $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$$$$$$;

  static {
    // UpdatePaymentMethod, Lapsed and PaymentError map to cases 1, 2 and 3 here, and in the tables
    // filled at 398, 405, 409, 413 and 417.
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest[ActiveLandingBraintreeRequest.UpdatePaymentMethod.ordinal()] = 1;
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest[ActiveLandingBraintreeRequest.Lapsed.ordinal()] = 2;
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest[ActiveLandingBraintreeRequest.PaymentError.ordinal()] = 3;
    // Same content as the first table but a separate array, so changing one table leaves the
    // others unchanged.
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$ = new int[ActiveLandingBraintreeRequest.values().length];
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$[ActiveLandingBraintreeRequest.UpdatePaymentMethod.ordinal()] = 1;
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$[ActiveLandingBraintreeRequest.Lapsed.ordinal()] = 2;
    $SwitchMap$com$mirodor$flagship$account$model$ActiveLandingBraintreeRequest$[ActiveLandingBraintreeRequest.PaymentError.ordinal()] = 3;
    // This table leaves UpdatePaymentMethod at 0, so that constant takes the default branch.
    // Lapsed and PaymentError are cases 1 and 2 here, not 2 and 3, so the tables are not
    // interchangeable.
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
