/*
 * Simulates process restarts by clearing the provider singleton and rebuilding it from the
 * application context, then checks that the A1 device cookie string survives a restart.
 */
package acookie.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The A-cookie provider as phoenix's web views and the B-cookie provider reach it (fromContext). */
@RunWith(RobolectricTestRunner.class)
public class ACookieProviderTest {

    private static ACookieProvider restart(Context app) {
        ACookieProvider.Companion.setInstance(null); // a new process
        return ACookieProvider.fromContext(app);
    }

    @Test
    public void deviceCookieIsKeptAcrossRestartsAndScopedToKnownDomains() {
        Context app = RuntimeEnvironment.getApplication();
        String a1 = restart(app).getDeviceCookie().getA1CookieString();

        ACookieProvider provider = restart(app);
        assertEquals(a1, provider.getDeviceCookie().getA1CookieString());
        // A URL under site2.example gets the same cookie with its Domain attribute set to that
        // domain.
        assertEquals(CookieData2.Companion.setAttribute(a1, "Domain", "site2.example"),
                provider.getCookieForUrl("https://www.site2.example/a").getA1CookieString());
        // A host outside the known domains gets null rather than a cookie.
        assertNull(provider.getCookieForUrl("https://other.test/"));
    }
}
