package com.quatador.mobile.platform.phoenix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.messaging.RemoteMessage;
import com.mirodor.flagship.start.StartHost;
import com.quatador.mobile.shadowfax.client.ShadowfaxClient;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A sign-in approval push on the shadowfax channel, with the app in the foreground, opens the phoenix approval screen for the signed-in account. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushApprovalTest {

    @Test
    public void anApprovalPushInTheForegroundOpensTheApprovalScreen() throws Exception {
        // This JVM may keep the SDK's process-wide AuthManager and push client of an earlier test's application,
        // which track that application's activities; a device process starts without them.
        for (Class<?> kept : new Class<?>[] {AuthManager.class, ShadowfaxClient.class}) {
            java.lang.reflect.Field instance = kept.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        AuthManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()); // as PhoenixInit does in VmApplication.onCreate
        StartHost host = StartHost.boot();
        AccountSwitchingTest.signIn(host.top(), "jo@b.example", "GUID-JO");
        host.perform("show"); // the SDK's foreground data load (AdsIdChangeTask) finishes

        JSONObject authInfo = new JSONObject().put("path", "/approve").put("yesv3", "/yes").put("nov3", "/no")
                .put("alias", "jo@b.example").put("guid", "GUID-JO").put("statusPath", "/status")
                .put("expiry_time", "2099-01-01T00:00:00Z");
        RemoteMessage push = new RemoteMessage.Builder("phoenix").setMessageId("m1")
                .addData("topic", "auth").addData("meta", "{\"topic\":\"auth\"}")
                .addData("data", new JSONObject().put("alert", "Is it you?").put("auth_info", authInfo).toString())
                .build();
        ShadowfaxClient.getInstance(host.top()).publish(push);
        host.perform("show");

        assertTrue(host.screen(), host.top() instanceof AccountKeyNotificationActivity); // in the foreground: in-app, no notification
        assertEquals("/approve", host.top().getIntent().getStringExtra("path"));
    }
}
