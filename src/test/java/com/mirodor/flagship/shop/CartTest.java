package com.mirodor.flagship.shop;

import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.start.StartHost;
import stubs.backend.BackendServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The cart and checkout: without SSO, the bag's checkout signs in within the flow and runs the server's checkout pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CartTest {
  @After
  public void signOut() {
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void checkoutSignsInWithinTheFlow() throws Exception {
    RuntimeEnvironment.getApplication().getSharedPreferences("shared_pref_feature_toggles", 0).edit()
        .putBoolean("toggle_feature_yahoo_sso", false).commit();
    StartHost host = StartHost.boot();
    FirebaseAuth.getInstance().createUserWithEmailAndPassword("buyer@yahoo.com", "Secret#123");
    FirebaseAuth.getInstance().signOut();
    BackendServer.api().addAccount("buyer@yahoo.com", "Registered");
    host.perform("open ProspectiveShopLandingActivity");
    host.perform("click Pixel 6");
    host.perform("click Add to bag");
    assertTrue(host.screen(), host.screen().contains("Your bag") && host.screen().contains("$599.00"));
    host.perform("click Check out");
    assertTrue(host.screen(), host.screen().contains("SignInFragment") && host.screen().contains("Sign in to check out"));
    host.perform("type emailAddressEdit buyer@yahoo.com");
    host.perform("type passwordEdit Secret#123"); // signs in once both fields hold text
    assertTrue(host.screen(), host.screen().contains("PhoneZipScreen") && host.screen().contains("Keep my number"));
    // The next step, the shipping address, stops here: Places 6.0.2 needs Java 21 (java/lang/MatchException).
  }

  @Test
  public void checkoutWithSsoOpensThePhoenixSignIn() throws Exception {
    StartHost host = StartHost.boot(); // YAHOO_SSO on: the bag's checkout signs up through the phoenix SDK
    host.perform("open ProspectiveShopLandingActivity");
    host.perform("click Pixel 6");
    host.perform("click Add to bag");
    host.perform("click Check out");
    assertTrue(host.screen(), host.top() instanceof com.quatador.mobile.platform.phoenix.core.AuthWebViewActivity);
  }
}
