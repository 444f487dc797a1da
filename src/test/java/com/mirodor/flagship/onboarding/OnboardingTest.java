/*
 * Opens the onboarding activity straight from a booted app and presses Get started, which must put
 * ProspectiveLandingActivity on top.
 */
package com.mirodor.flagship.onboarding;

import static org.junit.Assert.assertTrue;

import com.mirodor.flagship.prospective.ui.ProspectiveLandingActivity;
import com.mirodor.flagship.start.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The onboarding tour: its pages and "Get started", which leads to the prospect landing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OnboardingTest {
  @Test
  public void getStartedOpensTheProspectLanding() throws Exception {
    StartHost host = StartHost.boot();
    host.perform("open NewOnboardingActivity");
    // The button's text is checked on screen first, so a missing button fails here rather than at
    // the click.
    assertTrue(host.screen(), host.screen().contains("Get started"));
    host.perform("click Get started");
    assertTrue(host.screen(), host.top() instanceof ProspectiveLandingActivity);
  }
}
