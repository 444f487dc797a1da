package app.device.upgrade;

import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.account.HomesTest;
import com.mirodor.flagship.start.StartHost;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.backend.BackendServer;

/** Device upgrade: the active home of an upgraded account offers the return of the old phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceReturnTest {
  @After
  public void signOut() {
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void upgradedAccountIsOfferedTheReturn() throws Exception {
    RuntimeEnvironment.getApplication().getSharedPreferences("shared_pref_feature_toggles", 0).edit()
        .putBoolean("toggle_device_upgrade_feature", true).commit();
    StartHost host = HomesTest.signIn("upgrader", "Active");
    BackendServer.api().upgradeDevice("upgrader@yahoo.com");
    host.perform("open ActiveUserActivity");
    assertTrue(host.screen(), host.screen().contains("[Home return device]"));
  }
}
