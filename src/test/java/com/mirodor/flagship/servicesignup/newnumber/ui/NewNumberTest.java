/*
 * One test signs in through ServiceSignupTest.signIn and makes the device choice. It then opens
 * the number strategy and follows the new-number path from ZIP entry to the number confirmation.
 * @After signs out of FirebaseAuth.
 */
package com.mirodor.flagship.servicesignup.newnumber.ui;

import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.servicesignup.general.ui.ServiceSignupTest;
import com.mirodor.flagship.start.StartHost;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** New number: a ZIP code brings the backend's NPA-NXX choices for its region; the chosen number goes into the cart. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewNumberTest {
  @Test
  public void zipBringsItsNpaNxxChoices() throws Exception {
    StartHost host = ServiceSignupTest.signIn("newnumber");
    host.perform("open DeviceStrategyActivity");
    host.perform("click Device strategy byod");
    host.perform("open NumberStrategyActivity");
    host.perform("click newNumberButton");
    // No click follows the ZIP: after typing settles, the picker must already be on top, listing a
    // choice other than the one clicked below.
    host.perform("type zipCodeEdit 94105");
    assertTrue(host.screen(), host.top() instanceof NpaNxxPickerActivity && host.screen().contains("(628) 555"));
    host.perform("click (415) 555");
    host.perform("click Continue");
    assertTrue(host.screen(), host.top() instanceof NewNumberConfirmationActivity);
  }

  @After
  public void signOut() {
    FirebaseAuth.getInstance().signOut();
  }
}
