package com.quatador.mobile.platform.phoenix.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import com.google.firebase.messaging.RemoteMessage;
import com.mirodor.flagship.start.StartHost;
import com.quatador.mobile.shadowfax.client.ShadowfaxClient;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A sign-in approval push on the shadowfax channel shows the phoenix approve/deny notification for the signed-in account. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushApprovalTest {

    @Test
    public void anApprovalPushShowsTheApprovalNotification() throws Exception {
        StartHost host = StartHost.boot();
        AccountSwitchingTest.signIn(host.top(), "jo@b.example", "GUID-JO");

        JSONObject authInfo = new JSONObject().put("path", "/approve").put("yesv3", "/yes").put("nov3", "/no")
                .put("alias", "jo@b.example").put("guid", "GUID-JO").put("statusPath", "/status")
                .put("expiry_time", "2099-01-01T00:00:00Z");
        RemoteMessage push = new RemoteMessage.Builder("phoenix").setMessageId("m1")
                .addData("topic", "auth").addData("meta", "{\"topic\":\"auth\"}")
                .addData("data", new JSONObject().put("alert", "Is it you?").put("auth_info", authInfo).toString())
                .build();
        ShadowfaxClient.getInstance(host.top()).publish(push);
        host.perform("show");

        NotificationManager notifications = (NotificationManager) host.top().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Is it you?", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2, shown.actions.length);
    }
}
