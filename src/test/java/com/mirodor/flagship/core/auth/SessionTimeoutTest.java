package com.mirodor.flagship.core.auth;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.prospective.ui.ProspectiveLandingActivity;
import com.mirodor.flagship.start.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A signed-in user who comes back to a screen after longer than the environment's timeout, with no
 * biometrics set up, is signed out and sent to the prospect landing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SessionTimeoutTest {
  @Test
  public void returnAfterTheTimeoutSignsOutToTheLanding() throws Exception {
    StartHost host = StartHost.boot();
    FirebaseAuth.getInstance().createUserWithEmailAndPassword("idle@user.example", "Secret123!");
    host.perform("open AboutActivity");
    host.perform("click Terms of use");
    long hourAgo = System.currentTimeMillis() / 1000 - 3600;
    RuntimeEnvironment.getApplication().getSharedPreferences("shared_pref_inactive_auth", Context.MODE_PRIVATE)
        .edit().putLong("lastAppUsageTimeSeconds", hourAgo).commit();

    host.perform("back");

    assertTrue(host.screen(), host.top() instanceof ProspectiveLandingActivity);
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
  }
}
