package com.mirodor.flagship.care;

import static org.junit.Assert.assertTrue;

import com.mirodor.flagship.care.ui.CareOverviewActivity;
import com.mirodor.flagship.core.ui.WebViewActivity;
import com.mirodor.flagship.start.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The care hub shows its rows and, with the help centre on, opens it from the FAQ row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CareTest {
  @Test
  public void careHubOpensTheHelpCentreFromItsFaqRow() throws Exception {
    StartHost host = StartHost.boot();
    host.perform("open CareOverviewActivity");
    String hub = host.screen();
    assertTrue(hub, host.top() instanceof CareOverviewActivity && hub.contains("Live chat expert"));
    host.perform("click faqLayout");
    assertTrue(host.screen(), host.top() instanceof WebViewActivity);
  }
}
