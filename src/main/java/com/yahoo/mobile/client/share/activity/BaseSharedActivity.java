package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yahoo.mobile.client.android.libs.yapps.R;
import com.yahoo.mobile.client.share.logging.Log;

/**
 * Base activity that manages a shared header bar with a title, navigation buttons and a spinner.
 */
public class BaseSharedActivity extends Activity {

    /**
     * Log tag string.
     */
    private static final String TAG = "BaseSharedActivity";

    /**
     * Cached root element of the header row. Can be used to invalidate at the end of changes to the
     * header.
     */
    protected View _root = null;

    /**
     * Shared by every instance and kept after the activity ends, so it holds on to the Context it
     * was first made with.
     */
    static Toast sDialog;

    private Typeface initialHeaderTypeface;
    private Typeface defaultHeaderTypeface;

    private boolean mIsVisible = false;

    /**
     * Gets called when the user pressed the back button or the up-navigation arrow. Subclasses can
     * override to change the "back" behavior.
     */
    protected void onUpPressed() {
        onBackPressed();

    }

    /**
     * Use the supplied {@link Context} to display a notification. Use {@link #cancelToast()}
     * to dismiss a previously displayed notification.
     *
     * @param context {@link Context} that holds the activity.
     * @param text The text String to display.
     * @param isShortTime Whether the display time should be short or long.
     */
    protected static final void showToast(Context context, String text, boolean isShortTime) {
        // The single static toast is created on the first call and only gets new text after that,
        // so a message replaces the one on screen instead of queuing behind it. A Toast must be
        // shown from a thread with a Looper, normally the main thread.
        try {
            if (sDialog == null) {
                sDialog = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            } else {
                sDialog.setText(text);
            }

            sDialog.setDuration((isShortTime) ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
            sDialog.show();

        } catch (InflateException e) {
            if (Log.sLogLevel >= 6) {
                Log.e(TAG, "Error showing toast", e);
            }
        }
    }

    /**
     * Use the supplied {@link Context} to display a notification. Use {@link #cancelToast()}
     * to dismiss a previously displayed notification.
     *
     * @param context {@link Context} that holds the activity.
     * @param resId The String resource ID, or -1 for the loading text.
     * @param isShortTime Whether the display time should be short or long.
     */
    protected static final void showToast(Context context, int resId, boolean isShortTime) {
        // -1 selects the shared loading string. Any other value must be a valid string resource
        // id.
        showToast(context, context.getString((resId == -1) ? R.string.yapps_loading : resId),
                isShortTime);
    }

    /**
     * Use the static reference to cancel a currently showing Toast, if applicable. Only one Toast
     * may be visible at a given time.
     */
    protected static final void cancelToast() {
        // Does nothing when no toast has been shown yet.
        if (sDialog != null) {
            sDialog.cancel();
        }
    }

    /**
     * Shows the edit button in the header but disables it.
     */
    public void disableEditButton() {
        // The button stays visible but is neither focusable nor enabled, so taps are ignored.
        // showEditButton turns both back on.
        Button editButton = getEditButton();

        if (editButton != null) {
            editButton.setVisibility(View.VISIBLE);
            editButton.setFocusable(false);
            editButton.setEnabled(false);
            invalidateLayout();
        }
    }

    /**
     * Finds the back button in the layout.
     */
    public Button getBackButton() {
        // findViewById returns null when the current layout lacks this id. Every helper here
        // treats null as "element absent" and does nothing.
        return (Button) findViewById(R.id.leftNavButton);
    }

    /**
     * Finds the cancel button in the layout.
     */
    public Button getCancelButton() {
        return (Button) findViewById(R.id.rightCancelButton);
    }

    /**
     * Finds the edit button in the layout.
     */
    public Button getEditButton() {
        return (Button) findViewById(R.id.rightNavButton);
    }

    /**
     * Finds the left cancel button in the layout.
     */
    public Button getLeftCancelButton() {
        return (Button) findViewById(R.id.leftCancelButton);
    }

    /**
     * Finds the left title image view in the layout.
     */
    public ImageView getLeftTitleImageView() {
        return (ImageView) findViewById(R.id.headerImageLeft);
    }

    /**
     * Finds the spinner in the layout.
     */
    public ProgressBar getSpinner() {
        return (ProgressBar) findViewById(R.id.spinner);
    }

    /**
     * Finds the header subtitle in the layout.
     */
    public TextView getSubtitleTextView() {
        return (TextView) findViewById(R.id.headerSubTitle);
    }

    /**
     * Finds the title image in the layout.
     */
    public ImageView getTitleImageView() {
        return (ImageView) findViewById(R.id.headerImage);
    }

    /**
     * Finds the title in the layout.
     */
    public TextView getTitleTextView() {
        return (TextView) findViewById(R.id.headerTitle);
    }

    /**
     * Hides the back button.
     */
    public void hideBackButton() {
        Button backButton = getBackButton();
        if (backButton != null) {
            backButton.setVisibility(View.GONE);
            invalidateLayout();
        }
    }

    /**
     * Hides the cancel button.
     */
    public void hideCancelButton() {
        Button cancelButton = getCancelButton();

        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
            invalidateLayout();
        }
    }

