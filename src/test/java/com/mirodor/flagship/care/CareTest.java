package com.mirodor.flagship.care;

import static org.junit.Assert.assertTrue;

import com.mirodor.flagship.care.ui.CareOverviewActivity;
import com.mirodor.flagship.care.ui.FaqQuestionsActivity;
import com.mirodor.flagship.core.ui.WebViewActivity;
import com.mirodor.flagship.start.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The care hub opens the help centre from its FAQ row; the FAQ topics open their questions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CareTest {
  @Test
  public void careHubOpensTheHelpCentreFromItsFaqRow() throws Exception {
    StartHost host = StartHost.boot();
    host.perform("open CareOverviewActivity");
    String hub = host.screen();
    assertTrue(hub, host.top() instanceof CareOverviewActivity && hub.contains("Live chat expert"));
    host.perform("click faqLayout");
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
}
