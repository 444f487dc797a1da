/*
 * Checks that Sign in on the prospect landing opens the phoenix SDK's AuthWebViewActivity in two
 * cases. The first is a fresh device; the second is a device that already holds a phoenix account
 * named as current. In both cases the page address is read from the activity's url intent extra
 * and must contain the appsrc=harmony-init query part. The first case also requires the sign-in
 * window to be flagged secure.
 */
package com.quatador.mobile.platform.phoenix.core;

import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.mirodor.flagship.start.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Sign in from the prospect landing goes through the phoenix SDK to its sign-in web page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SsoSignInTest {

    @Test
    public void signInFromTheProspectLandingOpensThePhoenixSignInPage() throws Exception {
        StartHost host = StartHost.boot();
        host.perform("open ProspectiveLandingActivity");
        host.perform("click Sign in");

        assertTrue(host.screen(), host.top() instanceof AuthWebViewActivity);
        String url = host.top().getIntent().getStringExtra("url");
        assertTrue(url, url.contains("appsrc=harmony-init"));
        int flags = host.top().getWindow().getAttributes().flags;
        assertTrue("FLAG_SECURE not set", (flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    @Test
    public void signInWithTheDevicesLastAccountOpensTheSignInPage() throws Exception {
        StartHost host = StartHost.boot();
        // The account is added first through AccountSwitchingTest.signIn, so the alias passed to
        // CurrentAccount.set matches an account the test has actually added.
        AccountSwitchingTest.signIn(host.top(), "jo@b.example", "GUID-JO");
        CurrentAccount.set(host.top(), "jo@b.example"); // the phoenix account this device signed in with before
        host.perform("open ProspectiveLandingActivity");
        host.perform("click Sign in");

        assertTrue(host.screen(), host.top() instanceof AuthWebViewActivity);
        String url = host.top().getIntent().getStringExtra("url");
        assertTrue(url, url.contains("appsrc=harmony-init"));
    }
}
