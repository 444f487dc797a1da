/*
 * Checks consent handling two ways. The real application start under Robolectric must leave
 * analytics disabled and not started, with the opt-out flag stored as true. A
 * ConsentStatusProvider whose regulation, opt-out and policy map the test controls must give 1 or
 * 0.
 */
package analytics.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConsentTrackingTest {

    @Test
    public void vmApplicationStartLeavesTrackingOffAndKeepsOptOut() {
        Application app = RuntimeEnvironment.getApplication(); // VmApplication builds SnoopyAnalytics2, tracking off
        assertTrue(app instanceof com.mirodor.flagship.core.VmApplication);

        assertFalse(SnoopyAnalytics2.isEnabled());
        assertFalse(AnalyticsManager.comscoreStarted);
        assertTrue(app.getSharedPreferences(AnalyticsManager.PREFS, 0).getBoolean(AnalyticsManager.KEY_OPT_OUT, false));
    }

    @Test
    public void consentValueFollowsIabAndUsRules() {
        final Map<String, String> policy = new HashMap<>();
        // A one-element array lets the anonymous subclass read a flag the test flips later.
        final boolean[] regulated = {true};
        ConsentStatusProvider provider = new ConsentStatusProvider() {
            @Override protected boolean isRegulated() { return regulated[0]; }
            @Override protected boolean isOptedOut() { return false; }
            @Override protected Map<String, String> getPolicyData() { return policy; }
        };
        StringBuilder vendors = new StringBuilder();
        // The vendor string is all ones, so only the purpose string differs between the first two
        // checks.
        for (int i = 0; i < 77; i++) vendors.append('1');
        policy.put("iabParsedPurposeConsents", "11111");
        policy.put("iabParsedVendorConsents", vendors.toString());
        assertEquals("1", provider.getConsentValue());
        policy.put("iabParsedPurposeConsents", "11110");
        assertEquals("0", provider.getConsentValue());

        // Unregulated, a CCPA policy opted in to selling gives 1, even though the map still holds
        // the purpose string that gave 0.
        regulated[0] = false;
        policy.put("jurisdictionType", "CCPA");
        policy.put("sellPersonalInformation", "optedIn");
        assertEquals("1", provider.getConsentValue());
    }
}
