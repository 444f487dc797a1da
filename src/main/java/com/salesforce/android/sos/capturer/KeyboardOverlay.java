/*
 * Draws the keyboard bitmap onto a canvas inside the on-screen keyboard rectangle. Drawing happens
 * only when both an injected bitmap and a rectangle with positive height are present. Callers set
 * and clear the rectangle as the keyboard appears and disappears.
 */
package com.salesforce.android.sos.capturer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.annotation.Nullable;

public class KeyboardOverlay {
    /**
     * The dimensions of the keyboard on the screen in coordinates relative to the screen.
     * [left, top, right, bottom]
     */
    @Nullable
    private Rect mDimensions;

    @Nullable
    Bitmap mKeyboardBitmap;

    KeyboardOverlay() {
    }

    void draw(Canvas canvas) {
        if (mKeyboardBitmap != null && isKeyboardOverlayReady()) {
            // The source rectangle covers the whole bitmap, so drawBitmap scales it to fill
            // mDimensions. For example, a 540x300 bitmap drawn into Rect(0,1200,1080,1800) is
            // stretched to 1080x600.
            Rect bitmapRect = new Rect(0, 0, mKeyboardBitmap.getWidth(), mKeyboardBitmap.getHeight());
            canvas.drawBitmap(mKeyboardBitmap, bitmapRect, mDimensions, null);
        }
    }

    public boolean isKeyboardOverlayReady() {
        // A zero-height rectangle such as Rect(0,1800,1080,1800), or one whose top is below its
        // bottom, counts as not ready, so nothing is drawn.
        return mKeyboardBitmap != null && mDimensions != null && mDimensions.height() > 0;
    }

    public void setKeyboardDimensions(Rect dimensions) {
        // The Rect is kept by reference, so later changes the caller makes to it change where the
        // keyboard is drawn.
        mDimensions = dimensions;
    }

    public void unsetKeyboardDimensions() {
        mDimensions = null;
    }
}
