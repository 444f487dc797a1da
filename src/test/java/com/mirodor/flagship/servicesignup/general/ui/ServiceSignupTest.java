/*
 * Signs a registered account in through the e-mail sign-in screen, then opens single signup
 * screens directly. Each test checks the screen that a choice leads to and what the stub backend
 * holds for the account. The static signIn helper is also used by the new-number and port tests.
 * @After signs out of FirebaseAuth so each test's sign-in starts with no user.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.start.StartHost;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.backend.BackendServer;

/**
 * Service signup: a registered user signs in to the signup landing; bringing one's own device makes the cart and leads to the
 * device check; the number strategy leads on to the number steps,
 * and the billing summary's service address entry saves the address on the account.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ServiceSignupTest {
  /** Boots with e-mail sign-in and signs in a registered account (name@yahoo.com) through the sign-in screen. */
  public static StartHost signIn(String name) throws Exception {
    // commit() writes the toggle synchronously before boot, so the app sees it from its first
    // start.
    RuntimeEnvironment.getApplication().getSharedPreferences("shared_pref_feature_toggles", 0).edit()
        .putBoolean("toggle_feature_yahoo_sso", false).commit();
    StartHost host = StartHost.boot();
    // Creating the user also signs it in, so it is signed out at once. Only the password typed
    // below then signs in, to the backend account added next with state Registered.
    FirebaseAuth.getInstance().createUserWithEmailAndPassword(name + "@yahoo.com", "Secret#123");
    FirebaseAuth.getInstance().signOut();
    BackendServer.api().addAccount(name + "@yahoo.com", "Registered");
    host.perform("open SignInActivity");
    host.perform("type emailAddressEdit " + name);
    host.perform("type passwordEdit Secret#123");
    host.perform("click loginButton");
    return host;
  }

  @After
  public void signOut() {
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void signupStepsUpToTheServiceAddress() throws Exception {
    StartHost host = signIn("signup");
    assertTrue(host.screen(), host.top() instanceof ServiceSignupLandingActivity);
    host.perform("open DeviceStrategyActivity");
    host.perform("click Device strategy byod");
    assertTrue(host.screen(), host.top() instanceof DeviceCompatibilityInitCheckActivity || host.top() instanceof ImeiEntryActivity);
    host.perform("open NumberStrategyActivity");
    host.perform("click newNumberButton");
    assertTrue(host.screen(), host.top() instanceof com.mirodor.flagship.servicesignup.newnumber.ui.ZipCodeEntryActivity);
    host.perform("open BillingSummaryActivity");
    host.perform("click modifyServiceAddressButton");
    // perform splits on at most three words, so the spaces inside each value survive:
    // "addressLine1Edit 1 Main St" types 1 Main St into that field.
    for (String field : new String[] {"addressLine1Edit 1 Main St", "cityEdit Springfield", "stateEdit IL", "zipEdit 62701"}) {
      host.perform("type " + field);
    }
    host.perform("click nextButton");
    // The account is checked through its JSON text, so the city only has to appear as a "city"
    // member somewhere in the stored account.
    assertTrue(host.screen(), host.top() instanceof BillingSummaryActivity
        && BackendServer.api().account("signup@yahoo.com").toString().contains("\"city\":\"Springfield\""));
  }

  @Test
  public void paymentAndBillingSummaryLeadToTheSubmittedOrder() throws Exception {
    StartHost host = signIn("complete");
    host.perform("open DeviceStrategyActivity");
    host.perform("click Device strategy byod");
    BackendServer.api().addPaymentMethod("complete@yahoo.com", "fake-valid-visa-nonce");
    host.perform("open SetupPaymentActivity");
    host.perform("click Set up payment");
    host.perform("click •••• •••• •••• 1111");
    assertTrue(host.screen(), host.top() instanceof BillingSummaryActivity && host.screen().contains("1111"));
    // Each action settles before the next, and perform throws when nothing shown matches. The
    // chain therefore stops at the first screen that lacks the expected view.
    for (String action : new String[] {"click termsAndConditionsToggle", "click Complete order", "click newNumberButton",
        "type zipCodeEdit 94105", "click (415) 555", "click Continue", "click Confirm number"}) {
      host.perform(action);
    }
    assertTrue(host.screen(), BackendServer.api().account("complete@yahoo.com").get("customerState").getAsString().equals("Purchased"));
  }
}
