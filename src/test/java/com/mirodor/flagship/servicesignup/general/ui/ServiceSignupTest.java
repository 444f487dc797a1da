package com.mirodor.flagship.servicesignup.general.ui;

import static org.junit.Assert.assertTrue;

import com.mirodor.flagship.start.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Service signup: the device strategy offers its choices, and the number strategy's new-number choice opens the ZIP entry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ServiceSignupTest {
  @Test
  public void strategiesLeadOnToTheNumberSteps() throws Exception {
    StartHost host = StartHost.boot();
    host.perform("open DeviceStrategyActivity");
    assertTrue(host.screen(), host.screen().contains("Device strategy byod"));
    host.perform("open NumberStrategyActivity");
    host.perform("click newNumberButton");
    assertTrue(host.screen(), host.top() instanceof com.mirodor.flagship.servicesignup.newnumber.ui.ZipCodeEntryActivity);
  }
}
