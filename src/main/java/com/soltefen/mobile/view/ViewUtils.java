/*
 * Static helpers for inspecting Android views: resolving id names in both directions, measuring a
 * view's screen rectangle and center, and deciding whether a view is visible and likely to react
 * to user input. Null handling differs from method to method, so check each one before passing a
 * view that may be null.
 */
package com.soltefen.mobile.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.ReflectionHelper;

public class ViewUtils {

    private static final Logger LOG = LogManager.getLogger( ViewUtils.class );
    /**
     * Get view id value from the context.
     *
     * @param ctx    Context
     * @param idName Id name
     * @return resolved id value
     */
    public static int resolveId(Context ctx, String idName) {
        if (ctx == null) {
            throw new NullPointerException("Context must be non null");
        }
        // getIdentifier answers 0 for an unknown name, which is reported as -1.
        int retId = ctx.getResources().getIdentifier(idName, "id", ctx.getPackageName());
        return retId > 0 ? retId : -1;
    }

    public static View rootViewOf(Window window) {
        if (window == null) {
            return null;
        }
        final View decor = window.getDecorView();
        return decor != null ? decor.getRootView() : null;
    }

    public static String emptyString() {
        return "";
    }

    public static String toShortString(Rect rect)
    {
        // Gives the four edges separated by spaces in left, top, right, bottom order, e.g. "10 20
        // 110 220". A null rect throws.
        return rect.flattenToString();
    }

    public static String getViewIdName(View view) {
        // Ids absent from the resources, such as generated ones, throw NotFoundException and give
        // null.
        if (view.getId() == View.NO_ID || view.getContext() == null) {
            return null;
        } else {
            try {
                // Resource names look like "com.example:id/login_button", so splitting on "/"
                // gives the package-and-type part and then the entry "login_button". Any other
                // number of parts gives null.
                String[] fullResourceNameProcessed = view.getContext().getResources().getResourceName(view.getId()).split("/");
                if (fullResourceNameProcessed.length == 2) {
                    return fullResourceNameProcessed[1];
                }
            } catch (Resources.NotFoundException unused) {
            }
            return null;
        }
    }

    public static Point topLeft(Rect rect)
    {
        return rect != null ? new Point(rect.left, rect.top) : null;
    }

    public static Rect getScreenBounds(View v) {
        if (v != null) {
            int[] internalLoc = new int[2];
            // Location (40, 100) on screen with a size of 200x50 gives Rect(40, 100, 240, 150).
            v.getLocationOnScreen(internalLoc);
            final int height = v.getHeight();
            final int width = v.getWidth();
            return new Rect(internalLoc[0], internalLoc[1], internalLoc[0] + width, internalLoc[1] + height);
        }
        // A null view yields an all-zero Rect rather than null, unlike getScreenCenter.
        return new Rect();
    }

    public static Point getScreenCenter(View view) {
        if (view != null) {
            final int[] location = new int[2];
            view.getLocationOnScreen(location);

            // Integer division rounds down: a view at x 40 that is 201 wide has centerX 140.
            final int centerX = location[0] + (view.getWidth() / 2);
            final int centerY = location[1] + (view.getHeight() / 2);
            return new Point(centerX, centerY);
        }
        return null;
    }

    public static boolean isCustomView(View view) {
        // A substring test on the fully qualified name, so android.widget.Button is not custom,
        // while any class whose name lacks "android." anywhere is.
        return !view.getClass().getName().contains("android.");
    }

    public static boolean isVisible(View view) {
        // INVISIBLE and GONE both fail, and the visibility of ancestors is not checked.
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * A visible view counts as interactive if it is a Button, EditText, ImageView or WebView, has
     * a click listener, or sits directly inside an AdapterView, ScrollingView or RecyclerView.
     */
    public static boolean isInteractive(View view) {
        final ViewParent parent = view.getParent();
        boolean isScrollable;
        final ViewGroup parentViewGroup;
        if (parent instanceof ViewGroup) {
            parentViewGroup = (ViewGroup) parent;
        } else {
            parentViewGroup = null;
        }

        boolean isButton = view instanceof Button;
        boolean isWebView = view instanceof WebView;
        boolean isEditText = view instanceof EditText;
        boolean isImageView = view instanceof ImageView;
        // View.hasOnClickListeners exists only from API level 15, so older devices read the
        // listener through reflection.
        boolean isViewWithOnClickListener = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ? view.hasOnClickListeners() : hasOnClickListener(view);
        // A parent that is not a ViewGroup leaves parentViewGroup null, which fails this test.
        boolean isAdapterViewInstance = parentViewGroup instanceof AdapterView;
        ReflectionHelper.getInstance();
        // The androidx types are checked by class name through ReflectionHelper rather than with
        // instanceof.
        boolean isScrollingViewInstance = ReflectionHelper.isInstanceOf("androidx.core.view.ScrollingView", parentViewGroup);
        ReflectionHelper.getInstance();
        boolean isRecyclerView = ReflectionHelper.isInstanceOf("androidx.recyclerview.widget.RecyclerView", parentViewGroup);
        isScrollable = isAdapterViewInstance || isScrollingViewInstance || isRecyclerView;

        return isVisible(view) && (isButton || isViewWithOnClickListener || isScrollable || isEditText || isImageView || isWebView);
    }

    // Fallback for API levels without View.hasOnClickListeners()
    private static boolean hasOnClickListener(View view) {
        try{
            ReflectionHelper.getInstance();
            // Reads View.mListenerInfo and then its mOnClickListener. Any Throwable from either
            // read is logged, and the method reports false.
            Object listenerInfo = ReflectionHelper.readField(view, "android.view.View", "mListenerInfo");
            ReflectionHelper.getInstance();
            Object onClickListener = ReflectionHelper.readField(listenerInfo, "android.view.View$ListenerInfo", "mOnClickListener");
            return onClickListener != null;
        } catch (Throwable t){
            LOG.log('e', "Reflection error when trying to find hasOnClickListeners", t);
        }
        return false;
    }
}
