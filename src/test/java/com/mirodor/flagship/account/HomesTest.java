/*
 * Drives the app end to end under Robolectric through StartHost. Its perform commands open
 * screens, type into fields and click by id or text, and its screen text is used both in
 * assertions and as the failure message. signIn is the shared entry point, also used by the
 * activation and care tests: it turns the SSO toggle off before boot, creates the Firebase user,
 * then signs out so the app starts unauthenticated. It then registers the account on the backend
 * in the given customer state and logs in through the UI. Tests check the activity that lands on
 * top, or read the account back from BackendServer to confirm what the app sent.
 */
package com.mirodor.flagship.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.mirodor.flagship.account.ui.ActiveUserActivity;
import com.mirodor.flagship.account.ui.PreactiveUserActivity;
import com.mirodor.flagship.account.ui.UpdateAddressDialog;
import com.mirodor.flagship.start.StartHost;
import com.yahoo.harmony.R;
import stubs.backend.BackendServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The home for each customer state, reached by signing in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomesTest {
  /** Turns the YAHOO_SSO toggle off, as the developer options do: the app signs in by e-mail. */
  public static void useEmailSignIn() {
    // commit writes the toggle synchronously; signIn calls this before StartHost.boot, so the app
    // starts with e-mail sign-in.
    RuntimeEnvironment.getApplication().getSharedPreferences("shared_pref_feature_toggles", 0).edit()
        .putBoolean("toggle_feature_yahoo_sso", false).commit();
  }

  /** Boots with e-mail sign-in, signs in an account of the given state; the host shows where it lands. */
  public static StartHost signIn(String name, String state) throws Exception {
    useEmailSignIn();
    StartHost host = StartHost.boot();
    FirebaseAuth.getInstance().createUserWithEmailAndPassword(name + "@yahoo.com", "Secret#123");
    // Creating a Firebase user also signs it in, so signing out here leaves the app on the sign-in
    // path.
    FirebaseAuth.getInstance().signOut();
    // The customer state given here decides which home activity the sign-in reaches, as
    // preActiveHome and activeHome check.
    BackendServer.api().addAccount(name + "@yahoo.com", state);
    host.perform("open SignInActivity");
    // Only the name is typed, although the Firebase user and the backend account both use the full
    // address.
    host.perform("type emailAddressEdit " + name);
    host.perform("type passwordEdit Secret#123");
    host.perform("click loginButton");
    return host;
  }

  @After
  public void signOut() {
    // Signing out after every test keeps the next signIn from starting with a leftover Firebase
    // user.
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void preActiveHome() throws Exception {
    StartHost host = signIn("pre", "PreActive");
    assertTrue(host.screen(), host.top() instanceof PreactiveUserActivity);
  }

  @Test
  public void activeHome() throws Exception {
    StartHost host = signIn("act", "Active");
    assertTrue(host.screen(), host.top() instanceof ActiveUserActivity);
  }

  /** Signs in, edits the profile and saves, which opens the address the backend offers. */
  private static StartHost offerAddress(String name) throws Exception {
    StartHost host = signIn(name, "Active");
    host.perform("click tab_account");
    host.perform("click editProfileButton");
    host.perform("type firstNameEdit Eddie");
    host.perform("type stateEdit ny"); // the backend offers the postal form, NY
    host.perform("click Save");
    // The keep-entered option shows that the offered-address dialog is on screen; the tests
    // calling this helper start from that state.
    assertTrue(host.screen(), host.screen().contains("Keep the address I entered"));
    return host;
  }

  @Test
  public void editProfileKeepsTheNameAndTheOfferedAddress() throws Exception {
    StartHost host = offerAddress("editor");
    // Continue accepts the offered address, so the saved state is NY rather than the ny that was
    // typed.
    host.perform("click Continue");
    // The account is read back from the backend, so the check covers what the app sent rather than
    // what it displays.
    JsonObject account = BackendServer.api().account("editor@yahoo.com");
    assertEquals("Eddie", account.get("first_name").getAsString());
    assertEquals("NY", account.getAsJsonObject("address").getAsJsonObject("shipping_address").get("state").getAsString());
  }

  @Test
  public void theOfferedAddressOutlivesTheDialogBeingRebuilt() throws Exception {
    StartHost host = offerAddress("readdresser");
    // As the system does after a rotation: a new dialog from the fragment factory, given the saved arguments.
    FragmentManager fm = ((FragmentActivity) host.top()).getSupportFragmentManager();
    // Finds the UpdateAddressDialog currently shown; get throws if no such dialog is present.
    DialogFragment shown = (DialogFragment) fm.getFragments().stream().filter(f -> f instanceof UpdateAddressDialog).findFirst().get();
    // The dialog is created through the fragment factory with no state of its own, so the offered
    // address can return only through the arguments copied on the next line.
    DialogFragment rebuilt = (DialogFragment) fm.getFragmentFactory().instantiate(shown.getClass().getClassLoader(), shown.getClass().getName());
    rebuilt.setArguments(shown.getArguments());
    // Dismissing the original first leaves only the rebuilt dialog, so the Continue below saves
    // from the restored arguments alone.
    shown.dismiss();
    rebuilt.show(fm, null);
    host.perform("show");
    assertTrue(host.screen(), host.screen().contains("Keep the address I entered"));
    host.perform("click Continue");
    JsonObject account = BackendServer.api().account("readdresser@yahoo.com");
    assertEquals("NY", account.getAsJsonObject("address").getAsJsonObject("shipping_address").get("state").getAsString());
  }

  @Test
  public void backClosesTheOfferedAddress() throws Exception {
    StartHost host = offerAddress("backer");
    host.perform("back");
    // Back closes the offer; this test checks only that the dialog is gone, not what the backend
    // holds.
    assertFalse(host.screen(), host.screen().contains("Keep the address I entered"));
  }

  @Test
  public void accountTabShowsTheOverviewWhichChangesTheCard() throws Exception {
    StartHost host = signIn("overview", "Active");
    // Both payment methods are added after sign-in but before the account tab opens, so the
    // overview loads both of them.
    BackendServer.api().addPaymentMethod("overview@yahoo.com", "fake-valid-mastercard-nonce");
    BackendServer.api().addPaymentMethod("overview@yahoo.com", "fake-valid-visa-nonce");
    host.perform("click tab_account");
    String screen = host.screen();
    // The overview fragment is expected to show the account's name, the e-mail, the amount due and
    // the default card ending in 1111 before the picker is used.
    assertTrue(screen, screen.contains("AccountOverviewFragment") && screen.contains("Pat Lee"));
    assertTrue(screen, screen.contains("overview@yahoo.com") && screen.contains("Pay $40.00 by"));
    assertTrue(screen, screen.contains("ending in 1111"));
    host.perform("click paymentMethodSubtext"); // the picker makes the card the default
    // The picker lists cards by their masked number; choosing the 4444 card should change the
    // overview's card line.
    host.perform("click •••• •••• •••• 4444");
    assertTrue(host.screen(), host.screen().contains("ending in 4444"));
  }

  @Test
  public void emailFieldAsksForThePasswordFirst() throws Exception {
    StartHost host = signIn("rekey", "Active");
    host.perform("click tab_account");
    host.perform("click editProfileButton");
    // Declared outside the loop because the later taps and the final focus check use the field
    // found by the last round.
    View email = null;
    // a tap asks once the user data state has filled the field and set its eligibility; until then it is let be
    for (int i = 0; i < 20 && !host.screen().contains("Check your password"); i++) {
      email = host.top().findViewById(R.id.emailAddressEdit);
      for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
        // A down followed by an up at (1, 1) make one tap on the e-mail field.
        email.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
      }
      host.perform("show");
    }
    assertTrue(host.screen(), host.screen().contains("Check your password"));
    host.perform("type passwordEdit Wrong#123");
    host.perform("click OK");
    assertTrue(host.seen(), host.seen().contains("The password is invalid.")); // a short snackbar
    // Only an up event is sent here; after the failed attempt the test expects this to ask for the
    // password again, since the correct one is typed next.
    email.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    host.perform("show");
    host.perform("type passwordEdit Secret#123");
    host.perform("click OK");
    assertTrue(host.screen(), email.hasFocus()); // re-authenticated: the e-mail field takes the typing
  }

  @Test
  public void cpniConsentIsKept() throws Exception {
    // Written with commit before signIn boots the app, so the app reads the CPNI notice as not
    // hidden from the start.
    RuntimeEnvironment.getApplication().getSharedPreferences("shared_pref_feature_toggles", 0).edit()
        .putBoolean("hideCPNINotice", false).commit();
    StartHost host = signIn("consent", "PreActive");
    host.perform("click tab_account");
    host.perform("click privacy");
    host.perform("click cpniTab");
    assertTrue(host.screen(), host.screen().contains("Cpni opt in toggle description off")); // consent not given yet
    host.perform("click progressToggleActualToggle");
    // The backend stores the consent in the account's PrivacyPolicy field as the string "true".
    assertEquals("true", BackendServer.api().account("consent@yahoo.com").get("PrivacyPolicy").getAsString());
  }

  @Test
  public void serviceOptionsOpenWifiCalling() throws Exception {
    StartHost host = signIn("options", "Active");
    // The service screen is opened by deep link rather than by clicking through the tabs.
    host.perform("open visible://app/service");
    host.perform("click Wifi calling");
    // The Got it button shows that the Wi-Fi calling dialog has opened.
    assertTrue(host.screen(), host.screen().contains("[Got it]"));
  }
}
