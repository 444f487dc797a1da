/*
 * Renders views into a shared off-screen canvas and encodes the result as JPEG bytes. A single
 * CanvasState holds the canvas, its backing bitmap, scale, viewport size and the paints set up in
 * the constructor. ViewRenderer reads that state to draw views at a window offset or centred in
 * the viewport, and compressPixels then encodes the bitmap. The canvas and bitmap must be assigned
 * to drawState before any draw or compress call. An orientation change resets that state, so it
 * has to be set up again afterwards.
 */
package com.soltefen.mobile.capture.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import com.soltefen.mobile.R;
import com.soltefen.mobile.event.parcel.ByteArrayKey;
import com.soltefen.mobile.lifecycle.OrientationListener;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.ClassPresence;
import com.soltefen.mobile.util.ReflectionHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ScreenshotCapture implements OrientationListener {

    /**
     * toByteArray returns the internal buffer itself, not a copy. The buffer can be longer than
     * what was written, so readers must pair it with byteCount.
     */
    static final class ExposedByteStream extends ByteArrayOutputStream {

        private ExposedByteStream() {
        }

        final int byteCount() {
            return count;
        }

        @Override
        public final synchronized byte[] toByteArray() {
            return buf;
        }
    }

    public final class ViewRenderer {

        /**
         * Translates the canvas to the given window position, draws, then restores the canvas so
         * the translation does not carry into later draws. A null location draws nothing.
         */
        public final ViewRenderer drawAt(Point locationInWindow, View view) {
            if (locationInWindow != null) {
                int i = -1;
                try {
                    i = drawState.canvas.save();
                    drawState.canvas.translate(locationInWindow.x, locationInWindow.y);
                    view.draw(drawState.canvas);
                } finally {
                    drawState.canvas.restoreToCount(i);
                }
            }
            return this;
        }

        public final ViewRenderer drawCentered(View view) {
            int i = -1;
            // These offsets centre the view: a 1080x1920 viewport and a 200x100 view give 440 and
            // 910.
            int widthDiff = (drawState.viewportWidth - view.getWidth()) / 2;
            int heightDiff = (drawState.viewportHeight / 2) - (view.getHeight() / 2);
            try {
                i = drawState.canvas.save();
                drawState.canvas.translate(widthDiff, heightDiff);
                view.draw(drawState.canvas);
            } finally {
                if (i >= 0) {
                    drawState.canvas.restoreToCount(i);
                }
            }
            return this;
        }

        /**
         * Encodes the current bitmap as JPEG at the given quality. It wraps the stream's buffer
         * together with its real byte count, so no copy is made.
         */
        final ByteArrayKey compressPixels(int quality) {
            ExposedByteStream stream = new ExposedByteStream();
            try {
                drawState.bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                drawState.canvas.restore();
                return new ByteArrayKey(stream.toByteArray(), stream.byteCount());
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                    LOG.logException('e', "exception when trying to close pixels compression stream", e);
                }
            }
        }

    }

    public final class CanvasState {

        public Canvas canvas;

        public float scaleX = 1;

        public float scaleY = 1;

        Bitmap bitmap;

        Bitmap arrowBitmap;

        int sampleSize = 1;

        Paint fillPaint;

        Paint strokePaint;

        Paint backgroundPaint;

        int viewportWidth = 1;

        int viewportHeight = 1;

        CanvasState() {
        }

        /**
         * Recycles the bitmap, sets scale and viewport back to 1 and drops the canvas. Drawing
         * then fails until a new canvas and bitmap are assigned.
         */
        final void reset() {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            scaleX = scaleY = 1;
            viewportWidth = viewportHeight = 1;
            canvas = null;
        }
    }

    private static final Logger LOG = LogManager.getLogger(ScreenshotCapture.class);

    public CanvasState drawState;

    Bitmap.Config config;

    /**
     * Both paints use the same orange. The stroke paint draws 15-pixel-wide dashes of 30 pixels
     * separated by 30-pixel gaps.
     */
    public ScreenshotCapture(Context context) {
        drawState = new CanvasState();
        drawState.fillPaint = new Paint();
        drawState.fillPaint.setColor(Color.rgb(255, 153, 0));
        drawState.strokePaint = new Paint();
        drawState.strokePaint.setColor(Color.rgb(255, 153, 0));
        drawState.strokePaint.setStyle(Paint.Style.STROKE);
        drawState.strokePaint.setStrokeWidth(15);
        drawState.strokePaint.setPathEffect(new DashPathEffect(new float[]{30, 30}, 0));
        // The arrow bitmap is decoded only outside unit tests and when ReflectionHelper reports
        // availability; otherwise arrowBitmap stays null.
        if (!ClassPresence.isPresent("org.junit.") && ReflectionHelper.isAvailable()) {
            // avoid loading the bitmap under unit tests
            drawState.arrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.arrow);
        }
        drawState.backgroundPaint = new Paint();
        drawState.backgroundPaint.setColor(Color.BLACK);
    }

    public static Logger getLogger() {
        return LOG;
    }

    @Override
    public final void onOrientationChanged(int newOrientation) {
        drawState.reset();
    }
}
