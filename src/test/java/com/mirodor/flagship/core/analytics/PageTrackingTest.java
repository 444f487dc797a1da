/*
 * Boots the app through StartHost, opens the prospect landing screen and looks through the calls
 * recorded by the Tealium instance named "main" for a view call with page name home and login
 * state logged out.
 */
package com.mirodor.flagship.core.analytics;

import static org.junit.Assert.assertTrue;

import com.mirodor.flagship.start.StartHost;
import com.tealium.library.Tealium;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A screen's page view reaches Tealium with the page name and the visitor's state. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PageTrackingTest {
  @Test
  public void landingPageViewReachesTealium() throws Exception {
    StartHost host = StartHost.boot();
    host.perform("open ProspectiveLandingActivity");

    // Each recorded call is a map of its data keys; the whole list is the assertion message, so a
    // failure prints every call.
    List<Map<String, Object>> tracked = Tealium.getInstance("main").getTracked();
    // anyMatch lets other calls be tracked as well; only one call has to carry all three values.
    assertTrue(tracked.toString(), tracked.stream().anyMatch(call -> "view".equals(call.get("call_type"))
        && "home".equals(call.get("page_name")) && "logged out".equals(call.get("login_state"))));
  }
}
