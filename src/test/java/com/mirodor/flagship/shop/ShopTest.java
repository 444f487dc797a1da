/*
 * Two tests of the native shop. One follows the landing's button through the gridwall, a device
 * page and the bag, by screen text and fragment names. The other measures the device page's tab
 * pager against a page the test builds itself.
 */
package com.mirodor.flagship.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import androidx.viewpager.widget.ViewPager;
import com.mirodor.flagship.start.StartHost;
import com.yahoo.harmony.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Browse the shop: the prospect's shop button opens the server's gridwall, a device page, then the bag. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopTest {
  @Test
  public void browseAndAddToBag() throws Exception {
    StartHost host = StartHost.boot();
    host.perform("open ProspectiveLandingActivity");
    host.perform("click byodFlowButton");
    assertTrue(host.screen(), host.screen().contains("DeviceGridwallFragment") && host.screen().contains("Galaxy S21"));
    host.perform("click Pixel 6");
    assertTrue(host.screen(), host.screen().contains("DevicePDPFragment") && host.screen().contains("$599.00"));
    host.perform("click Add to bag");
    assertTrue(host.screen(), host.screen().contains("NativeCartFragment") && host.screen().contains("Pixel 6"));
  }

  /** The device page's last tab, picked from the first: the tab pager is as tall as that tab's page. */
  @Test
  public void tabPagerTakesTheHeightOfThePickedTab() throws Exception {
    StartHost host = StartHost.boot();
    host.perform("open ProspectiveShopLandingActivity");
    host.perform("click Pixel 6");
    host.perform("click Fine print");
    ViewPager pager = host.top().findViewById(R.id.tabContent);
    // instantiateItem builds a fresh page for position 3 into a detached FrameLayout, so none of
    // the pager's own pages are touched.
    View picked = (View) pager.getAdapter().instantiateItem(new FrameLayout(host.top()), 3);
    // Measuring at the pager's exact width with unbounded height gives the height the page wants,
    // and the pager's laid-out height must equal it.
    picked.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    assertEquals(picked.getMeasuredHeight(), pager.getHeight());
  }
}
