package com.mirodor.flagship.deeplink;

import static org.junit.Assert.assertTrue;

import com.mirodor.flagship.core.ui.WebViewActivity;
import com.mirodor.flagship.registration.ui.RegistrationEmailActivity;
import com.mirodor.flagship.start.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Deep links: UriRouterActivity hands a link to DeepLinkRouter; an unmatched one opens the web view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeepLinkTest {
  @Test
  public void routesAMatchedLinkAndShowsAnUnmatchedOneInTheWebView() throws Exception {
    StartHost host = StartHost.boot();
    host.perform("open visible://app/registration");
    assertTrue(host.screen(), host.top() instanceof RegistrationEmailActivity);
    // Opened while the registration screen is on top, so the web view must come up over it for
    // this check to pass.
    host.perform("open visible://app/no-such-route");
    assertTrue(host.screen(), host.top() instanceof WebViewActivity);
  }
}
