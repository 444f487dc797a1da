/*
 * Drives the group-payment screens through StartHost for signed-in users whose group requests are
 * kept by BackendServer. Except in the first test, screens are started with their own intent
 * builders from the home activity, and "show" then settles them. The request helper reads the
 * first request stored for an email to check status and notes. Two tests check that confirmation
 * dialogs survive recreation; one closes the Braintree drop-in and feeds its result back as
 * Android would. Each test ends signed out so the next sign-in starts fresh.
 */
package com.mirodor.flagship.core.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import com.braintreepayments.api.dropin.DropInActivity;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.braintreepayments.api.models.CardNonce;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.mirodor.flagship.account.HomesTest;
import com.mirodor.flagship.core.group.model.GroupMembersResponse;
import com.mirodor.flagship.core.group.model.GroupMembersResponseList;
import com.mirodor.flagship.core.group.ui.GivingHelpLetsReviewActivity;
import com.mirodor.flagship.core.group.ui.GivingHelpPaymentDeclineActivity;
import com.mirodor.flagship.core.group.ui.GivingPaymentHelpActivity;
import com.mirodor.flagship.core.group.ui.GroupCancelRequestActivity;
import com.mirodor.flagship.core.group.ui.GroupRequestAcceptedActivity;
import com.mirodor.flagship.core.group.ui.PaymentHelpActivity;
import com.mirodor.flagship.start.StartHost;
import java.util.Collections;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.backend.BackendServer;

