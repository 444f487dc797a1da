package com.mirodor.flagship.payment.ui;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import com.mirodor.flagship.payment.model.VisiblePaymentMethod;
import com.mirodor.flagship.start.StartHost;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The payment methods sheet lists the cards with their default, remove and add actions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaymentMethodsTest {
  @Test
  public void sheetListsTheCardsWithTheirActions() throws Exception {
    StartHost host = StartHost.boot();
    PaymentMethodsFragment.Factory.newInstance(new ArrayList<>(Arrays.asList(
        new VisiblePaymentMethod("creditcard", "t1", true, 1001, "1111", "Visa", "A B", "12/2030", false, "", "", "", ""),
        new VisiblePaymentMethod("creditcard", "t2", false, 1002, "4444", "MasterCard", "A B", "12/2030", false, "", "", "", ""))),
        0, null, true).show(((FragmentActivity) host.top()).getSupportFragmentManager(), "methods");
    host.perform("show");
    String screen = host.screen();
    assertTrue(screen, screen.contains("•••• •••• •••• 1111") && screen.contains("•••• •••• •••• 4444"));
    assertTrue(screen, screen.contains("[Add new payment]") && screen.contains("[Remove]"));
  }
}
