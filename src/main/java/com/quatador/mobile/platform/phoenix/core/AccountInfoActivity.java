/*
 * Shows one account's profile screen: name and id labels, an avatar the user can replace from the
 * camera or gallery, and a list of account sections fetched from the server. onCreate looks the
 * account up from an intent extra and wires the views. onStart looks it up again, refreshes the
 * labels and loads the groups; a successful group load then fetches the profile, which may start a
 * one-time delight screen. Avatar changes go through camera or gallery, an optional crop, bitmap
 * loading and upload, with onActivityResult routing each step by request code.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatador.mobile.platform.phoenix.delight.DelightEvent;
import com.quatador.mobile.platform.phoenix.delight.DelightIntentBuilder;
import com.yahoo.mobile.client.share.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountInfoActivity extends ThemedActivity implements AccountInfoAdapter.AccountClickListener {

    /**
     * Account id from the launch intent; onStart uses it to look the account up again each time
     * the screen becomes visible.
     */
    @VisibleForTesting
    String accountUserName;
    /**
     * Each flow gets a distinct request code so onActivityResult and onRequestPermissionsResult
     * can tell which flow a result belongs to; the camera-permission code is used only with
     * requestPermissions.
     */
    private static final int REQUEST_CODE_CAMERA = 123;
    private static final int REQUEST_CODE_GALLERY = 345;
    private static final int REQUEST_CODE_BIOMETRIC = 456;
    private static final int REQUEST_CODE_CROP = 567;
    private static final int REQUEST_CODE_CAMERA_PERM = 234;

    ImageView changeAvatarIndicator;
    ProgressBar avatarProgress;
    ImageView avatarView;
    TextView nameView;
    TextView emailView;
    Dialog progressDialog;
    Account3 account;
    /**
     * Path of the last tapped section. It is held here because biometric or credential success
     * arrives later and still needs it, and it is saved and restored with instance state.
     */
    String itemPath;
    AvatarManager avatarHelper;
    AvatarManager.AvatarListener avatarCallback;
    AccountInfoAdapter adapter;
    /**
     * Bitmap-loading task started by uploadAvatarFromIntent; each new pick or crop replaces it.
     */
    AvatarManager.BitmapLoadTask  avatarUploadTask;
    Toolbar toolbar;

    /**
     * Shows the blocking progress dialog, then fetches the section list; the callbacks are
     * marshalled with runOnUiThread before touching views. On error the list is emptied and the
     * code is mapped to a dialog. On success the adapter is refilled, and only then is the profile
     * fetched, so a failed group load never reaches the profile or delight steps.
     */
    private void loadGroups() {
        showProgressDialog();

        account.fetchAccountInfo(this, new DeviceListListener() {
            @Override
            public void onError(int result) {
                runOnUiThread(() -> {
                    PhoenixAnalytics.getInstance().sendEvent("phnx_acc_info_groups_error", null);
                    hideProgressDialog();
                    adapter.clearItems();
                    handleErrorCode(result);
                });
            }

            @Override
            public void onItemsLoaded(List<AuthGroup> deviceList) {
                runOnUiThread(() -> {
                    hideProgressDialog();
                    adapter.setItems(deviceList);
                    adapter.notifyDataSetChanged();
                    loadAccountDetails();
                });
            }
        });
    }

    /**
     * Profile errors are ignored: the labels keep the values set in onStart, and no delight screen
     * is attempted.
     */
    private void loadAccountDetails() {
        account.fetchUserProfile(this, new ResultCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> {
                    updateAccountLabels();
                    showDelightIfNeeded();
                });

            }

            @Override
            public void onError(int result, String message) {
            }
        });
    }

    /**
     * From Android Q the system biometric prompt runs with the callback from
     * createBiometricCallback. Older versions start a device-credential screen for result, whose
     * OK returns under REQUEST_CODE_BIOMETRIC. Both success paths open the member center with "1".
     */
    private void startBiometricAuth(AppLockManager lockManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            android.hardware.biometrics.BiometricPrompt.AuthenticationCallback callback = createBiometricCallback();
            lockManager.authenticateWithBiometric(this, callback);

        } else {
            lockManager.showDeviceCredentialPrompt(this, REQUEST_CODE_BIOMETRIC);
        }
    }

    /**
     * The from value records how the section was reached. Callers pass "0" when there is no secure
     * lock screen, "1" after biometric or credential success, "2" below Lollipop, and null for
     * sections that are not "ENHANCED".
     */
    @VisibleForTesting
    void openMemberCenter(String path, String from) {
        Intent intent = new Intent(this, MemberCenterActivity.class);
        intent.putExtra("href", path);
        intent.putExtra("clientAuth", from);
        intent.putExtra("userName", account.getAccountId());
        startActivity(intent);
    }

    /**
     * Loads the picked or cropped image through BitmapLoadTask; its outcome reaches
     * avatarCallback, whose onLoaded starts the upload. isEdited is true only for a successful
     * crop result.
     */
    void uploadAvatarFromIntent(Intent data, boolean isEdited) {
        Uri imageUri = avatarHelper.resolveImageUri(data);
        avatarUploadTask = new AvatarManager.BitmapLoadTask(avatarCallback, isEdited, imageUri,  avatarHelper.maxSize);
        avatarUploadTask.execute(this);
    }

    @VisibleForTesting
    void openSignIn(String userName) {
        LoginIntentBuilder intentBuilder = new LoginIntentBuilder();
        intentBuilder.setLoginHint(userName);
        Intent intent = intentBuilder.build(this);
        // Marks the login flow as started from this screen.
        intent.putExtra("com.quatador.mobile.platform.phoenix.core.OriginData", "AccountInfoActivity");
        startActivity(intent);
    }

    /**
     * Restores full opacity, deletes AvatarManager's temp files and hides the spinner. It is
     * skipped when the avatar view was never set up or the activity is finishing, so late
     * callbacks leave the UI alone.
     */
    void resetAvatar() {
        if (avatarView != null && !isFinishing()) {
            avatarView.setAlpha(1f);
            avatarHelper.deleteTempFiles();
            avatarProgress.setVisibility(View.GONE);
            updateAvatarIndicator();
        }
    }

    /**
     * A null drawable, or a finishing activity, falls back to resetAvatar, which keeps the old
     * image.
     */
    void showAvatar(RoundedBitmapDrawable drawable) {
        if (avatarView != null && drawable != null && !isFinishing()) {
            avatarView.setImageDrawable(drawable);
            avatarView.setAlpha(1f);
            updateAvatarIndicator();
            avatarHelper.deleteTempFiles();
            avatarProgress.setVisibility(View.GONE);
        } else {
            resetAvatar();
        }
    }

    /**
     * Used while a new image is coming in: the current avatar fades to 30% opacity and the edit
     * indicator hides until updateAvatarIndicator runs again.
     */
    void dimAvatar() {
        avatarView.setAlpha(0.3f);
        changeAvatarIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * The new URL is stored on the account before the UI check, so the account is updated even
     * when the screen is already finishing.
     */
    void onAvatarUploaded(String imageUrl, Bitmap bitmap) {
        account.setImageUri(imageUrl);
        PhoenixAnalytics.getInstance().sendEvent("phnx_acc_img_upload_success", null);

        if (avatarView != null && !isFinishing()) {
            RoundedBitmapDrawable drawable = BitmapUtil.getInstance().createRoundedDrawable(this, bitmap);
            showAvatar(drawable);
        } else {
            resetAvatar();
        }
    }

    void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, REQUEST_CODE_CAMERA_PERM);
    }

    /**
     * Guarded so dismiss is called only on a dialog that exists and is showing, on an activity
     * that is not finishing; onStop calls it unconditionally.
     */
    protected void hideProgressDialog() {
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    void updateAccountLabels() {
        String displayName = UiUtils.getDisplayNameOrId(account);
        nameView.setText(displayName);
        // The content descriptions prefix the visible text with a localized label for screen
        // readers.
        nameView.setContentDescription(getString(StringResources.phoenix_accessibility_user_name) + " " + displayName);
        emailView.setText(account.getAccountId());
        emailView.setContentDescription(getString(StringResources.phoenix_accessibility_user_id) + " " + account.getAccountId());
    }

    @VisibleForTesting
    void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The up arrow just finishes this activity.
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    @VisibleForTesting
    void showNetworkError() {
        DialogHelper.showAirplaneModeDialog(this);
    }

    @VisibleForTesting
    void showError(String msg) {
        // Passes true as the finish flag, unlike the upload-failure dialog, which passes false.
        boolean isFinish = true;
        DialogHelper.showMessageDialogOptionalFinish(this, msg, isFinish);
    }

    /**
     * Codes -24, 2300, 1, 403 and any unknown code go through showError. -21 instead asks the user
     * to sign in again, and 2303 shows the airplane-mode dialog. For example, 403 for a brand
     * listed in partner_brand_keys shows the default unavailable text plus the partner sentence.
     */
    @VisibleForTesting
    void handleErrorCode(int error) {
        switch (error) {
            case -21:
                showInvalidTokenDialog(account.getAccountId());
                break;
            case -24:
            case 2300:
                showError(getString(StringResources.phoenix_no_internet_connection));
                break;
            case 2303:
                showNetworkError();
                break;
            case 1:
            case 403:
                showError(getPartnerBrandMessage(account.getBrand()));
                break;
            default: showError(getString(StringResources.phoenix_try_again_error));
                break;
        }

    }
    /**
     * The click handler treats index 0 as camera and anything else as gallery, which matches the
     * order the two items are added; reordering the list would swap the actions.
     */
    void showAvatarChooser() {
        List<String> items = new ArrayList<>();
        items.add(getString(StringResources.phoenix_user_avatar_editor_open_camera));
        items.add(getString(StringResources.phoenix_user_avatar_editor_open_gallery));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                LayoutRes2.account_user_avatar_editor_chooser_item, items);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(null)
                .setOnCancelListener(DialogInterface::cancel)
                .setAdapter(adapter, (dialog, which) -> {
                    if (which == 0) {
                        startAvatarEdit(AccountInfoActivity.this);
                    } else {
                        launchGallery();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Records and logs the tapped path, then chooses how to open the member center. Below Lollipop
     * it opens directly with "2". An "ENHANCED" section on a device with a secure keyguard opens
     * only after authentication, and one without a secure keyguard opens with "0". Any other type
     * opens with a null origin.
     */
    @Override
    public void onItemClicked(String type, String item) {
        itemPath = item;
        Map<String, Object> eventAux = new HashMap<>();
        eventAux.put("p_path", itemPath);
        PhoenixAnalytics.getInstance().sendEvent("phnx_acc_section_launched", eventAux);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            openMemberCenter(item, "2");
        } else {
            AppLockManager lockManager = AppLockManager.getInstance();
            if ("ENHANCED".equals(type)) {
                if (lockManager.isKeyguardSecure(this)) {
                    startBiometricAuth(lockManager);

                } else {
                    openMemberCenter(itemPath, "0");
                }
            } else {
                openMemberCenter(itemPath, null);
            }
        }
    }

    /**
     * Shows a non-cancelable two-button dialog. Continue opens sign-in with the user name as hint,
     * and Cancel only closes. Both buttons finish this activity, so the screen does not stay open
     * on an inactive account.
     */
    @VisibleForTesting
    void showInvalidTokenDialog(final String userName) {
        final Dialog dialog = new Dialog(AccountInfoActivity.this);
        DialogFactory.setupTwoButtonDialog(dialog,
                getString(StringResources.phoenix_unable_to_load_account_info),
                getString(StringResources.phoenix_invalid_refresh_token_error),
                getString(StringResources.phoenix_continue),
                view -> {
                    dialog.dismiss();
                    openSignIn(userName);
                    finish();
                },
                getString(StringResources.phoenix_cancel),
                view -> {
                    dialog.dismiss();
                    finish();
                });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Runs only when the delight builder class is present at run time, because buildDelightIntent
     * references it directly. The account flag is cleared before the screen starts, so the tenure
     * delight is shown once until something sets the flag again.
     */
    void showDelightIfNeeded() {

        if (Encoders.ClassPresence.classExists("com.quatador.mobile.platform.phoenix.delight.DelightIntentBuilder")) {

            Intent delightIntent = buildDelightIntent();

            if (delightIntent != null && account.isDelightEnabled(DelightEvent.MEMBER_CENTER_TENURE.toString())) {

                Map<String, Object> eventAux = new HashMap<>();
                eventAux.put("p_delight_type",DelightEvent.MEMBER_CENTER_TENURE.toString());
                PhoenixAnalytics.getInstance().sendEvent("phnx_delight_present", eventAux);
                account.setDelightEnabled(DelightEvent.MEMBER_CENTER_TENURE.toString(), false);
                startActivity(delightIntent);
            }
        }
    }

    /**
     * Shows a toast instead when no activity can handle the capture intent or the screen is
     * finishing.
     */
    @VisibleForTesting
    void launchCamera(Context context) {
        Intent intent = avatarHelper.createCaptureIntent(context);
        if (intent.resolveActivity(context.getPackageManager()) == null || isFinishing()) {
            Toast.makeText(this, getString(StringResources.phoenix_camera_unavailable), Toast.LENGTH_LONG).show();
        } else {
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }

    /**
     * Handles both camera and gallery results. When no crop activity resolves, the original image
     * is uploaded uncropped. Otherwise cropping runs first and its result returns under
     * REQUEST_CODE_CROP. An image URI that cannot be resolved only shows a toast.
     */
    @VisibleForTesting
    void handleCameraResult(Context context, Intent data) {
        if (avatarCallback != null) {
            dimAvatar();
        }
        Uri imageUri = avatarHelper.resolveImageUri(data);
        if (Util.isEmpty(imageUri)) {
            Toast.makeText(this, getString(StringResources.phoenix_change_user_avatar_error), Toast.LENGTH_LONG).show();
        } else {
            Intent intent = avatarHelper.createCropIntent(context, imageUri);
            if (intent.resolveActivity(context.getPackageManager()) == null || isFinishing()) {
                uploadAvatarFromIntent(data, false);
            } else {
                startActivityForResult(intent, REQUEST_CODE_CROP);
            }
        }
    }

    @VisibleForTesting
    void launchGallery() {
        Intent gallery = avatarHelper.createPickIntent();
        startActivityForResult(gallery, REQUEST_CODE_GALLERY);
    }

    /**
     * The edit indicator is visible only for an account that has a token and is active.
     */
    public void updateAvatarIndicator() {
        if (account.hasToken() && account.isActive()) {
            changeAvatarIndicator.setVisibility(View.VISIBLE);
        } else {
            changeAvatarIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uploads the bitmap with the account's identity access token. Success stores the URL and
     * shows the rounded bitmap. Failure logs the event, resets the avatar and shows the message
     * without finishing the screen.
     */
    void uploadAvatar(Bitmap bitmap) {

        AsyncTask<Object, Void, ImageUploadInfo> task = new ImageUploadTask(bitmap);

        ImageUploadTask.UploadCallback callback = new ImageUploadTask.UploadCallback() {
            @Override
            public void onSuccess(String imageUrl) {
                onAvatarUploaded(imageUrl, bitmap);
            }

            @Override
            public void onError(int error, String errorMessage) {
                PhoenixAnalytics.getInstance().sendEvent("phnx_acc_img_upload_failure", null);
                if (!isFinishing()) {
                    resetAvatar();
                    DialogHelper.showMessageDialogOptionalFinish(AccountInfoActivity.this, errorMessage, false);
                }
            }
        };
        task.execute(getApplicationContext(), account.getIdentityAccessToken(), callback);
    }

    /**
     * Creates the dialog lazily once and reuses it; calling this while it is already showing does
     * nothing.
     */
    @VisibleForTesting
    void showProgressDialog() {
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = DialogFactory.createProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
            }

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }


    /**
     * Also reports cancellation to avatarCallback, which logs the event and resets the avatar.
     */
    @VisibleForTesting
    void hideAvatarProgress() {
        avatarProgress.setVisibility(View.GONE);
        if (avatarCallback != null) {
            avatarCallback.onLoadCancelled();
        }
    }

    /**
     * With RESULT_OK, camera and gallery go through handleCameraResult, crop goes to the upload,
     * and credential confirmation opens the member center with "1". For any other result code, a
     * canceled crop that still returned data uploads the uncropped image; every other case hides
     * the avatar progress.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                case REQUEST_CODE_GALLERY:
                    handleCameraResult(this, data);
                    // The spinner is made visible after handleCameraResult, so it stays up while
                    // the crop screen or the bitmap load runs.
                    avatarProgress.setVisibility(View.VISIBLE);
                    break;
                case REQUEST_CODE_CROP:
                    uploadAvatarFromIntent(data, true);
                    break;
                case REQUEST_CODE_BIOMETRIC:
                    openMemberCenter(itemPath, "1");
                    break;
                default:
                    avatarProgress.setVisibility(View.GONE);
                    break;
            }
        } else {
            if (requestCode == REQUEST_CODE_CROP && data != null) {
                uploadAvatarFromIntent(data, false);
            } else {
                hideAvatarProgress();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(LayoutRes2.account_info_activity);
        accountUserName = getIntent().getStringExtra("com.quatador.mobile.platform.phoenix.core_account_user_name");
        account = (Account3) AuthManager.getInstance(this).findAccountById(accountUserName);

        nameView = findViewById(ViewIds.account_info_name);
        emailView = findViewById(ViewIds.account_info_email);

        // For an unknown account, setup stops after the error dialog; onStart then finds no
        // account and finishes.
        if (account == null) {
            showError("Invalid Account. Cannot populate the account info");
            return;
        }

        toolbar = findViewById(ViewIds.phoenix_toolbar);

        setupToolbar();

        avatarHelper = new AvatarManager(this);
        avatarView = findViewById(ViewIds.account_img_avatar);
        avatarView.setContentDescription(getString(StringResources.phoenix_accessibility_img_avatar));
        String imageUrl = account.getImageUrl();
        if (!Util.isEmpty(imageUrl)) {
            // Only a non-empty stored URL is loaded, using the shared account HTTP client.
            ImageLoader.loadInto(AccountHttpClient.getInstance(this).getClient(), this, imageUrl, avatarView);
        }

        changeAvatarIndicator = findViewById(ViewIds.account_change_avatar_indicator);

        avatarView.setOnClickListener(view -> showAvatarChooser());

        RecyclerView recyclerView = findViewById(ViewIds.account_info_items_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AccountInfoAdapter(this);
        recyclerView.setAdapter(adapter);

        avatarProgress = findViewById(ViewIds.account_change_avatar_progress);

        updateAvatarIndicator();

        // Every path except onLoaded resets the avatar; only onLoaded continues to the upload.
        avatarCallback = new AvatarManager.AvatarListener() {
            @Override
            public void onLoadStart() {
                PhoenixAnalytics.getInstance().sendEvent("phnx_acc_img_upload_cancelled", null);
                resetAvatar();
            }

            @Override
            public void onLoaded(Bitmap bitmap) {
                uploadAvatar(bitmap);
            }

            @Override
            public void onLoadCancelled() {
                PhoenixAnalytics.getInstance().sendEvent("phnx_acc_img_upload_cancelled", null);
                resetAvatar();
            }

            @Override
            public void onLoadFailed() {
                PhoenixAnalytics.getInstance().sendEvent("phnx_acc_img_upload_failure", null);
                resetAvatar();
            }
        };
        PhoenixAnalytics.getInstance().sendEvent("phnx_acc_info_shown", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The list is emptied whenever the screen leaves the foreground, and loadGroups refills it
        // in onStart.
        adapter.clearItems();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_CAMERA_PERM) {
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // is treated as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera(this);
            } else {
                Toast.makeText(this, getString(StringResources.phoenix_camera_permission_denied), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the tapped path so a credential result that arrives after recreation still
        // opens the right section.
        itemPath = savedInstanceState.getString("accountInfoItemUri");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("accountInfoItemUri", itemPath);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Looks the account up again because it may have been removed or changed while hidden; an
        // inactive account gets the re-sign-in dialog instead of a data load.
        account = (Account3) AuthManager.getInstance(this).findAccountById(accountUserName);

        if (account == null) {
            finish();
            return;
        }

        if (!account.isActive()) {
            showInvalidTokenDialog(account.getAccountId());
            return;
        }
        updateAccountLabels();
        loadGroups();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideProgressDialog();
    }

    /**
     * Requests the camera permission at run time only above Lollipop MR1 and only when
     * UiUtils.hasPermission reports CAMERA for the context. In every other case the camera
     * launches directly.
     */
    void startAvatarEdit(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 &&
                UiUtils.hasPermission(context, Manifest.permission.CAMERA)) {
            if (hasCameraPermission()) {
                launchCamera(context);
            } else {
                requestCameraPermission();
            }
        } else {
            launchCamera(context);
        }
    }

    Intent buildDelightIntent() {
        return new DelightIntentBuilder().build(this, DelightEvent.MEMBER_CENTER_TENURE);
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    android.hardware.biometrics.BiometricPrompt.AuthenticationCallback createBiometricCallback() {
        return new android.hardware.biometrics.BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                hideAvatarProgress();
            }

            @Override
            public void onAuthenticationFailed() {
                hideAvatarProgress();
            }

            @Override
            public void onAuthenticationSucceeded(android.hardware.biometrics.BiometricPrompt.AuthenticationResult result) {
                openMemberCenter(itemPath, "1");
            }
        };
    }

    /**
     * Builds a brand lookup from two parallel string arrays, pairing names and labels by index. A
     * brand missing from the keys gets only the default message. A known brand gets the default
     * message, a space, and a partner sentence formatted with the brand label and this app's
     * label.
     */
    @VisibleForTesting
    String getPartnerBrandMessage(String brand) {
        String[] partnerBrandNames = getResources().getStringArray(AttributeIds.partner_brand_keys);
        String[] partnerBrandLabels = getResources().getStringArray(AttributeIds.partner_brand_values);
        HashMap<String, String> partnerBrandKeyValues = new HashMap<>();
        for (int i = 0; i < partnerBrandNames.length; i++) {
            partnerBrandKeyValues.put(partnerBrandNames[i], partnerBrandLabels[i]);
        }

        if (!partnerBrandKeyValues.containsKey(brand)) {
            return getString(StringResources.phoenix_account_info_not_available_message_default);
        } else {
            return getString(StringResources.phoenix_account_info_not_available_message_default) +
                    " " +
                    getString(StringResources.phoenix_account_info_not_available_message_partner_extra,
                            partnerBrandKeyValues.get(brand),
                            CoreUtils.getAppLabel(this));
        }
    }

    boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}
