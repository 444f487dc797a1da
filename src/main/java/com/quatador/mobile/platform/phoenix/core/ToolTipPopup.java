/*
 * Shows a bubble tooltip below an anchor view, at most once per key. A per-key counter in the
 * "phoenix_preferences" shared preferences is checked before showing and raised to 1 when the
 * popup is dismissed. showWithOffset posts its layout work to the anchor, so it runs after the
 * anchor can report its size and screen position. It skips showing when a popup is already up or
 * the anchor is not attached and visible. pendingKey carries the key from showing to onDismiss,
 * which is where the record is written.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;

/**
 *  Shows a tool tip popup window if it has not been dismissed before.
 */
public class ToolTipPopup implements View.OnClickListener, PopupWindow.OnDismissListener {

    private final BubbleLayout bubbleLayout;
    private final TextView textView;
    private final ImageButton dismissButton;
    final PopupWindow popupWindow;
    /**
     * Key of the tooltip currently or last shown. It is recorded as shown when the popup is dismissed.
     */
    private String pendingKey;

    /**
     * Every way the popup closes, whether the dismiss button, dismiss() or an outside touch, ends
     * in onDismiss, because the popup is outside-touchable and this object is its dismiss
     * listener.
     */
    ToolTipPopup(Context context) {
        bubbleLayout = (BubbleLayout) LayoutInflater.from(context)
                .inflate(LayoutRes2.phoenix_tooltip_layout, null);
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(AttributeResources.phoenixToolTipColor, value, true);
        bubbleLayout.setBubbleColor(value.data);
        textView = bubbleLayout.findViewById(ViewIds.tooltip_text);
        dismissButton = bubbleLayout.findViewById(ViewIds.tooltip_dismiss);
        dismissButton.setOnClickListener(this);
        popupWindow = BubblePopupHelper.create(context, bubbleLayout);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
    }

    /**
     * A key that has never been written reads as 0, meaning the tooltip has not been shown yet.
     */
    private int readShownCount(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("YAHOO_ACCOUNT_SHARED_PREF_ToolTipWindow" + key, 0);
    }

    /**
     * The count is capped at 1, so a later dismissal with the same key writes nothing.
     */
    private void incrementShownCount(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE);
        int currentShownCount = sharedPreferences.getInt("YAHOO_ACCOUNT_SHARED_PREF_ToolTipWindow" + key, 0);
        if (currentShownCount < 1) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("YAHOO_ACCOUNT_SHARED_PREF_ToolTipWindow" + key, currentShownCount + 1);
            editor.apply();
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * A view counts as visible only when it is attached to a window (it has a token) and that
     * window is VISIBLE.
     */
    public boolean isViewVisible(View view) {
        return view.getWindowToken() != null && view.getWindowVisibility() == View.VISIBLE;
    }

    public void show(View anchorView, String key, Spanned spanned) {
        showWithOffset(anchorView, key, spanned, 0);
    }

    /**
     * xOffset is in dp and is converted with the screen density; 0 or less puts the arrow under
     * the anchor's center. The width is the tooltip width, plus the dismiss button, plus padding
     * on both sides. Example: for a width of 600 px, xOffset 20 and density 2, the arrow sits at
     * 560. Without an offset, an anchor 100 wide with 20 left padding puts the arrow at 600 - 40 =
     * 560.
     */
    public void showWithOffset(View anchorView, String key, Spanned spanned, int xOffset) {
        Context context = anchorView.getContext();
        // The check runs before posting, so a key that is already recorded costs no layout work.
        if (readShownCount(context, key) < 1) {
            anchorView.post(new Runnable() {
                @Override
                public void run() {
                    // The same popup window is reused for every key, so a second request while one
                    // is showing is dropped.
                    if (popupWindow.isShowing()) {
                        return;
                    }
                    int[] anchorViewLocation = new int[2];
                    anchorView.getLocationOnScreen(anchorViewLocation);
                    bubbleLayout.setArrowDirection(ArrowDirection.TOP);
                    DisplayMetrics displayMetrics = anchorView.getContext().getResources().getDisplayMetrics();
                    int calculatedToolTipTextWidth;
                    if (xOffset > 0) {
                        calculatedToolTipTextWidth =
                                anchorView.getContext().getResources().getDimensionPixelSize(DimenResources.phoenix_tooltip_width) +
                                        anchorView.getContext().getResources().getDimensionPixelSize(DimenResources.phoenix_tooltip_dismiss_button_size) +
                                        anchorView.getContext().getResources().getDimensionPixelSize(DimenResources.phoenix_tooltip_padding) * 2;
                        bubbleLayout.setArrowPosition(calculatedToolTipTextWidth - (int) (xOffset * displayMetrics.density));
                    } else {
                        calculatedToolTipTextWidth =
                                anchorView.getContext().getResources().getDimensionPixelSize(DimenResources.phoenix_tooltip_width) +
                                        anchorView.getContext().getResources().getDimensionPixelSize(DimenResources.phoenix_tooltip_dismiss_button_size) +
                                        anchorView.getContext().getResources().getDimensionPixelSize(DimenResources.phoenix_tooltip_padding) * 2;
                        bubbleLayout.setArrowPosition(calculatedToolTipTextWidth - (anchorView.getWidth() - anchorView.getPaddingLeft()) / 2);
                    }
                    textView.setText(spanned);
                    int offset = anchorView.getContext().getResources().getDimensionPixelSize(DimenResources.phoenix_tooltip_margin_right);
                    if (isViewVisible(anchorView)) {
                        // The key is stored only when the popup actually appears, so onDismiss
                        // records what was shown.
                        pendingKey = key;
                        // Horizontally, the bubble is centered on the screen and then moved left
                        // by the right margin; vertically, it starts three quarters of the way
                        // down the anchor, measured from the anchor's top on screen.
                        popupWindow.showAtLocation(anchorView, Gravity.TOP, (displayMetrics.widthPixels - calculatedToolTipTextWidth) / 2 - offset,
                                anchorView.getHeight() * 3 / 4 + anchorViewLocation[1]);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        if (view == dismissButton) {
            dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Records the key of the tooltip last shown, whichever way the popup was closed.
        incrementShownCount(popupWindow.getContentView().getContext(), pendingKey);
    }
}
