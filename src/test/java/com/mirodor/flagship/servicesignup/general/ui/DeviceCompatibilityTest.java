package com.mirodor.flagship.servicesignup.general.ui;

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
}
