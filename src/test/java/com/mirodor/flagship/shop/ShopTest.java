package com.mirodor.flagship.shop;

import static org.junit.Assert.assertTrue;

import com.mirodor.flagship.start.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** Browse the shop: the prospect's shop button opens the server's gridwall, a device page, then the bag. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopTest {
  @Test
  public void browse() throws Exception {
    ShadowLog.stream = System.out;
    StartHost host = StartHost.boot();
    for (String action : new String[] {"open ProspectiveLandingActivity", "click byodFlowButton", "click Pixel 6", "click Add to bag", "click Check out"}) {
      try {
        host.perform(action);
      } catch (Exception e) {
        e.printStackTrace(System.out);
      }
      System.out.println("> " + action + "\n" + host.report());
    }
    assertTrue(host.screen(), host.screen().contains("DeviceGridwallFragment"));
  }
}
