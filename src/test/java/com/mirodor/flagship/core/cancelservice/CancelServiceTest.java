/*
 * Walks a signed-in user through the cancel-service screens with StartHost clicks and checks what
 * the backend records for the account. The flow is attached directly to the LoadingHost on top.
 * The steps are: start, continue, pick a reason, continue, tick the three condition boxes, then
 * request cancellation. The second test recreates the activity between steps to check that the
 * current step, the chosen reason and the final confirmation all survive.
 */
package com.mirodor.flagship.core.cancelservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.mirodor.flagship.account.HomesTest;
import com.mirodor.flagship.core.ui.composition.AnimationSpec;
import com.mirodor.flagship.core.ui.composition.LoadingHost;
import com.mirodor.flagship.core.ui.composition.NavigationAction;
import com.mirodor.flagship.core.ui.composition.StackAction;
import com.mirodor.flagship.core.ui.composition.TransitionType;
import com.mirodor.flagship.start.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.backend.BackendServer;

/** A signed-in user goes through the cancel-service steps to the cancellation request the backend keeps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CancelServiceTest {
  @Test
  public void signedInUserRequestsCancellation() throws Exception {
    StartHost host = HomesTest.signIn("leaving", "Active");
    // No menu, route or deep link of the app opens the flow: it is attached the way its screens navigate.
    ((LoadingHost) host.top()).attachContent(new NavigationAction(new CancelServiceFragment(), StackAction.Push.INSTANCE,
        new AnimationSpec(TransitionType.NONE, 0), null));
    host.perform("show");
    host.perform("click Cancel service");
    host.perform("click Continue");
    host.perform("click It costs too much");
    // Picking a reason leaves the reason list on screen; the null check below confirms nothing has
    // reached the backend yet.
    assertTrue(host.screen(), host.screen().contains("Coverage is not good enough where I live"));
    assertNull(BackendServer.api().account("leaving@yahoo.com").get("isCancelRequested"));
    host.perform("click Continue");
    // All three boxes are ticked before the request button is pressed.
    for (String box : new String[] {"serviceConditionCheckBox", "serviceCancellationConditionCheckBox", "serviceAgreeConditionCheckBox"}) {
      host.perform("click " + box);
    }
    host.perform("click Request cancellation");
    JsonObject account = BackendServer.api().account("leaving@yahoo.com");
    // The backend keeps the flag with the string form "true" and the reason as the exact text of
    // the option clicked.
    assertEquals("true", account.get("isCancelRequested").getAsString());
    assertEquals("It costs too much", account.get("cancellationReason").getAsString());
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void theStepsOutliveTheActivityBeingRecreated() throws Exception {
    // A user distinct from the first test, so this account starts without a cancellation.
    StartHost host = HomesTest.signIn("turning", "Active");
    ((LoadingHost) host.top()).attachContent(new NavigationAction(new CancelServiceFragment(), StackAction.Push.INSTANCE,
        new AnimationSpec(TransitionType.NONE, 0), null));
    host.perform("show");
    host.perform("click Cancel service");
    host.top().recreate(); // as a rotation does: the system rebuilds the shown fragments
    host.perform("show");
    host.perform("click Continue");
    // Continue must still advance from the first step after the recreation, reaching the reason
    // list.
    assertTrue(host.screen(), host.screen().contains("Coverage is not good enough where I live"));
    // This recreation happens on the reason list before a choice is made; the same list must come
    // back.
    host.top().recreate();
    host.perform("show");
    assertTrue(host.screen(), host.screen().contains("Coverage is not good enough where I live"));
    host.perform("click It costs too much");
    host.perform("click Continue");
    host.top().recreate();
    host.perform("show");
    for (String box : new String[] {"serviceConditionCheckBox", "serviceCancellationConditionCheckBox", "serviceAgreeConditionCheckBox"}) {
      host.perform("click " + box);
    }
    host.perform("click Request cancellation");
    // The reason picked before the last recreation must still be the one sent.
    assertEquals("It costs too much", BackendServer.api().account("turning@yahoo.com").get("cancellationReason").getAsString());
    host.top().recreate();
    host.perform("show");
    // Once the request is sent, a recreation must show the confirmation again, not an earlier
    // step.
    assertTrue(host.screen(), host.screen().contains("service has been cancelled"));
    FirebaseAuth.getInstance().signOut();
  }
}