    /**
     * Hide the edit button.
     */
    public void hideEditButton() {
        hideEditButton(View.GONE);
    }

    /**
     * Hides the edit button.
     * 
     * @param visibility The visibility to apply to the button.
     */
    public void hideEditButton(int visibility) {
        Button editButton = getEditButton();
        if (editButton != null) {
            // INVISIBLE keeps the button's space in the header, while GONE lets the other header
            // views take it.
            editButton.setVisibility(visibility);
            invalidateLayout();
        }
    }

    /**
     * Hides the left title image.
     */
    public void hideLeftTitleImage() {
        ImageView leftTitleImage = getLeftTitleImageView();
        if (leftTitleImage != null) {
            leftTitleImage.setVisibility(View.GONE);
            invalidateLayout();
        }
    }

    /**
     * Hides the spinner.
     */
    public void hideSpinner() {
        ProgressBar spinner = getSpinner();
        if (spinner != null) {
            spinner.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the subtitle.
     */
    public void hideSubtitle() {
        TextView subtitle = getSubtitleTextView();

        if (subtitle == null) {
            return;
        }

        subtitle.setVisibility(View.GONE);
        invalidateLayout();
    }

    /**
     * Hides the title.
     */
    public void hideTitle() {
        TextView title = getTitleTextView();
        if (title != null) {
            title.setVisibility(View.GONE);
            invalidateLayout();
        }
    }

    /**
     * Hide's the title image.
     */
    public void hideTitleImage() {
        ImageView titleImage = getTitleImageView();

        if (titleImage != null) {
            titleImage.setVisibility(View.GONE);
            invalidateLayout();
        }
    }

    /**
     * Returns whether this activity is visible or is about to get visible.
     *
     * @return True if visible, false otherwise.
     */
    public boolean isVisible() {
        // True from onResume until onPause. A paused but still partly visible activity reports
        // false.
        return mIsVisible;
    }

    /**
     * Subclasses can override to tie in custom actions for when the title is clicked (not just
     * pressed). By default, this does nothing.
     */
    protected void onHeaderClicked() {
    }

    /**
     * Subclasses can override to tie in custom actions for the cancel button tap event. By
     * default, this finishes the activity.
     */
    protected void onCancelPressed() {
        finish();
    }

    /**
     * Subclasses can override to tie in custom actions for when the user taps on the edit button.
     */
    protected void onEditPressed() {
    }

    /**
     * Subclasses can override to tie in custom actions for when the title's left image is clicked
     * (not just pressed).
     */
    protected void onHeaderLeftImageClicked() {
    }

    /**
     * Subclasses can override to tie in custom actions for when the title's right image is clicked
     * (not just pressed).
     */
    protected void onHeaderRightImageClicked() {
    }

    /**
     * Makes the subclass's title react to click events and highlight while pressed.
     */
    protected void makeHeaderClickable() {
        final TextView headerTitle = getTitleTextView();

        if (headerTitle == null) {
            return;
        }

        headerTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeaderClicked();
            }
        });

        headerTitle.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN applies the highlighted style and ACTION_UP restores the normal one.
                // Other actions leave the style as it is.
                if (event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() == MotionEvent.ACTION_UP) {
                    int styleId = R.style.NavHeaderTitleStyle;
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        styleId = R.style.NavHeaderTitleHighlightedStyle;
                    }

                    // The order of this array fixes the indices read below: 0 textColor, 1
                    // shadowColor, 2 shadowDx, 3 shadowDy, 4 shadowRadius. Reordering it means
                    // changing every getter.
                    TypedArray typedArray = obtainStyledAttributes(styleId,
                            new int[] {
                                    android.R.attr.textColor,
                                    android.R.attr.shadowColor,
                                    android.R.attr.shadowDx,
                                    android.R.attr.shadowDy,
                                    android.R.attr.shadowRadius
                            });
                    headerTitle.setTextColor(typedArray.getColor(0,
                            android.R.color.primary_text_dark));
                    // setShadowLayer takes (radius, dx, dy, color), which is why index 4 is passed
                    // first.
                    headerTitle.setShadowLayer(typedArray.getFloat(4, 0f), typedArray.getFloat(2,
                            0f), typedArray.getFloat(3, 0f), typedArray.getColor(1,
                            android.R.color.black));

