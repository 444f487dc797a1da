/*
 * The app config JSON resource is parsed by a plain Moshi into AppConfigResponse, and
 * AppConfigAdapters then builds the ParentAppConfig whose toggle map is checked. Two toggles
 * expected to differ, Y and N, show that each key takes its own field's value rather than a shared
 * one.
 */
package com.mirodor.flagship.core;

import static org.junit.Assert.assertEquals;

import com.mirodor.flagship.core.appconfig.model.AppConfigAdapters;
import com.mirodor.flagship.core.appconfig.model.AppConfigResponse;
import com.mirodor.flagship.core.appconfig.model.FeatureToggle;
import com.mirodor.flagship.core.appconfig.model.ParentAppConfig;
import com.squareup.moshi.Moshi;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class AppConfigTogglesTest {
  @Test
  public void eachToggleIsReadFromItsOwnField() throws Exception {
    String json;
    // try-with-resources closes the stream; a missing resource gives a null stream and a
    // NullPointerException at readAllBytes.
    try (InputStream in = getClass().getResourceAsStream("/backend/appconfig.json")) {
      json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    AppConfigResponse response = new Moshi.Builder().build().adapter(AppConfigResponse.class).fromJson(json);
    ParentAppConfig config = new AppConfigAdapters().deserializeToAppConfig(response);

    assertEquals("Y", config.getToggleConfig().get(FeatureToggle.POBoxDeviceAddressToggle));
    assertEquals("N", config.getToggleConfig().get(FeatureToggle.ThreeDSToggle));
  }
}
