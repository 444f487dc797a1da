/*
 * Opens AutopayTermsActivity in Agreeable mode through its companion intent factory and presses
 * Agree in two cases. On a booted app with no one signed in, the screen stays up with the
 * backend's No account message. For a signed-in active user, the backend's autopay value reads on
 * afterwards.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.account.HomesTest;
import com.mirodor.flagship.start.StartHost;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.backend.BackendServer;

/** The autopay terms to agree to; the server turns autopay on only for an account, and does for a signed-in one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AutopayTermsTest {
  @Test
  public void agreeingWithoutAnAccountShowsTheServersRefusal() throws Exception {
    StartHost host = StartHost.boot();
    // Started from the top activity and brought up with show before the terms text is read.
    host.top().startActivity(AutopayTermsActivity.Companion.createIntent(host.top(), AgreementMode.Agreeable));
    host.perform("show");
    assertTrue(host.screen(), host.screen().contains("Autopay charges your default payment method"));
    host.perform("click Agree");
    // The activity must stay on top, so a refusal leaves the terms screen open and shows the
    // message there.
    assertTrue(host.screen(), host.top() instanceof AutopayTermsActivity && host.screen().contains("No account"));
  }

  /**
   * Signs out after each test, so the first test runs with no user signed in.
   */
  @After
  public void signOut() {
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void agreeingTurnsTheSignedInUsersAutopayOn() throws Exception {
    StartHost host = HomesTest.signIn("autopay", "Active");
    host.top().startActivity(AutopayTermsActivity.Companion.createIntent(host.top(), AgreementMode.Agreeable));
    host.perform("show");
    host.perform("click Agree");
    // Read from the backend for that user's e-mail, not from the screen.
    assertEquals("on", BackendServer.api().autopay("autopay@yahoo.com"));
  }
}
