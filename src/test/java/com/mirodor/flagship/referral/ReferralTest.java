/*
 * Signs in an active user, opens the referral-success deep link, expects
 * ReferralCelebrationActivity, and after Got it expects SpreadTheWordActivity on top. FirebaseAuth
 * is signed out after the test so the next test starts signed out.
 */
package com.mirodor.flagship.referral;

import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.account.HomesTest;
import com.mirodor.flagship.account.ui.SpreadTheWordActivity;
import com.mirodor.flagship.start.StartHost;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Referral: an active customer's referral-success link opens the celebration, then the referral card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReferralTest {
  @After
  public void signOut() {
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void celebrationLeadsToTheReferralCard() throws Exception {
    StartHost host = HomesTest.signIn("referrer", "Active");
    // The link is opened after sign-in, so it is handled for an active customer.
    host.perform("open visible://app/referralsuccess");
    assertTrue(host.screen(), host.top() instanceof ReferralCelebrationActivity);
    // Got it must lead on to the referral card rather than just closing the celebration.
    host.perform("click Got it");
    assertTrue(host.screen(), host.top() instanceof SpreadTheWordActivity);
  }
}
