package com.mirodor.flagship.core.cancelservice;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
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

/** A signed-in user goes through the cancel-service steps up to the reason list (see the core2 report for the last step). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CancelServiceTest {
  @Test
  public void signedInUserReachesTheCancelReasons() throws Exception {
    StartHost host = StartHost.boot();
    BackendServer.api().addAccount("leaving@user.example", "Active");
    FirebaseAuth.getInstance().createUserWithEmailAndPassword("leaving@user.example", "Secret123!");
    host.perform("open ActiveUserActivity");
    // No menu, route or deep link of the app opens the flow: it is attached the way its screens navigate.
    ((LoadingHost) host.top()).attachContent(new NavigationAction(new CancelServiceFragment(), StackAction.Push.INSTANCE,
        new AnimationSpec(TransitionType.NONE, 0), null));
    host.perform("show");
    host.perform("click Cancel service");
    host.perform("click Continue");
    host.perform("click It costs too much");
    // The next Continue opens ServiceCancellationFragment, whose termination-date Loading state reaches
    // FragmentStackNavigator.setLoading inside the opening transaction and throws (see the core2 report).
    assertTrue(host.screen(), host.screen().contains("Coverage is not good enough where I live"));
    JsonObject account = BackendServer.api().account("leaving@user.example");
    assertNull(account.get("isCancelRequested"));
    FirebaseAuth.getInstance().signOut();
  }
}
