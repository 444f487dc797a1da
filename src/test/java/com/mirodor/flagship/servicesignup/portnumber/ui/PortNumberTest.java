/*
 * Three tests cover porting a number. One opens the overview from a fresh boot with no sign-in.
 * One signs in and runs the port entry screens to an order on the stub backend. One starts from a
 * pre-active account whose port the backend reports as failed. Results are checked by the top
 * activity or by the backend's stored account and port requests.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui;

import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.account.HomesTest;
import com.mirodor.flagship.servicesignup.general.ui.ServiceSignupTest;
import com.mirodor.flagship.start.StartHost;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.backend.BackendServer;

/**
 * Port a number: the number strategy opens the port overview; the number, carrier, account number, PIN and ZIP lead to the
 * confirmation, which orders; a port the carrier refused is corrected from the pre-active home and re-requested.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PortNumberTest {
  @After
  public void signOut() {
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void portChoiceOpensTheOverview() throws Exception {
    StartHost host = StartHost.boot();
    host.perform("open NumberStrategyActivity");
    host.perform("click portNumberButton");
    assertTrue(host.screen(), host.top() instanceof PortOverviewActivity);
  }

  @Test
  public void portFieldsLeadToTheConfirmationAndTheOrder() throws Exception {
    StartHost host = ServiceSignupTest.signIn("porter");
    // The actions run in order and each settles before the next, so a step whose view is not shown
    // makes perform throw and fails the test there.
    for (String action : new String[] {"open DeviceStrategyActivity", "click Device strategy byod", "open PortOverviewActivity", "click nextButton",
        "type phoneNumberEdit 5551234567", "click nextButton", "click T-Mobile", "click Continue", "type accountNumberEdit 123456789",
        "type zipCodeEdit 94105", "click nextButton"}) {
      host.perform(action);
    }
    assertTrue(host.screen(), host.top() instanceof PortConfirmationActivity && host.screen().contains("555"));
    host.perform("click Continue");
    assertTrue(host.screen(), BackendServer.api().account("porter@yahoo.com").get("customerState").getAsString().equals("Purchased"));
  }

  @Test
  public void refusedPortIsCorrectedAndReRequested() throws Exception {
    StartHost host = HomesTest.signIn("portfix", "PreActive");
    // The refusal is set on the backend before the pre-active home is opened, so that screen opens
    // with the failed port already in place.
    BackendServer.api().failPort("portfix@yahoo.com", "PORT-IN RESOLUTION REQUIRED 6A");
    host.perform("open PreactiveUserActivity");
    host.perform("click button1");
    assertTrue(host.screen(), host.top() instanceof PortNumberEntryActivity);
    host.perform("type phoneNumberEdit 5550001111");
    host.perform("click nextButton");
    // Both must hold: the new number has reached the backend's port requests, and the flow has
    // moved past the entry screen.
    assertTrue(host.screen(), BackendServer.api().portRequests("portfix@yahoo.com").toString().contains("5550001111")
        && !(host.top() instanceof PortNumberEntryActivity));
  }
}