/**
 * The home's group card opens the group landing; the help-request screens, which nothing in the build routes to, are
 * opened by their own intents from the signed-in home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupPaymentsTest {
  /**
   * Only the first request for an email is read, so each test uses its own user; an email with no
   * requests makes get(0) throw.
   */
  private static JsonObject request(String email) {
    return BackendServer.api().groupRequests(email).get(0).getAsJsonObject();
  }

  @Test
  public void homeCardOpensTheGroupLanding() throws Exception {
    // The groups toggle on, as the developer options set it (the remote-config stand-in answers off).
    RuntimeEnvironment.getApplication().getSharedPreferences("shared_pref_feature_toggles", 0).edit()
        .putBoolean("toggle_feature_groups", true).commit();
    // The toggle is committed before sign-in, so the home built next already sees groups on.
    StartHost host = HomesTest.signIn("lander", "Active");
    host.perform("click learnMoreButton");
    assertTrue(host.screen(), host.screen().contains("Your group"));
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void memberAsksTheGroupForHelpThenCancels() throws Exception {
    StartHost host = HomesTest.signIn("asker", "Active");
    Activity home = host.top();
    // The member list holds one member, Bea, who is picked by name on the next screen.
    home.startActivity(PaymentHelpActivity.Companion.createIntent(home, "Jan 5", "2030-01-05", "MMM d", "$25", "Ada", "Family",
        new GroupMembersResponseList(Collections.singletonList(new GroupMembersResponse("", "", "1", "M1", false, "", "Bea")))));
    host.perform("show");
    host.perform("click Bea");
    host.perform("click Continue");
    // The consent box is ticked before Send request is pressed.
    host.perform("click I agree to share my name and amount due with the members I picked");
    host.perform("click Send request");
    assertTrue(host.screen(), host.screen().contains("Your request was sent to Bea"));
    // The status goes from Requested after sending to Cancelled after the cancel screen below.
    assertEquals("Requested", request("asker@yahoo.com").get("status").getAsString());
    // The cancel screen is started from the top activity, the confirmation, not from the home.
    host.top().startActivity(GroupCancelRequestActivity.Companion.newIntent(host.top()));
    host.perform("show");
    host.perform("click Yes, cancel my request");
    assertTrue(host.screen(), host.screen().contains("Your request for help was cancelled"));
    assertEquals("Cancelled", request("asker@yahoo.com").get("status").getAsString());
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void gifterDeclinesAndTheRequesterThanks() throws Exception {
    StartHost host = HomesTest.signIn("gifter", "Active");
    // Request R7 for 30 is added before the decline screen is opened with the same id, so the
    // decline has a request to update.
    BackendServer.api().addGroupRequest("gifter@yahoo.com", "R7", 30);
    Activity home = host.top();
    home.startActivity(GivingHelpPaymentDeclineActivity.IntentFactory.createIntent(home, "Gil", "Ada", "R7"));
    host.perform("show");
    host.perform("type givingHelpDeclineMembersDetails Sorry, not this month");
    host.perform("click Send");
    assertTrue(host.screen(), host.screen().contains("We let Ada know"));
    // The typed note is stored under DeclinedReason on the same request.
    assertEquals("Sorry, not this month", request("gifter@yahoo.com").get("DeclinedReason").getAsString());
    // The thank-you screen is opened by its own intent from the home, not reached from the decline
    // confirmation.
    home.startActivity(GroupRequestAcceptedActivity.Launcher.createIntent(home, "Family", "2030-01-05", "G1", "Ada", "$30", "Jan 5", "Here you go"));
    host.perform("show");
    host.perform("click Send a thank-you note");
    host.perform("type thanksNotMembersDetails Thank you!");
    host.perform("click Send thanks");
    assertTrue(host.screen(), host.screen().contains("Your thank-you note was sent"));
    assertEquals("Thank you!", request("gifter@yahoo.com").get("ThankyouNote").getAsString());
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void theDeclineConfirmationOutlivesTheActivityBeingRecreated() throws Exception {
    StartHost host = HomesTest.signIn("turner", "Active");
    BackendServer.api().addGroupRequest("turner@yahoo.com", "R8", 30);
    Activity home = host.top();
    home.startActivity(GivingHelpPaymentDeclineActivity.IntentFactory.createIntent(home, "Gil", "Ada", "R8"));
    host.perform("show");
    // No note is typed, so the decline is sent with the details box empty.
    host.perform("click Send");
    host.top().recreate(); // as a rotation does: the system rebuilds the shown dialog
    host.perform("show");
    assertTrue(host.screen(), host.screen().contains("We let Ada know"));
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void theGiftConfirmationOutlivesTheActivityBeingRecreated() throws Exception {
    StartHost host = HomesTest.signIn("sender", "Active");
    BackendServer.api().addGroupRequest("sender@yahoo.com", "R6", 30);
    Activity home = host.top();
    // The card nonce is passed straight in, so the review screen opens without a payment method
    // being chosen.
    home.startActivity(GivingHelpLetsReviewActivity.IntentFactory.createIntent(home, "fake-valid-visa-nonce", 0, "ending in 11", "Family", "Gil",
        "R6", "Ada", "Here is $30, Ada", "$30", "F9"));
    host.perform("show");
    // Payments are approved just for this submit and declined right after, so a payment redone by
    // the recreation below would fail; the checks hold only if the confirmation is restored.
    BackendServer.api().approvePayments();
    host.perform("click Submit payment");
    BackendServer.api().declinePayments();
    assertTrue(host.screen(), host.screen().contains("You sent $30"));
    host.top().recreate(); // as a rotation does: the system rebuilds the shown dialog
    host.perform("show");
    assertTrue(host.screen(), host.screen().contains("You sent $30"));
    assertTrue(host.screen(), host.screen().contains("We let Ada know you helped with their payment"));
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void gifterPaysWithANewCardFromTheDropInAndADeclineShowsTheFailureScreen() throws Exception {
    StartHost host = HomesTest.signIn("giver", "Active");
    BackendServer.api().addGroupRequest("giver@yahoo.com", "R9", 30);
    // A saved card is added so the payment options screen has an existing method; the test then
    // picks a different one.
    BackendServer.api().addPaymentMethod("giver@yahoo.com", "fake-valid-mastercard-nonce");
    Activity home = host.top();
    home.startActivity(GivingPaymentHelpActivity.Companion.createIntent(home, "Gil", "Family", "$30", "F9", "2030-01-05", "R9", "G1", "Ada", "Can you help?"));
    host.perform("show");
    host.perform("click Yes, I can help");
    host.perform("click Use a different payment method");
    // The options activity is kept because the drop-in result must be delivered to it, not to the
    // drop-in.
    Activity options = host.top();
    host.perform("click addNewPaymentButton"); // the real drop-in opens
    assertTrue(host.screen(), host.top() instanceof DropInActivity);
    // The drop-in's intent is saved because receiveResult pairs the result with the intent the
    // options screen started.
    Intent dropIn = host.top().getIntent();
    host.top().finish(); // it closes as Android would, its result carrying the nonce of the card the user entered
    host.perform("show");
    // The card nonce is built from JSON with a creditCards array holding one Visa card ending
    // 1111, so the options screen gets a card with a type and last digits.
    CardNonce card = CardNonce.fromJson(new JSONObject().put("creditCards", new JSONArray().put(new JSONObject()
        .put("nonce", "fake-valid-visa-nonce").put("description", "ending in 11")
        .put("details", new JSONObject().put("cardType", "Visa").put("lastTwo", "11").put("lastFour", "1111")))).toString());
    // The parcel is written in the order DropInResult.CREATOR reads it back: the payment method
    // type ordinal, the card, then the device data. setDataPosition(0) rewinds it so reading
    // starts at the first field.
    Parcel parcel = Parcel.obtain();
    parcel.writeInt(PaymentMethodType.forType(card).ordinal());
    parcel.writeParcelable(card, 0);
    parcel.writeString("device-data");
    parcel.setDataPosition(0);
    // RESULT_OK with the DropInResult under EXTRA_DROP_IN_RESULT, as the drop-in returns a chosen
    // card.
    shadowOf(options).receiveResult(dropIn, Activity.RESULT_OK,
        new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, DropInResult.CREATOR.createFromParcel(parcel)));
    host.perform("show");
    host.perform("click Continue");
    host.perform("type givingHelpMembersDetails Here is $30, Ada");
    host.perform("click Continue");
    host.perform("click Submit payment");
    // No approvePayments call precedes this submit, and the failure screen is what the test
    // expects.
    assertTrue(host.screen(), host.screen().contains("The payment failed"));
    JsonObject request = request("giver@yahoo.com");
    // After the failure, the request still holds the drop-in card's nonce and the typed note, and
    // its status stays Requested.
    assertEquals("fake-valid-visa-nonce", request.get("giftNonce").getAsString());
    assertEquals("Here is $30, Ada", request.get("GifterNote").getAsString());
    assertEquals("Requested", request.get("status").getAsString());
    FirebaseAuth.getInstance().signOut();
  }
}
