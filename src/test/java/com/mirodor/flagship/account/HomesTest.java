package com.mirodor.flagship.account;

import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.account.ui.ActiveUserActivity;
import com.mirodor.flagship.account.ui.PreactiveUserActivity;
import com.mirodor.flagship.start.StartHost;
import stubs.backend.BackendServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The home for each customer state, reached by signing in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomesTest {
  /** Turns the YAHOO_SSO toggle off, as the developer options do: the app signs in by e-mail. */
  public static void useEmailSignIn() {
    RuntimeEnvironment.getApplication().getSharedPreferences("shared_pref_feature_toggles", 0).edit()
        .putBoolean("toggle_feature_yahoo_sso", false).commit();
  }

  /** Boots with e-mail sign-in, signs in an account of the given state; the host shows where it lands. */
  public static StartHost signIn(String name, String state) throws Exception {
    useEmailSignIn();
    StartHost host = StartHost.boot();
    FirebaseAuth.getInstance().createUserWithEmailAndPassword(name + "@yahoo.com", "Secret#123");
    FirebaseAuth.getInstance().signOut();
    BackendServer.api().addAccount(name + "@yahoo.com", state);
    host.perform("open SignInActivity");
    host.perform("type emailAddressEdit " + name);
    host.perform("type passwordEdit Secret#123"); // the screen signs in once both fields hold text
    return host;
  }

  @After
  public void signOut() {
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void preActiveHome() throws Exception {
    StartHost host = signIn("pre", "PreActive");
    assertTrue(host.screen(), host.top() instanceof PreactiveUserActivity);
  }

  @Test
  public void activeHome() throws Exception {
    StartHost host = signIn("act", "Active");
    assertTrue(host.screen(), host.top() instanceof ActiveUserActivity);
  }
}
