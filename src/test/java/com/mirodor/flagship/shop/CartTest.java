/*
 * Drives the shop's bag and checkout screens through StartHost and checks the screen text after
 * each step. The private toReview helper writes the toggles, creates a Firebase user and a backend
 * account with a card, and walks from the shop landing to the review screen. From there, two tests
 * either place an order or try the monthly payment option. A third test boots with default toggles
 * and reaches an external sign-in activity. A fourth adds a row straight into the bag's layout and
 * records the cart view model's UI actions. @After signs out and sets the backend to decline
 * payments again.
 */
package com.mirodor.flagship.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import cart.ui.CartModuleView;
import cart.ui.CartUiState;
import cart.ui.CartViewModel;
import cart.ui.ItemListPage;
import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.core.model.NAFModule;
import com.mirodor.flagship.start.StartHost;
import com.yahoo.harmony.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import stubs.backend.BackendServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The cart and checkout: without SSO, the bag's checkout signs in within the flow and runs the server's checkout pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CartTest {
  @After
  public void signOut() {
    FirebaseAuth.getInstance().signOut();
    // Resetting to declined after every test keeps the approval set in checkoutPlacesTheOrder from
    // carrying into the next test.
    BackendServer.api().declinePayments();
  }

  /** Bag, in-flow sign-in, number, shipping address (the app's default one), insurance, payment with the card on file: the review. */
  private StartHost toReview(String email) throws Exception {
    // Both toggles go in one synchronous commit before boot, so the app reads them from its first
    // start.
    RuntimeEnvironment.getApplication().getSharedPreferences("shared_pref_feature_toggles", 0).edit()
        .putBoolean("toggle_feature_yahoo_sso", false).putBoolean("enable_default_shipping_address", true).commit();
    StartHost host = StartHost.boot();
    FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "Secret#123");
    FirebaseAuth.getInstance().signOut();
    BackendServer.api().addAccount(email, "Registered");
    BackendServer.api().addPaymentMethod(email, "fake-valid-visa-nonce");
    host.perform("open ProspectiveShopLandingActivity");
    host.perform("click Pixel 6");
    host.perform("click Add to bag");
    assertTrue(host.screen(), host.screen().contains("Your bag") && host.screen().contains("$599.00"));
    host.perform("click Check out");
    // The sign-in shows as a fragment inside the checkout, found by its class name on the
    // fragments line of screen().
    assertTrue(host.screen(), host.screen().contains("SignInFragment") && host.screen().contains("Sign in to check out"));
    host.perform("type emailAddressEdit " + email);
    host.perform("type passwordEdit Wrong#123");
    host.perform("click loginButton");
    assertTrue(host.screen(), host.top().findViewById(R.id.passwordEdit).isEnabled()); // left open to correct
    host.perform("type passwordEdit Secret#123");
    assertTrue(host.screen(), host.screen().contains("Sign in to check out")); // typing signs nothing in: the button does
    host.perform("click loginButton");
    assertTrue(host.screen(), host.screen().contains("PhoneZipScreen") && host.screen().contains("Keep my number"));
    host.perform("click Continue to shipping");
    assertTrue(host.screen(), host.screen().contains("AddressScreenFragment") && host.screen().contains("100 Sample Street"));
    host.perform("click Next");
    assertTrue(host.screen(), host.screen().contains("Protect your phone"));
    host.perform("click No thanks");
    host.perform("click Continue to payment");
    // The amount due today must match the bag's price checked above.
    assertTrue(host.screen(), host.screen().contains("Due today") && host.screen().contains("$599.00"));
    host.perform("click Choose payment method");
    host.perform("click •••• •••• •••• 1111");
    assertTrue(host.screen(), host.screen().contains("ReviewScreenFragment"));
    return host;
  }

  @Test
  public void checkoutPlacesTheOrder() throws Exception {
    StartHost host = toReview("buyer@yahoo.com");
    BackendServer.api().approvePayments(); // the stand-in declines payments unless a test approves them
    host.perform("click Place order");
    assertTrue(host.screen(), host.screen().contains("ConfirmationFragment") && host.screen().contains("Order #ORD"));
  }

  @Test
  public void affirmCheckoutLeavesTheOrderUnplaced() throws Exception {
    StartHost host = toReview("financer@yahoo.com");
    host.perform("click Pay monthly with Affirm");
    host.perform("click Continue with Affirm"); // no financing service answers: the checkout ends cancelled
    assertTrue(host.screen(), host.screen().contains("ReviewScreenFragment") && host.screen().contains("Continue with Affirm"));
  }

  @Test
  public void checkoutWithSsoOpensThePhoenixSignIn() throws Exception {
    StartHost host = StartHost.boot(); // YAHOO_SSO on: the bag's checkout signs up through the phoenix SDK
    host.perform("open ProspectiveShopLandingActivity");
    host.perform("click Pixel 6");
    host.perform("click Add to bag");
    host.perform("click Check out");
    assertTrue(host.screen(), host.top() instanceof com.quatador.mobile.platform.phoenix.core.AuthWebViewActivity);
  }

  /** A sales tax row in the bag (the stand-in's bag has none, so the test adds one): its arrow reports the open event, then the remove event. */
  @Test
  public void salesTaxArrowReportsOpenThenRemove() throws Exception {
    StartHost host = StartHost.boot();
    host.perform("open ProspectiveShopLandingActivity");
    host.perform("click Pixel 6");
    host.perform("click Add to bag");
    // The bag fragment is the one in innerPageContent. With that fragment as owner,
    // ViewModelProvider returns the instance it already holds, if any, instead of a new one.
    Fragment bag = ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.innerPageContent);
    CartViewModel cart = new ViewModelProvider(bag).get(CartViewModel.class);
    List<CartUiState> states = new ArrayList<>();
    cart.getUiActionModel().observeForever(states::add);
    // observeForever delivers the LiveData's current value at once when it has one. Clearing the
    // list keeps only the events caused by the clicks below.
    states.clear();
    Map<String, Object> field = new HashMap<>();
    field.put("openTracking", Collections.singletonMap("tealium_event", "promo_open"));
    field.put("removeTracking", Collections.singletonMap("tealium_event", "promo_remove"));
    LinearLayout rows = bag.requireView().findViewById(R.id.cartLinearLayout);
    // The module is built by hand with a field map holding only the two tracking entries. Its
    // inflated view is appended to the bag's row layout so the clicks below can find it.
    rows.addView(new CartModuleView<ItemListPage>(host.top(), rows, new ItemListPage.Item(),
        new NAFModule(Collections.singletonMap("field", field)), null).inflate(null, cart));
    // Both clicks go to the first shown view with id moduleDropDown. The first must report the
    // open event and the second the remove event, each with an empty second value.
    host.perform("click moduleDropDown");
    host.perform("click moduleDropDown");
    assertEquals(Arrays.asList(new CartUiState.Tracking("promo_open", ""), new CartUiState.Tracking("promo_remove", "")), states);
  }
}
