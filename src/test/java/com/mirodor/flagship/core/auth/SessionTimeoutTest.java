/*
 * Drives the app through StartHost to check sign-out after inactivity and from the account tab.
 * returnAfterAnHour signs a user into FirebaseAuth, stores the biometrics flag, pauses the shown
 * AboutActivity, backdates the last-usage time by an hour and resumes the activity, so the resume
 * path sees an hour of inactivity. Tests that end with a user still signed in sign out themselves,
 * because the FirebaseAuth instance is shared between tests.
 */
package com.mirodor.flagship.core.auth;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import androidx.test.platform.app.InstrumentationRegistry;
import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.account.HomesTest;
import com.mirodor.flagship.care.ui.AboutActivity;
import com.mirodor.flagship.prospective.ui.ProspectiveLandingActivity;
import com.mirodor.flagship.start.StartHost;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A signed-in user who comes back to the app after longer than the environment's timeout, with no
 * biometrics set up, is signed out and sent to the prospect landing; with biometrics, the prompt
 * decides instead and the user stays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SessionTimeoutTest {
  @Test
  public void returnAfterTheTimeoutSignsOutToTheLanding() throws Exception {
    StartHost host = returnAfterAnHour(false);

    assertTrue(host.screen(), host.top() instanceof ProspectiveLandingActivity);
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
  }

  @Test
  public void withBiometricsTheReturnPromptsInsteadOfSigningOut() throws Exception {
    StartHost host = returnAfterAnHour(true);

    assertTrue(host.screen(), host.top() instanceof AboutActivity);
    assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    // The biometrics path keeps the user signed in, so the test signs out before the next test
    // uses the same FirebaseAuth instance.
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void signOutFromTheAccountTabReturnsToTheLanding() throws Exception {
    // HomesTest.signIn starts this test from the signed-in home of its own user.
    StartHost host = HomesTest.signIn("leaver", "Active");
    host.perform("click tab_account");
    host.perform("click editProfileButton"); // the overview opens the profile, which signs out
    host.perform("click signOutButton");
    host.perform("click Sign out");
    assertTrue(host.screen(), host.top() instanceof ProspectiveLandingActivity);
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
  }

  private static StartHost returnAfterAnHour(boolean biometrics) throws Exception {
    StartHost host = StartHost.boot();
    // The address includes the flag, so the two callers create different users.
    FirebaseAuth.getInstance().createUserWithEmailAndPassword("idle" + biometrics + "@user.example", "Secret123!");
    host.perform("open AboutActivity");
    Activity screen = host.top();
    // commit writes synchronously, unlike apply, so the flag is stored before the pause and resume
    // below.
    screen.getSharedPreferences("shared_pref_fingerprint_auth", Context.MODE_PRIVATE)
        .edit().putBoolean("KEY_BIOMETRICS_ENABLED", biometrics).commit();
    Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();

    // The timestamp is written after the pause, so the backdated value is the one present when the
    // screen resumes.
    instrumentation.callActivityOnPause(screen);
    // Seconds, not milliseconds: 1700003600000 ms becomes 1700003600 s, and minus 3600 gives
    // 1700000000, one hour earlier.
    long hourAgo = System.currentTimeMillis() / 1000 - 3600;
    screen.getSharedPreferences("shared_pref_inactive_auth", Context.MODE_PRIVATE)
        .edit().putLong("lastAppUsageTimeSeconds", hourAgo).commit();
    instrumentation.callActivityOnResume(screen);
    // onPostResume is protected on Activity, so it is looked up by reflection and made accessible,
    // then run after callActivityOnResume as the framework would run it.
    Method postResume = Activity.class.getDeclaredMethod("onPostResume");
    postResume.setAccessible(true);
    postResume.invoke(screen);
    // "show" lets the host process whatever the resume started before the caller inspects the top
    // screen.
    host.perform("show");
    return host;
  }
}
