/*
 * Puts a minVer.json into FirebaseStorage with required and recommended version codes of 200000,
 * boots the app, and expects the splash to stay on top showing Update required.
 */
package com.mirodor.flagship.core.versioning;

import static org.junit.Assert.assertTrue;

import com.google.firebase.storage.FirebaseStorage;
import com.mirodor.flagship.splash.ui.SplashActivity;
import com.mirodor.flagship.start.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.backend.BackendServer;

/** An installed version below the required one stops the start at the forced update dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForcedUpdateTest {
  @Test
  public void splashAsksForTheRequiredUpdate() {
    BackendServer.start();
    // Written before boot, so the splash reads these codes when it checks the installed version.
    FirebaseStorage.getInstance().put("minVer.json", "{\"androidRequiredVersionCode\": 200000,"
        + " \"androidRecommendedVersionCode\": 200000, \"androidPlayStoreURL\": \"store\", \"webRedirectURL\": \"web\"}");

    try {
      StartHost host = StartHost.boot();

      assertTrue(host.screen(), host.top() instanceof SplashActivity);
      assertTrue(host.screen(), host.screen().contains("Update required"));
    } finally {
      // Lowers both codes to 1 even when an assertion fails, so later tests in the same process
      // get past the splash.
      FirebaseStorage.getInstance().put("minVer.json", "{\"androidRequiredVersionCode\": 1,"
          + " \"androidRecommendedVersionCode\": 1, \"androidPlayStoreURL\": \"store\", \"webRedirectURL\": \"web\"}");
    }
  }
}
