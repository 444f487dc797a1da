package com.mirodor.flagship.servicesignup.general.ui;

import static org.junit.Assert.assertTrue;

import com.mirodor.flagship.start.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The autopay terms to agree to; the server turns autopay on only for an account. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AutopayTermsTest {
  @Test
  public void agreeingWithoutAnAccountShowsTheServersRefusal() throws Exception {
    StartHost host = StartHost.boot();
    host.top().startActivity(AutopayTermsActivity.Companion.createIntent(host.top(), AgreementMode.Agreeable));
    host.perform("show");
    assertTrue(host.screen(), host.screen().contains("Autopay charges your default payment method"));
    host.perform("click Agree");
    assertTrue(host.screen(), host.top() instanceof AutopayTermsActivity && host.screen().contains("No account"));
  }
}
