/*
 * Opens the phoenix sign-in page from the prospect landing, then takes the B cookie cached by the
 * provider. It checks that Android's CookieManager holds that cookie as B=value for the cookie's
 * own domain.
 */
package com.yahoo.data.bcookieprovider;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;
import com.mirodor.flagship.start.StartHost;
import java.net.HttpCookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The B cookie the provider makes at the app's start reaches the phoenix sign-in web page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BCookieTest {

    @Test
    public void theSignInPageGetsTheBCookie() throws Exception {
        StartHost host = StartHost.boot();
        host.perform("open ProspectiveLandingActivity");
        host.perform("click Sign in");

        HttpCookie bCookie = BCookieProviderFactory.getDefault(host.top()).getCachedCookieData().bCookie;
        assertNotNull(bCookie);
        String cookies = CookieManager.getInstance().getCookie(bCookie.getDomain());
        // The check uses contains because getCookie returns every cookie for the domain joined
        // into one string, so B= may sit among other cookies.
        assertTrue(cookies, cookies.contains("B=" + bCookie.getValue()));
    }
}
