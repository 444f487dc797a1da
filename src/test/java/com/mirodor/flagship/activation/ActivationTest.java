/*
 * Each test signs a pre-active customer in through HomesTest.signIn and opens activation screens
 * directly by activity name. Each then checks the activity on top and, where activation runs, the
 * customerState the backend now holds. The cold-SIM test differs only in setting the account's SIM
 * type before the confirmation opens, which sends activation to the progress screen. Firebase is
 * signed out after each test so the next sign-in starts clean.
 */
package com.mirodor.flagship.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.account.HomesTest;
import com.mirodor.flagship.account.ui.PreactiveUserActivity;
import com.mirodor.flagship.activation.ui.ActivationCompleteActivity;
import com.mirodor.flagship.activation.ui.PreActiveWelcomeActivity;
import com.mirodor.flagship.ice.ui.ActivationProgressActivity;
import com.mirodor.flagship.start.StartHost;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.backend.BackendServer;

/** Activate service: a pre-active customer activates from the confirmation; the welcome and notification screens lead on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivationTest {
  @After
  public void signOut() {
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void activationCompletes() throws Exception {
    StartHost host = HomesTest.signIn("activator", "PreActive");
    host.perform("open ActivationConfirmationActivity");
    host.perform("click OK"); // no default payment method yet
    // Activate should move the backend account to Active, which the last assert reads back.
    host.perform("click Activate");
    assertTrue(host.screen(), host.top() instanceof ActivationCompleteActivity);
    assertEquals("Active", BackendServer.api().account("activator@yahoo.com").get("customerState").getAsString());
  }

  @Test
  public void coldSimActivationShowsItsProgress() throws Exception {
    StartHost host = HomesTest.signIn("coldsim", "PreActive");
    BackendServer.api().setSimType("coldsim@yahoo.com", "ColdSIM"); // the cold-SIM path: activateOrder, then the progress screen
    host.perform("open ActivationConfirmationActivity");
    host.perform("click OK");
    host.perform("click Activate");
    assertTrue(host.screen(), host.top() instanceof ActivationProgressActivity);
    // The progress screen must reach its completion text, not just open, for this test to pass.
    assertTrue(host.screen(), host.screen().contains("You did it"));
    assertEquals("Active", BackendServer.api().account("coldsim@yahoo.com").get("customerState").getAsString());
  }

  @Test
  public void welcomeAndNotificationScreensLeadHome() throws Exception {
    StartHost host = HomesTest.signIn("welcomed", "PreActive");
    host.perform("open PreActiveWelcomeActivity");
    host.perform("click setupLaterButton");
    // Only leaving the welcome screen is checked; the notification screen is then opened directly
    // rather than reached from the welcome screen.
    assertFalse(host.screen(), host.top() instanceof PreActiveWelcomeActivity);
    host.perform("open PreActiveNotificationOptionActivity");
    host.perform("click setupNotificationLaterButton");
    // Putting notifications off ends on the pre-active home.
    assertTrue(host.screen(), host.top() instanceof PreactiveUserActivity);
  }
}
