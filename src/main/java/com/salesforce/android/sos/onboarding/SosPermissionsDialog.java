/*
 * Runs the permission request screen as an activity: a microphone button is always shown and a
 * camera button only when the injected initial permission set contains the camera permission.
 * Tapping a button requests that one permission from the platform, and buttons switch to a granted
 * look as results arrive. mPermissionButtonMap links each permission name to its button and is the
 * key set that click handling, result handling and initial button state all walk. onCreate builds
 * the map; onResume attaches listeners, refreshes granted buttons and shows the Permissions
 * helper's denied alert for an explicitly denied initial permission; the activity finishes once
 * the helper reports everything granted.
 */
package com.salesforce.android.sos.onboarding;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.salesforce.android.sos.R;
import com.salesforce.android.sos.api.Sos;
import com.salesforce.android.sos.ui.DrawableUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SosPermissionsDialog extends AppCompatActivity {

    /**
     * Notified when the user cancels the dialog, or presses back while a listener is set.
     */
    interface Listener {
        void permissionsAborted();
    }

    /**
     * Assigned by SosPermissionsDialog_MembersInjector; mPermissionRequestCode tags this
     * activity's permission requests so onRequestPermissionsResult can ignore other codes.
     */
    Permissions mPermissions;
    Typeface mTypeface;
    Listener mListener;
    int mPermissionRequestCode;
    Set<String> mInitialPermissions;

    /**
     * Filled only by setPermissionsButtons: one entry for RECORD_AUDIO, plus CAMERA only when it
     * is in mInitialPermissions. As a HashMap it gives no fixed iteration order over those keys.
     */
    private Map<String, TextView> mPermissionButtonMap = new HashMap<>();

    /**
     * Closes the activity only when the Permissions helper reports every permission granted;
     * otherwise it stays open.
     */
    public void checkAllPermissionsGranted() {
        if (mPermissions.isAllPermissionsGranted()) {
            finish();
        }
    }

    public View.OnClickListener getCancelButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.permissionsAborted();
                finish();
            }
        };
    }

    /**
     * The four labels restyled by setFont, including the camera label whether or not it is shown.
     */
    public TextView[] getChildTextViews() {
        return new TextView[]{(TextView) findViewById(R.id.sos_onboarding_header_label),
                (TextView) findViewById(R.id.sos_permissions_message),
                (TextView) findViewById(R.id.sos_permissions_microphone),
                (TextView) findViewById(R.id.sos_permissions_camera)};
    }

    /**
     * Finds the permission owning the clicked view by comparing it with every map value; an
     * already granted permission returns at once, otherwise a request for that single permission
     * is sent with mPermissionRequestCode. requestPermissions is an Activity method from API 23,
     * which the annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public View.OnClickListener getPermissionButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Iterator it = mPermissionButtonMap.keySet().iterator();
                while (it.hasNext()) {
                    final String key = (String) it.next();
                    if (mPermissionButtonMap.get(key).equals(view)) {
                        if (mPermissions.isPermissionGranted(key)) {
                            return;
                        }
                        requestPermissions(new String[]{key}, mPermissionRequestCode);
                    }
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Back behaves like cancel when a listener is set, and like a normal back press otherwise.
        if (mListener == null) {
            super.onBackPressed();
            return;
        }
        mListener.permissionsAborted();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an active session no layout is set and the button map stays empty.
        if (!Sos.isSessionActive()) {
            finish();
            return;
        }

        setContentView(R.layout.sos_permissions_dialog);
        setFinishOnTouchOutside(false);

        setFont();
        // Must run before setClickListeners and setInitialButtonState, which reach only buttons
        // already in the map.
        setPermissionsButtons();

        final ImageView cancelImage = (ImageView) findViewById(R.id.sos_onboarding_cancel_button_image);
        cancelImage.setImageDrawable(DrawableUtils.getColoredIcon(this,
                R.drawable.sos_ic_action_cancel_permissions, R.color.salesforce_contrast_primary));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results carrying another request code are ignored.
        if (requestCode != mPermissionRequestCode) {
            return;
        }

        for (int i = 0; i < permissions.length; i++) {
            final String permission = permissions[i];
            // Permissions with no button in the map are skipped.
            if (!permissions[i].equals(permission) || !mPermissionButtonMap.containsKey(permission)) {
                continue;
            }
            // A refusal the helper does not yet report as explicit is recorded through
            // setPermissionDenied and the next entry is checked; e.g. a first refusal of
            // RECORD_AUDIO is only recorded, with no alert.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED &&
                    !mPermissions.isPermissionExplicitlyDenied(permission)) {
                mPermissions.setPermissionDenied(permission);
                continue;
            }
            // Once the helper reports an explicit denial, the alert is shown and any remaining
            // entries of this result are not processed.
            if (mPermissions.isPermissionExplicitlyDenied(permission)) {
                mPermissions.showPermissionDeniedAlert();
                return;
            }
            // Grant state is read from the helper rather than grantResults; a granted permission's
            // button is marked, then the activity closes if nothing else is outstanding.
            if (mPermissions.isPermissionGranted(permission)) {
                selectButton(mPermissionButtonMap.get(permission));
                checkAllPermissionsGranted();
            }
        }
    }

    /**
     * Runs each time the activity comes to the foreground, so listeners and granted button state
     * are re-applied every time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // finish does not return from this method; the listener setup, button state and alert
        // check below still run.
        if (mPermissions.isAllPermissionsGranted()) {
            finish();
        }
        setClickListeners();
        setInitialButtonState();

        // Stops at the first explicitly denied initial permission, so at most one alert is shown
        // per resume.
        for (String permission : mInitialPermissions) {
            if (mPermissions.isPermissionExplicitlyDenied(permission)) {
                mPermissions.showPermissionDeniedAlert();
                break;
            }
        }
    }

    /**
     * Marks a button as granted with selected state, contrast text colour and a granted icon at
     * its left; the click listener stays attached and returns early for granted permissions.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void selectButton(TextView btn) {
        btn.setSelected(true);
        btn.setTextColor(ContextCompat.getColor(this, R.color.salesforce_brand_contrast));
        btn.setCompoundDrawablesWithIntrinsicBounds(
                DrawableUtils.getColoredIcon(this,
                        R.drawable.sos_ic_permission_granted,
                        R.color.salesforce_brand_contrast), null, null, null);
    }

    /**
     * A separate listener instance goes on each permission button, but each one searches the whole
     * map, so all behave alike.
     */
    public void setClickListeners() {
        findViewById(R.id.sos_onboarding_cancel_button).setOnClickListener(getCancelButtonClickListener());

        for (View button : mPermissionButtonMap.values()) {
            button.setOnClickListener(getPermissionButtonClickListener());
        }
    }

    public void setFont() {
        for (TextView textView : getChildTextViews()) {
            textView.setTypeface(mTypeface);
        }
    }

    /**
     * Only ever selects buttons whose permission is granted; it never deselects one.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setInitialButtonState() {
        Iterator it = mPermissionButtonMap.keySet().iterator();
        while (it.hasNext()) {
            final String permission = (String) it.next();
            if (mPermissions.isPermissionGranted(permission)) {
                selectButton(mPermissionButtonMap.get(permission));
            }
        }
    }

    public void setPermissionsButtons() {
        final TextView sosPermissionsMicrophone = (TextView) findViewById(R.id.sos_permissions_microphone);
        sosPermissionsMicrophone.setCompoundDrawablesWithIntrinsicBounds(
                DrawableUtils.getColoredIcon(this,
                        R.drawable.sos_ic_action_microphone_permission,
                        R.color.salesforce_brand_secondary), null, null, null);
        mPermissionButtonMap.put(Manifest.permission.RECORD_AUDIO, sosPermissionsMicrophone);

        // The camera button is made visible, given its icon and added to the map only here.
        if (mInitialPermissions.contains(Manifest.permission.CAMERA)) {
            final TextView sosPermissionsCamera = (TextView) findViewById(R.id.sos_permissions_camera);
            sosPermissionsCamera.setVisibility(View.VISIBLE);
            sosPermissionsCamera.setCompoundDrawablesWithIntrinsicBounds(
                    DrawableUtils.getColoredIcon(this,
                            R.drawable.sos_ic_action_camera_permission,
                            R.color.salesforce_brand_secondary), null, null, null);
            mPermissionButtonMap.put(Manifest.permission.CAMERA, sosPermissionsCamera);
        }
    }
}
