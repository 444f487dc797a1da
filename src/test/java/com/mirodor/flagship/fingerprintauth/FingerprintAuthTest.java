/*
 * Signs in an active user, opens the fingerprint password screen, types the password and presses
 * next, expecting the terms screen on top. The sign-out after the test resets FirebaseAuth for the
 * tests that follow.
 */
package com.mirodor.flagship.fingerprintauth;

import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.account.HomesTest;
import com.mirodor.flagship.fingerprintauth.ui.FingerprintAuthTermsActivity;
import com.mirodor.flagship.start.StartHost;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Fingerprint sign-in set-up: the password is checked again, then its terms are shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FingerprintAuthTest {
  @After
  public void signOut() {
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void passwordLeadsToTheTerms() throws Exception {
    StartHost host = HomesTest.signIn("finger", "Active");
    host.perform("open FingerprintAuthPasswordActivity");
    // The password must pass the screen's check for next to lead on to the terms.
    host.perform("type fingerprintAuthPasswordEdit Secret#123");
    host.perform("click nextButton");
    assertTrue(host.screen(), host.top() instanceof FingerprintAuthTermsActivity);
  }
}
