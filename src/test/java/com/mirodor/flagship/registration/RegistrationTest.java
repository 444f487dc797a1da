/*
 * Walks registration from the deep link through e-mail, password, names and a referral code. An
 * unknown code must stop at Invalid referral code; clearing the field and continuing again must
 * reach RegistrationCompleteActivity and leave an account on the backend for the e-mail typed.
 */
package com.mirodor.flagship.registration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.registration.ui.RegistrationCompleteActivity;
import com.mirodor.flagship.account.HomesTest;
import com.mirodor.flagship.start.StartHost;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.backend.BackendServer;

/** Create an account: e-mail, password, then names with a referral code, which is checked first. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegistrationTest {
  @After
  public void signOut() {
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void createsTheAccountAfterTheReferralCheck() throws Exception {
    // Called before StartHost.boot, so the app starts with e-mail sign-in in place.
    HomesTest.useEmailSignIn();
    StartHost host = StartHost.boot();
    host.perform("open visible://app/registration");
    host.perform("type emailAddressEdit newbie@example.com");
    host.perform("click nextButton");
    host.perform("type passwordEdit Secret#123");
    host.perform("click nextButton");
    host.perform("type firstNameEdit Nina");
    host.perform("type lastNameEdit Newman");
    // A code the backend does not know, so Continue must be refused.
    host.perform("type referralCodeEdit NOPE42");
    host.perform("click Continue");
    assertTrue(host.screen(), host.screen().contains("Invalid referral code"));
    // Retypes the field with no text, so the second Continue goes ahead with no code.
    host.perform("type referralCodeEdit");
    host.perform("click Continue");
    assertTrue(host.screen(), host.top() instanceof RegistrationCompleteActivity);
    // Checks the backend, not just the screen, for the new account.
    assertNotNull(BackendServer.api().account("newbie@example.com"));
  }
}
