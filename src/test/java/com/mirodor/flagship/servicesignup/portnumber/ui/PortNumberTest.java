package com.mirodor.flagship.servicesignup.portnumber.ui;

import static org.junit.Assert.assertTrue;

import com.mirodor.flagship.start.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Port a number: the number strategy screen opens the port overview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PortNumberTest {
  @Test
  public void portChoiceOpensTheOverview() throws Exception {
    StartHost host = StartHost.boot();
    host.perform("open NumberStrategyActivity");
    host.perform("click portNumberButton");
    assertTrue(host.screen(), host.top() instanceof PortOverviewActivity);
  }
}
