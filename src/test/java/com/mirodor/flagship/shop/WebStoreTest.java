/*
 * One test turns the native shop toggle off before boot and follows the prospect's button to the
 * web view activity. It checks the loaded URL, then calls the page's bridge object directly, as
 * the page's script would.
 */
package com.mirodor.flagship.shop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import com.mirodor.flagship.shop.landing.ProspectiveShopLandingActivity;
import com.mirodor.flagship.start.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The web store: with the native shop off, the landing opens the store page; its bridge leads to the native phones. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebStoreTest {
  @Test
  public void storeBridge() throws Exception {
    RuntimeEnvironment.getApplication().getSharedPreferences("shared_pref_feature_toggles", 0).edit()
        .putBoolean("toggle_native_shop_upper_funnel", false).commit();
    StartHost host = StartHost.boot();
    host.perform("open ProspectiveLandingActivity");
    host.perform("click byodFlowButton");
    assertTrue(host.screen(), host.top() instanceof OmniscriptWebViewActivity);
    WebView web = host.top().findViewById(com.yahoo.harmony.R.id.webview);
    // Robolectric's web view shadow records the last URL loaded and each JavaScript interface
    // added, by its name, here Android.
    assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/shop?"));
    ((OmniscriptJsBridge) shadowOf(web).getJavascriptInterface("Android")).goToSmartphones();
    // show performs nothing but a settle, giving the activity started by the bridge call time to
    // come up.
    host.perform("show");
    assertTrue(host.screen(), host.top() instanceof ProspectiveShopLandingActivity);
  }
}
