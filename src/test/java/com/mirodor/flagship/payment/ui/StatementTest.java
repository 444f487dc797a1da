/*
 * Three checks on payment screens. A statement built by hand as an MtxEventV2 charge goes to
 * StatementActivity in its statement extra and must show its date and dollar amount. A payment the
 * backend records for a signed-in active user must appear in the history. With the cash-payment
 * toggle turned on in shared preferences, the cash flow must give a six-digit access code with the
 * amount due, then list only the ATMs near a typed ZIP code.
 */
package com.mirodor.flagship.payment.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.account.HomesTest;
import com.mirodor.flagship.payment.model.MtxEventV2;
import com.mirodor.flagship.start.StartHost;
import com.yahoo.harmony.R;
import java.math.BigDecimal;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.backend.BackendServer;

/** The payment history lists the server's statements; a statement opens with its date and amount. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StatementTest {
  @Test
  public void statementShowsItsDateAndAmount() throws Exception {
    StartHost host = StartHost.boot();
    // A PAYMENT event in the CHARGE category for 25.00, which must show with its two decimals as
    // $25.00.
    MtxEventV2 payment = new MtxEventV2(MtxEventV2.EventType.PAYMENT, MtxEventV2.EventTypeCategory.CHARGE,
        new DateTime(2026, 3, 1, 12, 0), new BigDecimal("25.00"), "EV1", null, "Monthly plan");
    // The event goes in as the statement extra; putExtra only accepts it if MtxEventV2 is
    // Parcelable or Serializable.
    host.top().startActivity(new Intent(host.top(), StatementActivity.class).putExtra("statement", payment));
    host.perform("show");
    String screen = host.screen();
    assertTrue(screen, host.top() instanceof StatementActivity);
    assertTrue(screen, screen.contains("03/01/2026") && screen.contains("$25.00"));
  }

  @After
  public void signOut() {
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void paymentHistoryListsThePaymentsTheServerKeeps() throws Exception {
    StartHost host = HomesTest.signIn("history", "Active");
    // 25.5 is stored as a number, and the list must show it with two decimals as 25.50.
    BackendServer.api().addPayment("history@yahoo.com", 25.5);
    host.perform("open PaymentHistoryActivity");
    String screen = host.screen();
    assertTrue(screen, host.top() instanceof PaymentHistoryActivity && screen.contains("25.50"));
  }

  @Test
  public void cashPaymentGivesAnAccessCodeAndFindsAtms() throws Exception {
    // Turns the cash feature on before sign-in; commit writes the value right away, so it is in
    // place when the app reads it.
    RuntimeEnvironment.getApplication().getSharedPreferences("shared_pref_feature_toggles", 0).edit()
        .putBoolean("toggle_feature_cash_payment", true).commit();
    StartHost host = HomesTest.signIn("cashier", "Active");
    host.perform("click tab_account");
    host.perform("click Pay with cash"); // the overview's cash button: the balance is due, so the server allows cash
    host.perform("click Get an access code");
    String screen = host.screen();
    // (?s) lets .* cross line breaks; the match needs six digits followed by two spaces and the
    // accessCodeTextView marker, and the due amount of 40.
    assertTrue(screen, screen.matches("(?s).*\\d{6}  #accessCodeTextView.*") && screen.contains("Pay $40 by"));
    // Goes back from the access code to reach the ATM search.
    host.perform("back");
    host.perform("click Find an ATM near you");
    // After typing the ZIP, the search action is fired on the text view directly, and show lets
    // the results come up.
    host.perform("type zipCodeTextView 94110");
    ((TextView) host.top().findViewById(R.id.zipCodeTextView)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    host.perform("show");
    String atms = host.screen(); // the ZIP's area, with no map drawn under the test
    // Only ATMs in the typed ZIP's area may appear; one from another city must not.
    assertTrue(atms, atms.contains("Mission ATM") && atms.contains("Market Street ATM") && !atms.contains("Times Square"));
  }
}
