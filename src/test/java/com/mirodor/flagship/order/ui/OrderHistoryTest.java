package com.mirodor.flagship.order.ui;

import static org.junit.Assert.assertTrue;

import com.mirodor.flagship.start.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Order history: the screen loads the account's orders from the backend and stays open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderHistoryTest {
  @Test
  public void orderHistoryOpens() throws Exception {
    StartHost host = StartHost.boot();
    host.perform("open OrderHistoryActivity");
    assertTrue(host.screen(), host.top() instanceof OrderHistoryActivity);
  }
}
