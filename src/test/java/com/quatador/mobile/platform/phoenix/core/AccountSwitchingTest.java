/*
 * Signs a user into the phoenix SDK without any network exchange, then walks the account screens
 * in order: switcher, manage accounts, account info. The static signIn helper puts the nonce
 * AuthManager has just generated into the id token's claims and passes that token to addAccount,
 * so the account exists before any screen opens. Other tests in this package reuse signIn for the
 * same purpose. Each step drives StartHost with a text command, then checks the top activity and
 * its on-screen text.
 */
package com.quatador.mobile.platform.phoenix.core;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;
import android.view.WindowManager;
import com.mirodor.flagship.start.StartHost;
import java.util.HashMap;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A signed-in user opens the phoenix account switcher, then manages accounts and opens an account's info. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountSwitchingTest {

    /** Signs a user in as the phoenix SDK does when its token response comes back (id token with the pending nonce). */
    static Account2 signIn(Context context, String alias, String guid) throws Exception {
        AuthManager manager = (AuthManager) AuthManager.getInstance(context);
        String claims = new JSONObject().put("iss", "https://login.example").put("sub", guid)
                .put("alias", alias).put("name", "Jo Tester").put("nonce", manager.generateNonce()).toString();
        // The token has three dot-separated parts, and only the middle one holds the claims. That
        // part is encoded as URL-safe Base64 with no line breaks, as JWT segments are, while the
        // first and last parts are fixed strings.
        String idToken = "e30." + Base64.encodeToString(claims.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP) + ".c2ln";
        return manager.addAccount(idToken, "access-token", "refresh-token", new HashMap<>());
    }

    @Test
    public void aSignedInUserSwitchesAndManagesAccounts() throws Exception {
        StartHost host = StartHost.boot();
        signIn(host.top(), "jo@b.example", "GUID-JO");

        host.perform("open AccountSwitcherActivity");
        assertTrue(host.screen(), host.screen().contains("jo@b.example"));
        assertTrue(host.screen(), host.top() instanceof AccountSwitcherActivity);
        int flags = host.top().getWindow().getAttributes().flags;
        // FLAG_SECURE is a single bit of the window flags, so the masked value is non-zero only
        // when the switcher's window is marked secure.
        assertTrue("FLAG_SECURE not set", (flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        host.perform("click Manage accounts");
        assertTrue(host.screen(), host.top() instanceof ManageAccountsActivity);
        assertTrue(host.screen(), host.screen().contains("jo@b.example"));
        host.perform("click account_info");
        assertTrue(host.screen(), host.top() instanceof AccountInfoActivity);
        assertTrue(host.screen(), host.screen().contains("Jo Tester"));
    }
}
