package com.mirodor.flagship.shop;

import static org.junit.Assert.assertTrue;

import com.mirodor.flagship.start.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The cart and checkout: the bag's checkout asks a signed-out buyer to sign in within the flow. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CartTest {
  @Test
  public void checkoutAsksToSignIn() throws Exception {
    StartHost host = StartHost.boot();
    host.perform("open ProspectiveShopLandingActivity");
    host.perform("click Pixel 6");
    host.perform("click Add to bag");
    assertTrue(host.screen(), host.screen().contains("NativeCartFragment") && host.screen().contains("$599.00"));
    host.perform("click Check out");
    System.out.println(host.report());
    assertTrue(host.screen(), host.screen().contains("SignInFragment") && host.screen().contains("Sign in to check out"));
  }
}
