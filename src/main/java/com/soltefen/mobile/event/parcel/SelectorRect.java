/*
 * Pairs a selector string with an android.graphics.Rect in final fields; toString renders both in
 * the form {selector='...', rect=...}.
 */
package com.soltefen.mobile.event.parcel;

import android.graphics.Rect;

// immutable
public final class SelectorRect {

    public final String selector;
    public final Rect rect;

    public SelectorRect(String selector, Rect rect) {
        this.selector = selector;
        this.rect = rect;
    }

    @Override
    public String toString() {
        return String.format("{selector='%s', rect=%s}", this.selector, this.rect);
    }
}
