/*
 * Two tests boot the app signed out and open care screens by activity name, checking the activity
 * on top and the text on screen. The third signs in through HomesTest.signIn and checks that
 * feedback typed into the form reaches the feedback the backend records. The @After sign-out runs
 * after every test, including the ones that never signed in.
 */
package com.mirodor.flagship.care;

import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.account.HomesTest;
import com.mirodor.flagship.care.ui.CareOverviewActivity;
import com.mirodor.flagship.care.ui.FaqQuestionsActivity;
import com.mirodor.flagship.core.ui.WebViewActivity;
import com.mirodor.flagship.start.StartHost;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.backend.BackendServer;

/** The care hub opens the help centre from its FAQ row; the FAQ topics open their questions; a signed-in user sends feedback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CareTest {
  @Test
  public void careHubOpensTheHelpCentreFromItsFaqRow() throws Exception {
    StartHost host = StartHost.boot();
    host.perform("open CareOverviewActivity");
    String hub = host.screen();
    // The hub is identified by its activity and a row label together, so the FAQ click starts from
    // the right screen.
    assertTrue(hub, host.top() instanceof CareOverviewActivity && hub.contains("Live chat expert"));
    host.perform("click faqLayout");
    // The FAQ row opens a web view rather than a native screen.
    assertTrue(host.screen(), host.top() instanceof WebViewActivity);
  }

  @Test
  public void faqTopicOpensItsQuestions() throws Exception {
    StartHost host = StartHost.boot();
    host.perform("open FaqTopicsActivity");
    host.perform("click Getting_Started");
    String screen = host.screen();
    assertTrue(screen, host.top() instanceof FaqQuestionsActivity);
    assertTrue(screen, screen.contains("How do I activate my SIM?"));
  }

  @After
  public void signOut() {
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void signedInUserSendsFeedback() throws Exception {
    StartHost host = HomesTest.signIn("feedback", "Active");
    host.perform("open CareOverviewActivity");
    host.perform("click feedbackLayout");
    host.perform("type postFeedbackForm The app works well");
    host.perform("click menuSubmit");
    // The recorded feedback is matched in its string form, and that same string is used as the
    // failure message.
    assertTrue(BackendServer.api().feedback().toString(), BackendServer.api().feedback().toString().contains("The app works well"));
  }
}
