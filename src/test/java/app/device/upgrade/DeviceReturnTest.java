package app.device.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.account.HomesTest;
import com.mirodor.flagship.core.ui.PDFViewerActivity;
import com.mirodor.flagship.start.StartHost;
import com.yahoo.harmony.R;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.backend.BackendServer;

/** Device upgrade: the return of the old phone, its label, and the upgrade offer by the phone's condition. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceReturnTest {
  @After
  public void signOut() {
    FirebaseAuth.getInstance().signOut();
  }

  /** An active account whose phone the backend upgraded, on its home, with the device upgrade feature on. */
  private static StartHost upgradedHome(String name) throws Exception {
    RuntimeEnvironment.getApplication().getSharedPreferences("shared_pref_feature_toggles", 0).edit()
        .putBoolean("toggle_device_upgrade_feature", true).commit();
    StartHost host = HomesTest.signIn(name, "Active");
    BackendServer.api().upgradeDevice(name + "@yahoo.com");
    host.perform("open ActiveUserActivity");
    return host;
  }

  @Test
  public void upgradedAccountIsOfferedTheReturn() throws Exception {
    StartHost host = upgradedHome("upgrader");
    assertTrue(host.screen(), host.screen().contains("[Home return device]"));
  }

  /**
   * The return label: the app fetches it, writes it and opens PDFViewerActivity on it. The test clicks
   * by itself and stops at the started intent: Robolectric on Java 25 cannot run PdfRenderer
   * (FileDescriptor.getOwnerId$), which the viewer opens in onCreate.
   */
  @Test
  public void returnLabelIsWrittenAndShown() throws Exception {
    StartHost host = upgradedHome("labeler");
    host.top().findViewById(R.id.txtPrintReturnLabel).performClick();
    Intent started = null;
    for (int i = 0; i < 400 && started == null; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
      Thread.sleep(25);
      started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
    assertEquals(PDFViewerActivity.class.getName(), started.getComponent().getClassName());
    File label = new File(host.top().getExternalFilesDir(null), "print_label.pdf");
    String written = new String(Files.readAllBytes(label.toPath()), "US-ASCII");
    assertTrue(written, written.startsWith("%PDF") && written.contains(BackendServer.api().account("labeler@yahoo.com").get("accountid").getAsString()));
  }

  /** The account overview's my device: upgrade, the condition questions; a damaged phone gets no offer and goes back. */
  @Test
  public void damagedPhoneIsRefusedTheUpgrade() throws Exception {
    StartHost host = HomesTest.signIn("trader", "Active");
    BackendServer.api().offerUpgrade("trader@yahoo.com", 40);
    host.perform("click tab_account");
    host.perform("click myDevice");
    host.perform("click Learn more");
    host.perform("click Check my device");
    host.perform("click Cracked screen");
    host.perform("click Continue");
    assertTrue(host.screen(), host.screen().contains("Your phone does not qualify"));
    assertEquals("crackedScreenYes", BackendServer.api().conditionReports("trader@yahoo.com").get(0).getAsJsonObject()
        .getAsJsonArray("questions").get(0).getAsJsonObject().get("answerId").getAsString());
    host.perform("click Back to my account");
    assertTrue(host.screen(), host.screen().contains("AccountOverviewFragment") && host.screen().contains("Pat Lee"));
  }
}
