/*
 * One test writes the e-mail sign-in setting through HomesTest, creates and signs out a Firebase
 * user, and adds a Registered backend account. It then signs in through the screen with a partial
 * password, then a wrong one, then the right one, ending on the signup landing.
 */
package com.mirodor.flagship.signin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.servicesignup.general.ui.ServiceSignupLandingActivity;
import com.mirodor.flagship.account.HomesTest;
import com.mirodor.flagship.start.StartHost;
import com.yahoo.harmony.R;
import stubs.backend.BackendServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** E-mail sign-in: a wrong password shows its error; the right one opens the registered user's home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignInTest {
  @After
  public void signOut() {
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void signsInToTheHomeOfTheCustomerState() throws Exception {
    HomesTest.useEmailSignIn();
    StartHost host = StartHost.boot();
    FirebaseAuth.getInstance().createUserWithEmailAndPassword("reg@yahoo.com", "Secret#123");
    FirebaseAuth.getInstance().signOut();
    BackendServer.api().addAccount("reg@yahoo.com", "Registered");
    host.perform("open SignInActivity");
    host.perform("type emailAddressEdit reg");
    host.perform("type passwordEdit Secr"); // a pause halfway through the password signs nothing in
    // seen() is checked rather than screen(), so an error shown only briefly during the settle
    // after the partial password still fails the test.
    assertFalse(host.seen(), host.seen().contains("does not match what we have on file"));
    host.perform("type passwordEdit Wrong#123");
    host.perform("click loginButton");
    assertTrue(host.screen(), host.screen().contains("does not match what we have on file"));
    assertTrue(host.screen(), host.top().findViewById(R.id.passwordEdit).isEnabled()); // left open to correct
    // The correction is typed into the same field left enabled after the error, replacing the
    // wrong password.
    host.perform("type passwordEdit Secret#123");
    host.perform("click loginButton");
    assertTrue(host.screen(), host.top() instanceof ServiceSignupLandingActivity);
  }
}
