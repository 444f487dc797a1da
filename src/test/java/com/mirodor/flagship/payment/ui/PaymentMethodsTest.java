/*
 * Covers the payment methods sheet two ways. Two tests show PaymentMethodsFragment directly on a
 * booted app with hand-built VisiblePaymentMethod lists and read the masked numbers, buttons and
 * expiry text off the screen. Two others sign in a pre-active user with READ_PHONE_STATE granted,
 * vault cards on the backend and walk through the account tab: one makes a card default and
 * removes the other, the other adds a card by passing a DropInResult back to the home as the
 * drop-in's activity result. Each outcome is then read back from
 * BackendServer.api().paymentMethods.
 */
package com.mirodor.flagship.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import androidx.fragment.app.FragmentActivity;
import com.braintreepayments.api.dropin.DropInActivity;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.braintreepayments.api.models.CardNonce;
import com.mirodor.flagship.payment.model.VisiblePaymentMethod;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonArray;
import com.mirodor.flagship.account.HomesTest;
import com.mirodor.flagship.start.StartHost;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.backend.BackendServer;

/** The payment methods sheet lists the cards with their actions; a signed-in user makes a card default and removes one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaymentMethodsTest {
  @Test
  public void sheetListsTheCardsWithTheirActions() throws Exception {
    StartHost host = StartHost.boot();
    // Two credit cards, with true as the third argument only for the first, shown under the tag
    // methods in the top activity's fragment manager.
    PaymentMethodsFragment.Factory.newInstance(new ArrayList<>(Arrays.asList(
        new VisiblePaymentMethod("creditcard", "t1", true, 1001, "1111", "Visa", "A B", "12/2030", false, "", "", "", ""),
        new VisiblePaymentMethod("creditcard", "t2", false, 1002, "4444", "MasterCard", "A B", "12/2030", false, "", "", "", ""))),
        0, null, true).show(((FragmentActivity) host.top()).getSupportFragmentManager(), "methods");
    // Run after showing the sheet by hand and before its screen is read.
    host.perform("show");
    String screen = host.screen();
    // Each card appears as its last four digits behind three masked groups.
    assertTrue(screen, screen.contains("•••• •••• •••• 1111") && screen.contains("•••• •••• •••• 4444"));
    assertTrue(screen, screen.contains("[Add new payment]") && screen.contains("[Remove]"));
  }

  @Test
  public void aCardExpiringThisMonthIsStillValid() throws Exception {
    StartHost host = StartHost.boot();
    // Formats the current month as two-digit month and four-digit year, so the card expires in the
    // month the test runs.
    String thisMonth = new SimpleDateFormat("MM/yyyy").format(new Date());
    PaymentMethodsFragment.Factory.newInstance(new ArrayList<>(Arrays.asList(
        new VisiblePaymentMethod("creditcard", "t1", true, 1001, "1111", "Visa", "A B", thisMonth, false, "", "", "", ""))),
        0, null, true).show(((FragmentActivity) host.top()).getSupportFragmentManager(), "methods");
    host.perform("show");
    // Passes only if the sheet renders Expires followed by exactly that month.
    assertTrue(host.screen(), host.screen().contains("Expires " + thisMonth));
  }

  /**
   * Signs out after every test, including the two that never sign in.
   */
  @After
  public void signOut() {
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void signedInUserMakesACardDefaultAndRemovesOne() throws Exception {
    // granted, so the pre-active home reads the device id instead of asking (which would leave the app)
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
    // Signs in the user whose account the backend calls below read and change.
    StartHost host = HomesTest.signIn("cards", "PreActive");
    // Two cards are vaulted in this order; the checks below expect the one ending 4444 at index 0
    // of the backend list.
    BackendServer.api().addPaymentMethod("cards@yahoo.com", "fake-valid-mastercard-nonce");
    BackendServer.api().addPaymentMethod("cards@yahoo.com", "fake-valid-visa-nonce");
    // The account tab, then its payment method row, opens the sheet.
    host.perform("click tab_account");
    host.perform("click paymentMethod");
    // Tapping the masked 4444 row is what makes that card the default on the backend.
    host.perform("click •••• •••• •••• 4444");
    JsonArray methods = BackendServer.api().paymentMethods("cards@yahoo.com");
    // The first card in the backend list must now carry IsDefault.
    assertTrue(methods.toString(), methods.get(0).getAsJsonObject().get("IsDefault").getAsBoolean());
    // Reopens the sheet, taps the remove icon and confirms with Remove.
    host.perform("click paymentMethod");
    host.perform("click imgRemovePaymentMethod");
    host.perform("click Remove");
    methods = BackendServer.api().paymentMethods("cards@yahoo.com");
    // Only the card ending 4444 is left, so the other card is the one removed.
    assertEquals(methods.toString(), "4444", methods.get(0).getAsJsonObject().get("last4").getAsString());
    assertEquals(1, methods.size());
  }

  @Test
  public void signedInUserAddsACardThroughTheDropIn() throws Exception {
    // Granted before sign-in for the same reason as in the previous test.
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
    StartHost host = HomesTest.signIn("adder", "PreActive");
    // One card is vaulted beforehand, so the drop-in has a card to list and the sheet ends with
    // two.
    BackendServer.api().addPaymentMethod("adder@yahoo.com", "fake-valid-mastercard-nonce");
    host.perform("click tab_account");
    host.perform("click paymentMethod");
    // Keeps the home activity so the result can be delivered to it after the drop-in has closed.
    Activity home = host.top();
    host.perform("click Add new payment"); // the real drop-in opens, listing the vaulted card
    assertTrue(host.screen(), host.top() instanceof DropInActivity && host.screen().contains("••44"));
    // The drop-in's own intent is kept because Robolectric matches the result to the request the
    // home made with it.
    Intent dropIn = host.top().getIntent();
    host.top().finish(); // the user enters a card there; the drop-in closes with its result:
    // a DropInResult holding the tokenized card's nonce, built from its Parcel form (type, nonce, device data)
    host.perform("show");
    // A card nonce parsed from the JSON shape CardNonce.fromJson reads, with 0005 as its last
    // four.
    CardNonce card = CardNonce.fromJson("{\"creditCards\":[{\"nonce\":\"fake-valid-amex-nonce\",\"description\":\"ending in 05\","
        + "\"details\":{\"lastTwo\":\"05\",\"lastFour\":\"0005\",\"cardType\":\"American Express\"}}]}");
    // The fields are written in the order the comment above names, then the Parcel is rewound to
    // position 0 so CREATOR reads from the start; a different order would misread the fields.
    Parcel parcel = Parcel.obtain();
    parcel.writeInt(PaymentMethodType.AMEX.ordinal());
    parcel.writeParcelable(card, 0);
    parcel.writeString("{}");
    parcel.setDataPosition(0);
    DropInResult result = DropInResult.CREATOR.createFromParcel(parcel);
    // Recycled only after CREATOR has read everything it needs.
    parcel.recycle();
    // Delivers RESULT_OK with the result under EXTRA_DROP_IN_RESULT to the home, as if the drop-in
    // had returned it.
    Shadows.shadowOf(home).receiveResult(dropIn, Activity.RESULT_OK, new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, result));
    // Lets the home handle the result before the sheet is reopened.
    host.perform("show");
    host.perform("click paymentMethod");
    assertTrue(host.screen(), host.screen().contains("•••• •••• •••• 0005") && host.screen().contains("•••• •••• •••• 4444"));
    JsonArray methods = BackendServer.api().paymentMethods("adder@yahoo.com");
    // The added card is second in the backend list and is the one that carries IsDefault.
    assertTrue(methods.toString(), methods.get(1).getAsJsonObject().get("IsDefault").getAsBoolean());
  }
}
