package com.mirodor.flagship.shop;

import static org.junit.Assert.assertTrue;

import com.mirodor.flagship.start.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Render a server page: a "modal" template from the server shows as a dialog of atoms. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ServerPageTest {
  @Test
  public void modalPage() throws Exception {
    StartHost host = StartHost.boot();
    host.perform("open ProspectiveShopLandingActivity");
    host.perform("click Why switch?");
    assertTrue(host.screen(), host.screen().contains("ModalDialogFragment") && host.screen().contains("One plan, one price"));
  }
}
