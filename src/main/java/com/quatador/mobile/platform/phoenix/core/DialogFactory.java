/*
 * Fills a caller's Dialog with one of two phoenix layouts, one with a single button and one with
 * two, and sets its title, message, icon and buttons. The public setups chain down. The HTML
 * message call runs the titled one. The alert call tints its icon and runs the icon call, which
 * runs the plain two-button call. Each chain ends in prepare, so one Dialog can be set up only
 * once. Text views given null text are hidden.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Fills the phoenix dialogs: a message with one button, or a title and message with two buttons.
 */
class DialogFactory {
    /**
     * Only static helpers are offered, so no instances are made.
     */
    private DialogFactory() {
    }

    static void setupMessageDialog(Dialog dialog, String htmlMessage, String buttonText,
                                   View.OnClickListener listener) {
        // A null title makes setText hide the title view, so only the parsed HTML message and the
        // button show.
        setupTitledMessageDialog(dialog, null, Html.fromHtml(htmlMessage), buttonText, listener);
    }

    static void setupTitledMessageDialog(Dialog dialog, String title, CharSequence message, String buttonText,
                                         View.OnClickListener listener) {
        // Must run before the findViewById calls, because the views exist only once the layout is
        // set.
        prepare(dialog, R.layout.phoenix_custom_dialog_one_button);
        setText(dialog.findViewById(AppViewIds.phoenix_custom_dialog_title), title);
        setText(dialog.findViewById(AppViewIds.account_custom_dialog_message), message);
        Button button = dialog.findViewById(AppViewIds.account_custom_dialog_button);
        button.setText(buttonText);
        button.setOnClickListener(listener);
    }

    static void setupTwoButtonDialog(Dialog dialog, String title, CharSequence message,
                                     String buttonOneText, View.OnClickListener buttonOneListener,
                                     String buttonTwoText, View.OnClickListener buttonTwoListener) {
        prepare(dialog, R.layout.phoenix_custom_dialog_two_button);
        setText(dialog.findViewById(AppViewIds.phoenix_custom_dialog_two_button_title), title);
        setText(dialog.findViewById(AppViewIds.phoenix_custom_dialog_two_button_message), message);
        Button one = dialog.findViewById(AppViewIds.phoenix_custom_dialog_two_button_one);
        one.setText(buttonOneText);
        one.setOnClickListener(buttonOneListener);
        Button two = dialog.findViewById(AppViewIds.phoenix_custom_dialog_two_button_two);
        two.setText(buttonTwoText);
        two.setOnClickListener(buttonTwoListener);
    }

    static void setupAlertTwoButtonDialog(Dialog dialog, int iconRes, int iconColorRes, String title, String message,
                                          String buttonOneText, View.OnClickListener buttonOneListener,
                                          String buttonTwoText, View.OnClickListener buttonTwoListener) {
        Drawable icon = ContextCompat.getDrawable(dialog.getContext(), iconRes);
        // mutate gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource. A colour id of 0 leaves the icon as it is.
        if (icon != null && iconColorRes != 0) {
            icon.mutate().setTint(ContextCompat.getColor(dialog.getContext(), iconColorRes));
        }
        setupIconTwoButtonDialog(dialog, icon, message, buttonOneText, buttonOneListener, buttonTwoText,
                buttonTwoListener);
        // Runs after the icon setup, which passes a null title and so hides the title view;
        // setting the title here shows it again.
        setText(dialog.findViewById(AppViewIds.phoenix_custom_dialog_two_button_title), title);
    }

    static void setupIconTwoButtonDialog(Dialog dialog, Drawable icon, String message,
                                         String buttonOneText, View.OnClickListener buttonOneListener,
                                         String buttonTwoText, View.OnClickListener buttonTwoListener) {
        setupTwoButtonDialog(dialog, null, message, buttonOneText, buttonOneListener, buttonTwoText,
                buttonTwoListener);
        ImageView iconView = dialog.findViewById(AppViewIds.phoenix_custom_dialog_two_button_icon);
        iconView.setImageDrawable(icon);
        // A null icon hides the image view instead of leaving an empty slot.
        iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
    }

    static Dialog createProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // Drops the title bar, so the dialog shows only the spinner.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        return dialog;
    }

    static void setupButton(Button button) {
        button.setAllCaps(false);
    }

    private static void prepare(Dialog dialog, int layout) {
        // Android accepts window features only before content is set, so this call comes first. A
        // second setup on the same Dialog would fail here.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
    }

    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
