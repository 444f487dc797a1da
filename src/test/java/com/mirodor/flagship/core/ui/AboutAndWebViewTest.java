/*
 * Boots the app, opens the about screen, checks for a version line, and follows Terms of use into
 * WebViewActivity. The url extra must be the backend base URL plus the legal path, so the legal
 * pages follow whichever environment BackendServer points at.
 */
package com.mirodor.flagship.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirodor.flagship.start.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.backend.BackendServer;

/** About shows the version and opens each legal page of the environment in the web view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AboutAndWebViewTest {
  @Test
  public void termsOfUseOpenTheEnvironmentsPageInTheWebView() throws Exception {
    StartHost host = StartHost.boot();
    host.perform("open AboutActivity");
    assertTrue(host.screen(), host.screen().contains("Version "));

    host.perform("click Terms of use");

    assertTrue(host.screen(), host.top() instanceof WebViewActivity);
    // Compares the URL handed to the web view in its intent, not the page it loads.
    assertEquals(BackendServer.baseUrl() + "legal/terms-of-use", host.top().getIntent().getStringExtra("url"));
  }
}
