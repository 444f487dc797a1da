/*
 * Snapshot of one view's identity, text and state, put together by setting the public fields of a
 * Builder and calling build. The builder takes CharSequence text so widget text can be passed in
 * directly. build converts that text to String and turns a zero hash into -1 before the private
 * constructor copies the values. The ViewInfo fields stay public and can still be changed after
 * building.
 */
package com.soltefen.mobile.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;

public final class ViewInfo {

    public Class<?> viewClass;

    public String id;

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ViewInfo{");
        sb.append("viewClass=").append(viewClass);
        sb.append(", id='").append(id).append('\'');
        sb.append(", viewHash=").append(viewHash);
        sb.append(", text=").append(text);
        sb.append(", isShown=").append(isShown);
        sb.append(", desc=").append(desc);
        sb.append(", hint=").append(hint);
        sb.append("selector=").append(selector);
        sb.append('}');
        // Every '%' in the output becomes '-', including any inside text, so a text of "50%"
        // prints as "50-".
        return sb.toString().replace('%', '-');
    }

    /**
     * Readable only through toString; holds -1 when the builder's hash was left at 0.
     */
    private int viewHash;

    public String text;

    public String desc;

    public String hint;

    public String tag;

    public Rect bounds;

    public boolean isClickable;

    public boolean isEnabled;

    public String selector;

    /**
     * Set from the builder's isVisible value, which is true by default.
     */
    private boolean isShown;

    /**
     * Private, so instances come only from Builder.build.
     */
    private ViewInfo(Class<?> viewClass, String id, int viewHash, String text, String desc, String hint, String tag,
                     Rect bounds, boolean isClickable, boolean isEnabled, boolean isShown,
                     String selector, float scale, boolean shown, Context context, Resources resources, int screenRenderWidthInPixels, int screenRenderHeightInPixels) {
        this.viewClass = viewClass;
        this.id = id;
        this.viewHash = viewHash;
        this.text = text;
        this.desc = desc;
        this.hint = hint;
        this.isClickable = isClickable;
        this.isEnabled = isEnabled;
        this.tag = tag;
        this.bounds = bounds;
        this.selector = selector;
        this.isShown = shown;
    }

    public static Builder newBuilder() {
        return new Builder();
    }


    /**
     * Mutable staging object with no setters: callers assign its public fields and then call
     * build. Each build makes a separate ViewInfo, but all of them share the same Rect bounds
     * object.
     */
    public final static class Builder {

        public Class<?> viewClass;

        public String id;

        public int viewHash;

        public CharSequence text;

        public CharSequence desc;

        public CharSequence hint;

        public String tag;

        public Rect bounds;

        public boolean isClickable;

        public boolean isEnabled;

        public String selector;

        private boolean isShown;

        private float scale = 1.0f;

        private boolean isVisible = true;

        private Context context;

        private Resources resources;

        private int screenWidth;

        private int screenHeight;


        private Builder() {
        }

        public final ViewInfo build() {
            // A viewHash of 0 is read as unset and stored as -1. Null CharSequences stay null, and
            // the rest are copied with toString.
            return new ViewInfo(
                    viewClass,
                    id,
                    viewHash == 0 ? -1 : viewHash,
                    text != null ? text.toString() : null,
                    desc != null ? desc.toString() : null,
                    hint != null ? hint.toString() : null,
                    tag,
                    bounds,
                    isClickable,
                    isEnabled,
                    isShown,
                    selector,
                    scale,
                    isVisible,
                    context,
                    resources,
                    screenWidth,
                    screenHeight);
        }
    }

}
