/*
 * Two Robolectric tests drive the device check through StartHost's text actions. Each boots the
 * app, opens the platform screen directly, and checks the screen text or the top activity after
 * each settled step.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mirodor.flagship.start.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Device compatibility: platform, model and carrier pickers on the backend's lists, then the unlocked question. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceCompatibilityTest {
  @Test
  public void compatibleIphoneReachesTheResult() throws Exception {
    StartHost host = StartHost.boot();
    host.perform("open DeviceCompatibilityCheckPlatformActivity");
    host.perform("click Platform ios");
    // A click key is matched against view id names before any text, so "click button" presses the
    // shown view whose id name is button.
    host.perform("click button");
    assertTrue(host.screen(), host.screen().contains("iPhone 12"));
    host.perform("click iPhone 11");
    host.perform("click button");
    host.perform("click AT&T");
    host.perform("click button");
    assertTrue(host.screen(), host.top() instanceof DeviceCompatibilityCheckUnlockedQuestionActivity);
    host.perform("click button");
    assertTrue(host.screen(), host.top() instanceof ImeiCompleteActivity);
  }

  @Test
  public void iphoneModelsLoadWithNoEmptyListError() throws Exception {
    StartHost host = StartHost.boot();
    host.perform("open DeviceCompatibilityCheckPlatformActivity");
    host.perform("click Platform ios");
    host.perform("click button");
    // seen() holds only the screens from the latest action's settle. It is read here before the
    // back action clears it, and both parts are joined so a message shown briefly in either settle
    // is caught.
    String seen = host.seen();
    assertTrue(host.screen(), host.screen().contains("iPhone 12"));
    host.perform("back"); // the platform list again, with any snackbar it showed (5 s) still up
    seen += host.seen();
    assertFalse(seen, seen.contains("Platform empty list"));
  }
}