                    // The TypedArray goes back to a shared pool here and must not be read after
                    // this call.
                    typedArray.recycle();

                }

                // Returning false leaves the event to the view's own handling, so the click
                // listener still fires onHeaderClicked.
                return false;
            }
        });
    }

    /**
     * Make the header's left image respond to clicks.
     */
    protected void makeHeaderLeftImageClickable() {
        final ImageView headerImage = getLeftTitleImageView();

        if (headerImage == null) {
            return;
        }

        headerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeaderLeftImageClicked();
            }
        });
    }

    /**
     * Make the header's right image respond to clicks.
     */
    protected void makeHeaderRightImageClickable() {
        final ImageView headerImage = getTitleImageView();

        if (headerImage == null) {
            return;
        }

        headerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeaderRightImageClicked();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsVisible = true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // _root is looked up only here, so header changes made before onStart do not request a
        // layout. The content view must already be set by this point, or every header lookup
        // returns null.
        _root = findViewById(R.id.HeaderRoot);

        invalidateLayout();

        // Listeners are set again on each onStart. Since a view holds only one click listener, a
        // restart replaces them rather than adding more.
        Button backButton = getBackButton();

        if (backButton != null) {
            backButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    onUpPressed();
                }
            });
        }

        // The left and right cancel buttons both lead to onCancelPressed.
        Button cancelButton = getLeftCancelButton();

        if (cancelButton != null) {
            cancelButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    onCancelPressed();
                }
            });
        }

        Button editButton = getEditButton();
        if (editButton != null) {
            editButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEditPressed();
                }
            });
        }

        cancelButton = getCancelButton();
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancelPressed();
                }
            });
        }
    }

    /**
     * Sets the text of the cancel button.
     *
     * @param text New text for the cancel button.
     */
    public void setCancelButtonText(String text) {
        Button cancelButton = getCancelButton();
        if (cancelButton != null) {
            cancelButton.setText(text);
            invalidateLayout();
        }
    }

    /**
     * Sets the text of the edit button.
     *
     * @param text New text for the edit button.
     */
    public void setEditButtonText(CharSequence text) {
        Button editButton = getEditButton();
        if (editButton != null) {
            editButton.setText(text);
            invalidateLayout();
        }
    }

    /**
     * Sets the header's left image.
     *
     * @param resId Image resource id.
     */
    public void setLeftTitleImage(int resId) {
        ImageView imageView = getLeftTitleImageView();
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * Sets the header subtitle text.
     *
     * @param text New text for the subtitle.
     */
    public void setSubtitleText(String text) {
        TextView subtitle = getSubtitleTextView();
        if (subtitle != null) {
            subtitle.setText(text);
        }
    }

    /**
     * Sets the titlebar image.
     *
     * @param resId Image resource id.
     */
    public void setTitleImage(int resId) {
        ImageView imageView = getTitleImageView();
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * Sets the titlebar images.
     *
     * @param left resId for the left title image.
     * @param top resId for the top title image.
     * @param right resId for the right title image.
     * @param bottom resId for the bottom title image.
     */
    public void setTitleImages(int left, int top, int right, int bottom) {
        TextView title = getTitleTextView();
        if (title != null) {
            // Each 0 id clears that side's drawable.
            title.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    public void setTitleText(CharSequence text) {
        TextView title = getTitleTextView();
        if (title != null) {
            // The typefaces are captured from the title's current typeface on the first call only,
            // so later calls can go back to the original.
            initHeaderTypefaces(title);

            // Only SpannableString gets the normal-style variant. All other text, including other
            // Spanned types, gets the original typeface.
            if (text instanceof SpannableString) {
                title.setTypeface(defaultHeaderTypeface);
            } else {
                title.setTypeface(initialHeaderTypeface);
            }

            title.setText(text);
        }
    }

    /**
     * Sets the back button's image to the back arrow graphic.
     *
     * @param backButton The button to decorate.
     */
    public void setupBackButtonImage(Button backButton) {
        // The int overload treats 0 as no drawable, so any top, right or bottom drawable is
        // cleared.
        backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_arrow, 0, 0, 0);
    }

    /**
     * Show the back button.
     */
    public void showBackButton() {
        Button backButton = getBackButton();
        if (backButton != null) {
            setupBackButtonImage(backButton);
            backButton.setVisibility(View.VISIBLE);
            invalidateLayout();
        }
    }

    /**
     * Shows the cancel button.
     */
    public void showCancelButton() {
        Button cancelButton = getCancelButton();
        if (cancelButton != null) {
            // This resets the text to the default cancel string and overwrites any earlier
            // setCancelButtonText, so custom text has to be set after showing the button.
            cancelButton.setText(R.string.yapps_cancel);
            cancelButton.setVisibility(View.VISIBLE);
            invalidateLayout();
        }
    }

    /**
     * Sets and shows the "Edit" button.
     */
    public void showEditButton() {
        Button editButton = getEditButton();
        if (editButton != null) {
            // This resets the text to the default edit string and overwrites any custom text set
            // earlier.
            editButton.setText(R.string.yapps_edit);
            editButton.setVisibility(View.VISIBLE);
            editButton.setFocusable(true);
            editButton.setEnabled(true);
            invalidateLayout();
        }
    }

    /**
     * Show's the left cancel button.
     */
    public void showLeftCancelButton() {
        Button cancelButton = getLeftCancelButton();

        if (cancelButton != null) {
            cancelButton.setVisibility(View.VISIBLE);
            invalidateLayout();
        }
    }

    /**
     * Show the left title image.
     */
    public void showLeftTitleImage() {
        ImageView imageView = getLeftTitleImageView();
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            invalidateLayout();
        }
    }

    /**
     * Shows the spinner.
     */
    public void showSpinner() {
        ProgressBar spinner = getSpinner();
        if (spinner != null) {
            spinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the subtitle.
     */
    public void showSubtitle() {
        TextView subtitle = getSubtitleTextView();

        if (subtitle == null) {
            return;
        }

        subtitle.setVisibility(View.VISIBLE);
        invalidateLayout();
    }

    /**
     * Shows the title.
     */
    public void showTitle() {
        TextView title = getTitleTextView();
        if (title != null) {
            title.setVisibility(View.VISIBLE);
            invalidateLayout();
        }
    }

    /**
     * Show's the title image.
     */
    public void showTitleImage() {
        ImageView titleImage = getTitleImageView();

        if (titleImage != null) {
            titleImage.setVisibility(View.VISIBLE);
            invalidateLayout();
        }
    }

    /**
     * Sets the subtitle text of the header.
     *
     * @param resId New resId to use for the subtitle for this activity.
     */
    public void setSubtitleText(int resId) {
        TextView subtitle = getSubtitleTextView();
        if (subtitle != null) {
            subtitle.setText(resId);
        }
    }

    /**
     * Sets the text of the cancel button.
     *
     * @param resId String resource id for the cancel button.
     */
    public void setCancelButtonText(int resId) {
        Button cancelButton = getCancelButton();
        if (cancelButton != null) {
            cancelButton.setText(resId);
            invalidateLayout();
        }
    }

    /**
     * Sets the text of the edit button.
     *
     * @param resId resId to use for the edit button.
     */
    public void setEditButtonText(int resId) {
        Button editButton = getEditButton();
        if (editButton != null) {
            editButton.setText(resId);
            invalidateLayout();
        }
    }

    /**
     * Sets the titlebar title.
     *
     * @param resId String resource id for the title.
     */
    public void setTitleText(int resId) {
        TextView title = getTitleTextView();
        if (title != null) {
            initHeaderTypefaces(title);
            title.setTypeface(initialHeaderTypeface);
            title.setText(resId);
        }
    }

    /**
     * Sets the edit button's text and shows in.
     *
     * @param resId resId for the text to put inside the button, or 0 for no text.
     */
    public void showEditButton(int resId) {
        Button editButton = getEditButton();

        if (editButton != null) {

            // 0 is never a valid resource id, so it clears the text instead.
            if (resId != 0) {
                editButton.setText(resId);
            } else {
                editButton.setText("");
            }

            editButton.setVisibility(View.VISIBLE);
            editButton.setFocusable(true);
            editButton.setEnabled(true);
            invalidateLayout();
        }
    }

    /**
     * Caches the header title's initial typeface and a normal-style variant of it on first use.
     */
    private void initHeaderTypefaces(TextView headerTitleTextView) {
        // Both fields stay null until the first setTitleText call. After that they never change,
        // even if the title's typeface is changed elsewhere.
        if (initialHeaderTypeface == null) {
            initialHeaderTypeface = headerTitleTextView.getTypeface();
            defaultHeaderTypeface = Typeface.create(initialHeaderTypeface, Typeface.NORMAL);
        }
    }

    /**
     * Force the title bar to go through a layout/measure pass.
     */
    private void invalidateLayout() {
        // Does nothing before onStart has cached the header root. Only the header subtree is asked
        // to lay out again.
        if (_root != null)
            _root.requestLayout();
    }

    // Consume the search key
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for both down and up keeps the search key away from the default Activity
        // handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
