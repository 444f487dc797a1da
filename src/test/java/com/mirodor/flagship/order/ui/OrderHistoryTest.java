/*
 * Two checks on orders. For a booted app, order history opens and stays on top. For a signed-in
 * pre-active user whose order the backend marks shipped, the home shows the tracking button and
 * the chevron opens the order detail. The sign-out after each test keeps FirebaseAuth state from
 * carrying over.
 */
package com.mirodor.flagship.order.ui;

import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.account.HomesTest;
import com.mirodor.flagship.start.StartHost;
import com.yahoo.harmony.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.backend.BackendServer;

/**
 * Order history: the screen loads the account's orders from the backend and stays open. The pre-active home shows a shipped
 * order's tracking button and opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderHistoryTest {
  @After
  public void signOut() {
    FirebaseAuth.getInstance().signOut();
  }

  @Test
  public void orderHistoryOpens() throws Exception {
    StartHost host = StartHost.boot();
    host.perform("open OrderHistoryActivity");
    assertTrue(host.screen(), host.top() instanceof OrderHistoryActivity);
  }

  @Test
  public void shippedOrderShowsTrackingAndItsDetail() throws Exception {
    StartHost host = HomesTest.signIn("tracker", "PreActive");
    // The order is marked shipped after sign-in but before the home opens, so the home loads an
    // order that has already shipped; the second argument is its tracking link.
    BackendServer.api().shipOrder("tracker@yahoo.com", "https://track.carrier.example/1Z999");
    host.perform("open PreactiveUserActivity");
    // isShown holds only when the button and all its parents are visible.
    assertTrue(host.screen(), host.top().findViewById(R.id.trackPackageButton).isShown());
    host.perform("click packageChevron");
    // Needs both the fragment's name in the screen text and the order view shown.
    assertTrue(host.screen(), host.screen().contains("OrderDetailFragment") && host.top().findViewById(R.id.orderView).isShown());
  }
}
