package com.mirodor.flagship.resetpassword;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.resetpassword.ui.ResetPasswordConfirmationActivity;
import com.mirodor.flagship.start.StartHost;
import stubs.backend.BackendServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Reset password: the e-mail of an account gets the reset, and its confirmation shows; the name typed shows no error. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ResetPasswordTest {
  @Test
  public void sendsTheResetAndConfirms() throws Exception {
    StartHost host = StartHost.boot();
    FirebaseAuth.getInstance().createUserWithEmailAndPassword("forgot@yahoo.com", "Secret#123");
    FirebaseAuth.getInstance().signOut();
    BackendServer.api().addAccount("forgot@yahoo.com", "Registered");
    host.perform("open ResetPasswordActivity");
    host.perform("type emailAddressEdit forgot");
    assertFalse(host.seen(), host.seen().contains("Email error")); // the name before the fixed domain is valid
    host.perform("click nextButton");
    assertTrue(host.screen(), host.top() instanceof ResetPasswordConfirmationActivity);
  }
}
