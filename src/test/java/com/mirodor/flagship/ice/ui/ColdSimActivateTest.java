/*
 * Starts the cold-SIM activation screen with the eSIM type from a booted app, checks that it shows
 * EsimUserFragment, and checks that the cancel-order button brings up a confirmation offering to
 * cancel the order.
 */
package com.mirodor.flagship.ice.ui;

import static org.junit.Assert.assertTrue;

import com.mirodor.flagship.start.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** An eSIM user starts on the eSIM page, whose cancel-order button asks to confirm the cancellation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColdSimActivateTest {
  @Test
  public void esimUserIsAskedToConfirmCancellingTheOrder() throws Exception {
    StartHost host = StartHost.boot();
    // The intent comes from the companion's factory with the SIM type, and it is started from the
    // top activity; perform("show") then brings it up.
    host.top().startActivity(ColdSimActivateStartupActivity.Companion.newIntentForSimType(host.top(), "eSIM"));
    host.perform("show");
    assertTrue(host.screen(), host.top() instanceof ColdSimActivateStartupActivity
        && host.screen().contains("fragments: EsimUserFragment"));
    host.perform("click Cancel order");
    // The confirmation must offer this button before anything is cancelled.
    assertTrue(host.screen(), host.screen().contains("[Yes, cancel my order]"));
  }
}
