package com.mirodor.flagship.servicesignup;

import com.mirodor.flagship.start.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProbeTest {
  @Test
  public void probe() throws Exception {
    StartHost host = StartHost.boot();
    String[] names = "open NumberStrategyActivity;click newNumberButton;type zipCodeEdit 10001;click nextButton;click 212;click bottomButton;click button;open ServiceSignupLandingActivity;open DeviceStrategyActivity;open ServiceSignupCompleteActivity;open SetupPaymentActivity;open BillingSummaryActivity;open AutopayTermsActivity;open PortOverviewActivity;click nextButton;open PortNumberErrorActivity;open DeviceCompatibilityCheckPlatformActivity;click Platform ios;click button;click iPhone 11;click button;click AT&T;click button;open OrderHistoryActivity;open ImeiNotCompatibleActivity;open DeviceNotCompatibleActivity;open DeviceCompatibilityInitCheckActivity;open ImeiCompleteActivity;open DeviceCompatibilityCheckUnlockedQuestionActivity".split(";");
    for (String n : names) {
      System.out.println("PROBE> " + n);
      try {
        host.perform(n);
      } catch (Throwable e) {
        System.out.println("PROBE! " + n + " " + e);
        Throwable c = e;
        while (c.getCause() != null) c = c.getCause();
        System.out.println("PROBE! cause " + c);
        for (StackTraceElement s : c.getStackTrace()) {
          if (s.getClassName().startsWith("com.mirodor") || s.getClassName().startsWith("app.") || s.getClassName().startsWith("c.r")) { System.out.println("PROBE!   at " + s); }
        }
      }
      System.out.println("PROBE= " + host.report().replace("\n", "\nPROBE= "));
    }
  }
}
