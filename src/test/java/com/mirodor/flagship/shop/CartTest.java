package com.mirodor.flagship.shop;

import static org.junit.Assert.assertTrue;

import com.mirodor.flagship.start.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The cart and checkout: without SSO, the bag's checkout opens the server's in-flow sign-in page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CartTest {
  @Test
  public void checkoutSignsInWithinTheFlow() throws Exception {
    RuntimeEnvironment.getApplication().getSharedPreferences("shared_pref_feature_toggles", 0).edit()
        .putBoolean("toggle_feature_yahoo_sso", false).commit();
    StartHost host = StartHost.boot();
    host.perform("open ProspectiveShopLandingActivity");
    host.perform("click Pixel 6");
    host.perform("click Add to bag");
    assertTrue(host.screen(), host.screen().contains("Your bag") && host.screen().contains("$599.00"));
    host.perform("click Check out");
    assertTrue(host.screen(), host.screen().contains("SignInFragment") && host.screen().contains("Sign in to check out"));
  }
}
