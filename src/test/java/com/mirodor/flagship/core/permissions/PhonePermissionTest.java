/*
 * Checks how the pre-active home reacts to READ_PHONE_STATE: with the permission withheld a
 * snackbar text appears, and with it granted through Robolectric's application shadow it does not.
 * Both tests sign in through HomesTest and open the same activity, and the sign-out after each
 * test keeps the next one from starting signed in.
 */
package com.mirodor.flagship.core.permissions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.account.HomesTest;
import com.mirodor.flagship.start.StartHost;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The pre-active home asks for the phone permission; refused, it points to the settings, granted, it asks nothing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhonePermissionTest {
  /**
   * The text both tests look for; they search host.seen() rather than host.screen(), so a snackbar
   * that has already gone still counts.
   */
  private static final String SNACKBAR = "Phone permission is needed to read your device ID.";

  @After
  public void signOut() {
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void refusedPhonePermissionPointsToTheSettings() throws Exception {
    StartHost host = HomesTest.signIn("refuser", "PreActive");
    host.perform("open PreactiveUserActivity");
    assertTrue(host.seen(), host.seen().contains(SNACKBAR)); // a long snackbar, gone after 2.75 s
  }

  @Test
  public void grantedPhonePermissionIsNotAskedAgain() throws Exception {
    // Granted before sign-in, so the permission is already held when the home starts.
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
    StartHost host = HomesTest.signIn("granter", "PreActive");
    host.perform("open PreactiveUserActivity");
    assertFalse(host.seen(), host.seen().contains(SNACKBAR));
  }
}
