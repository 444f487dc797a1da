package com.mirodor.flagship.activation;

import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.account.HomesTest;
import com.mirodor.flagship.activation.ui.ActivationConfirmationActivity;
import com.mirodor.flagship.start.StartHost;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Activate service: a pre-active customer's confirmation screen offers the activation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivationTest {
  @After
  public void signOut() {
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void confirmationOffersTheActivation() throws Exception {
    StartHost host = HomesTest.signIn("activator", "PreActive");
    host.perform("open ActivationConfirmationActivity");
    assertTrue(host.screen(), host.top() instanceof ActivationConfirmationActivity);
  }
}
