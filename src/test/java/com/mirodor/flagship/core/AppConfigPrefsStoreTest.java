/*
 * AppConfigPrefsStore is given a SharedPreferences proxy whose every call returns the saved value
 * for the first argument, or the second argument as the default, which matches getString(key,
 * default). The test shows that a saved path is returned for Account, while HardcodedAppConfig,
 * which has no saved entry, gives v1/appconfig.
 */
package com.mirodor.flagship.core;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import com.mirodor.flagship.core.appconfig.local.AppConfigPrefsStore;
import com.mirodor.flagship.core.appconfig.local.ConfigSource;
import com.mirodor.flagship.core.appconfig.model.AppConfigSection;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;

public class AppConfigPrefsStoreTest {
  @Test
  public void sectionPathsComeFromTheSavedAppConfigExceptTheFixedOnes() {
    Map<String, String> saved = Collections.singletonMap(AppConfigSection.Account.name(), "v2/account");
    SharedPreferences prefs = (SharedPreferences) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {SharedPreferences.class},
        (proxy, method, args) -> saved.getOrDefault((String) args[0], (String) args[1]));
    ConfigSource source = new AppConfigPrefsStore(prefs);

    assertEquals("v1/appconfig", source.getConfigForType(AppConfigSection.HardcodedAppConfig));
    assertEquals("v2/account", source.getConfigForType(AppConfigSection.Account));
  }
}
