/*
 * Runs under Robolectric so the Activity result constants resolve. handleActivityResult is fed
 * results directly with null data, and identity checks against the singleton results show which
 * result each request code maps to.
 */
package app.payment.dropin;

import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DropInHelperTest {
  @Test
  public void cancellingTheDropInIsAResultAndOtherRequestCodesPassThrough() {
    DropInHelper helper = new DropInHelper(new ResultMapper());

    // Request code 12321 with RESULT_CANCELED yields the cancelled singleton even though the data
    // is null.
    assertSame(PaymentResponse.CancelledResult.INSTANCE,
        helper.handleActivityResult(12321, Activity.RESULT_CANCELED, null).blockingGet());
    assertSame(PaymentResponse.NotBraintreeResult.INSTANCE,
        helper.handleActivityResult(7, Activity.RESULT_OK, null).blockingGet());
  }
}
