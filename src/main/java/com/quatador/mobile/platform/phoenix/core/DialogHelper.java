/*
 * Static helpers that set up dialogs through DialogFactory and show them: plain messages, messages
 * that finish the activity, an airplane-mode prompt with a settings shortcut, a security-settings
 * prompt, and an invalid-refresh-token prompt that restarts sign-in. Each sets its cancel
 * behaviour before showing. Most skip show() when the activity is already finishing, so no dialog
 * is attached to an activity that is going away.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

class DialogHelper {
    /**
     * Cancel only dismisses; the settings button opens the system settings screen and then
     * dismisses. Back and outside touches are ignored, so the user has to pick one of the two
     * buttons.
     */
    static void showAirplaneModeDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        DialogFactory.setupTwoButtonDialog(dialog, activity.getString(StringResources.phoenix_login_airplane_title),
                activity.getString(StringResources.phoenix_login_airplane_mode),
                activity.getString(StringResources.phoenix_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }, activity.getString(StringResources.phoenix_android_settings), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        // Opens the settings screen as a new task, apart from this app's back
                        // stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }
                });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Like showMessageAndFinish, but OK finishes the activity only when finish is true, and
     * isFinishing is checked again so finish() is not requested a second time.
     */
    static void showMessageDialogOptionalFinish(final Activity activity, String htmlMessage, final boolean finish) {
        final Dialog dialog = new Dialog(activity);
        DialogFactory.setupMessageDialog(dialog, htmlMessage,
                activity.getString(StringResources.phoenix_ok),
                view -> {
                    dialog.dismiss();
                    if (finish && !activity.isFinishing()) {
                        activity.finish();
                    }
                });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * OK dismisses and always finishes the activity; with back and outside touches disabled, OK is
     * the only way to close it.
     */
    static void showMessageAndFinish(final Activity activity, String htmlMessage) {
        final Dialog dialog = new Dialog(activity);
        DialogFactory.setupMessageDialog(dialog, htmlMessage, activity.getString(StringResources.phoenix_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    static void showSimpleDialog(final Activity activity, String title, String message) {
        final Dialog dialog = new Dialog(activity);
        DialogFactory.setupTitledMessageDialog(dialog, title, message, activity.getString(StringResources.phoenix_ok), view -> dialog.dismiss());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * A plain Context offers no isFinishing, so this variant shows the dialog without that guard;
     * the context passed in has to be one that can host a dialog window.
     */
    static void showSimpleDialogForContext(final Context context, String title, String message) {
        final Dialog dialog = new Dialog(context);
        DialogFactory.setupTitledMessageDialog(dialog, title, message, context.getString(StringResources.phoenix_ok), view -> dialog.dismiss());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    static void showDialogAndFinish(final Activity activity, String title, String message) {
        final Dialog dialog = new Dialog(activity);
        DialogFactory.setupTitledMessageDialog(dialog, title, message, activity.getString(StringResources.phoenix_ok), view -> {
            dialog.dismiss();
            activity.finish();
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Alert-styled prompt for an account whose refresh token is invalid. The colour comes from the
     * theme's phoenixAlertColor attribute. Continue sends a sign-in start event and launches the
     * login flow, pre-filled with the user name when one is given and tagged with origin
     * "manage_accounts". It starts with request code 9000, so the activity gets the outcome in
     * onActivityResult. Cancel, back and outside touches just close it.
     */
    static void showInvalidRefreshTokenDialog(final Activity activity, final String userName) {
        TypedValue alertColor = new TypedValue();
        activity.getTheme().resolveAttribute(AttributeResources.phoenixAlertColor, alertColor, true);
        final int alertColorResId = alertColor.resourceId;

        final Dialog dialog = new Dialog(activity);
        DialogFactory.setupAlertTwoButtonDialog(dialog, AlertStringResources.phoenix_alert,
                alertColorResId, activity.getString(StringResources.phoenix_unable_to_use_this_account),
                activity.getString(StringResources.phoenix_invalid_refresh_token_error),
                activity.getString(StringResources.phoenix_cancel),
                view -> dialog.dismiss(), activity.getString(StringResources.phoenix_continue),
                view -> {
                    dialog.dismiss();
                    PhoenixAnalytics.getInstance().sendEvent("phnx_sign_in_start", null);
                    final LoginIntentBuilder builder = new LoginIntentBuilder();
                    if (userName != null) {
                        builder.setUserName(userName);
                    }
                    final Intent intent = builder.buildIntent(activity);
                    intent.putExtra("com.quatador.mobile.platform.phoenix.core.OriginData", "manage_accounts");
                    activity.startActivityForResult(intent, 9000);
                });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * With airplane mode on, the airplane-mode dialog with its settings button is shown; otherwise
     * a simple dialog with the given title and a no-connection message.
     */
    static void showNoInternetDialog(final Activity activity, String title) {
        if (AccountHttpClient.isAirplaneModeOn(activity)) {
            showAirplaneModeDialog(activity);
        } else {
            showSimpleDialog(activity, title, activity.getString(StringResources.phoenix_no_internet_connection));
        }
    }

    /**
     * The icon is resolved from the phoenixSecurityIcon attribute of the dialog's themed context,
     * then loaded as a drawable; back cancels the dialog, but touching outside does not.
     */
    static void showSecuritySettingsDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        TypedValue securityIcon = new TypedValue();
        dialog.getContext().getTheme().resolveAttribute(AttributeResources.phoenixSecurityIcon, securityIcon, true);
        final Drawable securityDrawable = ContextCompat.getDrawable(activity, securityIcon.resourceId);

        DialogFactory.setupIconTwoButtonDialog(dialog,
                securityDrawable,
                activity.getString(StringResources.phoenix_security_settings_dialog_message),
                activity.getString(StringResources.phoenix_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                },
                activity.getString(StringResources.phoenix_android_settings),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog closes before the security settings screen opens in a new
                        // task.
                        dialog.cancel();
                        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
