/*
 * Two tests each boot the app and open one screen directly. One follows the swap button to the
 * swap page and on into the bag. The other picks a platform, types a number and checks the
 * checker's result text.
 */
package com.mirodor.flagship.shop;

import static org.junit.Assert.assertTrue;

import com.mirodor.flagship.start.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Swap an incompatible device (the swap page adds the new phone to the bag), and the compatibility checker page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SwapTest {
  @Test
  public void swap() throws Exception {
    StartHost host = StartHost.boot();
    host.perform("open ImeiNotCompatibleActivity");
    host.perform("click swapMyPhoneButton");
    assertTrue(host.screen(), host.screen().contains("SwapFragment") && host.screen().contains("Swap your phone"));
    host.perform("click Swap to Pixel 6");
    assertTrue(host.screen(), host.screen().contains("NativeCartFragment"));
  }

  @Test
  public void compatibilityChecker() throws Exception {
    StartHost host = StartHost.boot();
    host.perform("open ProspectiveShopLandingActivity");
    host.perform("click Bring your phone");
    assertTrue(host.screen(), host.screen().contains("UnifiedCompatibilityCheckerFragment3") && host.screen().contains("Check your phone"));
    host.perform("click Android");
    // The number goes into the first shown view whose id name is textFormFieldEditText.
    host.perform("type textFormFieldEditText 352906110000001");
    host.perform("click Check my phone");
    // The first check names the fragment class ending in 3. Here only the shorter prefix is given,
    // which screen()'s substring test also matches when the name has a suffix.
    assertTrue(host.screen(), host.screen().contains("UnifiedCompatibilityCheckerFragment") && host.screen().contains("Good news: your phone works with us"));
  }
}
