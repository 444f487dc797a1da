/*
 * Boots the app, opens AboutActivity and checks that the screen reads the downloaded environment
 * and app config. The screen's environment repository must report BackendServer's base URL as its
 * server URL, and the app config saved in the appconfig_prefs_v1 preferences must map the Account
 * section to v1/account.
 */
package com.mirodor.flagship.core.environment;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import com.mirodor.flagship.core.appconfig.local.AppConfigPrefsStore;
import com.mirodor.flagship.core.appconfig.model.AppConfigSection;
import com.mirodor.flagship.core.ui.BaseActivity;
import com.mirodor.flagship.start.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.backend.BackendServer;

/**
 * The start downloads the environment (which points the screens at the backend stand-in) and the
 * app config, whose section paths the API clients read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EnvironmentTest {
  @Test
  public void screensReadTheDownloadedEnvironmentAndAppConfig() throws Exception {
    StartHost host = StartHost.boot();
    host.perform("open AboutActivity");
    // The cast to BaseActivity gives access to the screen's environmentRepository field.
    BaseActivity screen = (BaseActivity) host.top();

    assertEquals(BackendServer.baseUrl(), screen.environmentRepository.getSettings().getServerUrl());
    // A fresh store over the same preferences file reads what the start saved, not an object the
    // app holds in memory.
    AppConfigPrefsStore appConfig = new AppConfigPrefsStore(RuntimeEnvironment.getApplication()
        .getSharedPreferences("appconfig_prefs_v1", Context.MODE_PRIVATE));
    assertEquals("v1/account", appConfig.getConfigForType(AppConfigSection.Account));
  }
}
