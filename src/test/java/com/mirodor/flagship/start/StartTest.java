/*
 * Boots the app from its launcher through StartHost and accepts either of two first screens. When
 * NewOnboardingActivity is on top, its text must offer Get started and Sign in. Any other top
 * activity must be ProspectiveLandingActivity showing Welcome and Sign in. Each assertion carries
 * the rendered screen text as its message, so a failure prints what was shown.
 */
package com.mirodor.flagship.start;

import static org.junit.Assert.assertTrue;

import com.mirodor.flagship.onboarding.NewOnboardingActivity;
import com.mirodor.flagship.prospective.ui.ProspectiveLandingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The app starts from its launcher (the splash) and reaches the first screen a new user sees. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
  @Test
  public void launcherReachesTheProspectLandingOrOnboarding() {
    StartHost host = StartHost.boot();
    String screen = host.screen();
    if (host.top() instanceof NewOnboardingActivity) {
      assertTrue(screen, screen.contains("Get started") && screen.contains("Sign in"));
    } else {
      assertTrue(screen, host.top() instanceof ProspectiveLandingActivity);
      assertTrue(screen, screen.contains("Welcome") && screen.contains("Sign in"));
    }
  }
}
