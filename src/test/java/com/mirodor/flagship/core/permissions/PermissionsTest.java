package com.mirodor.flagship.core.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.TextView;
import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.servicesignup.general.ui.ImeiEntryActivity;
import com.mirodor.flagship.servicesignup.general.ui.ServiceSignupTest;
import com.mirodor.flagship.start.StartHost;
import com.yahoo.harmony.R;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/** The IMEI screen asks for the phone permission after its warm welcome; once granted it fills in the device's IMEI. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PermissionsTest {
  @Test
  public void grantedPhonePermissionFillsInTheImei() throws Exception {
    StartHost host = ServiceSignupTest.signIn("perm");
    host.top().startActivity(ImeiEntryActivity.Companion.createIntent(host.top(), true, "", false));
    host.perform("click lookupIdButton");
    host.perform("click Allow");
    Activity imei = host.top();
    PermissionsRequest request = shadowOf(imei).getLastRequestedPermission();
    assertTrue(host.screen(), Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
    shadowOf((TelephonyManager) imei.getSystemService(Context.TELEPHONY_SERVICE)).setImei("490154203237518");
    imei.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]); // 0 = PERMISSION_GRANTED
    assertEquals("490154203237518", ((TextView) imei.findViewById(R.id.imeiEdit)).getText().toString());
    FirebaseAuth.getInstance().signOut();
  }
}
