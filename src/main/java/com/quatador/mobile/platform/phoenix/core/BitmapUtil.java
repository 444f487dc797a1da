/*
 * Image helpers for profile pictures. They decode images from a content Uri, downsampling large or
 * odd-sized ones toward 192 pixels. They also centre-crop to a square, mask to a circle or a
 * circular drawable, and turn drawables into bitmaps. loadBitmap opens the stream and hands it to
 * decodeSampledBitmap. That method buffers the bytes, reads the bounds, then uses
 * needsDownsampling and calculateInSampleSize to choose how to decode. Callers reach the methods
 * through the lazily created shared instance from getInstance.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class BitmapUtil {

    /**
     * Lazily created shared instance; set once by createInstance and never cleared.
     */
    private static BitmapUtil instance;
    private BitmapUtil() {
    }

    /**
     * Synchronized so two threads racing through getInstance's null check still create only one
     * instance; the second null check inside is what makes that hold.
     */
    synchronized private static void createInstance() {
        if (instance == null ) {
            instance = new BitmapUtil();
        }
    }

    /**
     * Copies the whole stream into memory in 1024-byte chunks until read returns -1. The stream
     * itself is left open.
     */
    private static byte[] readAllBytes(@NonNull InputStream is) throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int length; (length = is.read(buffer)) != -1; ) {
            result.write(buffer, 0, length);
        }
        return result.toByteArray();
    }

    /**
     * The unsynchronized check skips the lock once the instance exists. Only the first calls go
     * through createInstance.
     */
    public static BitmapUtil getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    /*
     * Power-of-two sample size for decoding at roughly the requested size.
     */
    @VisibleForTesting
    int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Doubles the sample size while both halved sides still reach the request. For example,
        // 1000x800 with a 192x192 request gives halves 500 and 400. Size 2 passes (250, 200), size
        // 4 fails (125, 100), so the result is 4 and the image decodes at 250x200. An image
        // already within the request keeps 1.
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Takes the largest centred square of the source and scales it into an imageSize square. For
     * example, 300x200 gives source rect (50,0)-(250,200). A null bitmap gives null.
     */
    Bitmap cropToSquare(Bitmap bitmap, int imageSize) {
        Bitmap output = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        if (null != bitmap) {
            final int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            final int xOffset = (bitmap.getWidth() - size) / 2;
            final int yOffset = (bitmap.getHeight() - size) / 2;
            final Rect src = new Rect(xOffset, yOffset, xOffset + size, yOffset + size);
            final Rect dest = new Rect(0, 0, imageSize, imageSize);
            canvas.drawBitmap(bitmap, src, dest, new Paint());
            return output;
        }
        return null;
    }

    /**
     * A BitmapDrawable's own bitmap is returned as-is, with no copy. Any other drawable is
     * rendered at its intrinsic size, so it needs positive intrinsic width and height for
     * createBitmap to succeed.
     */
    Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Returns null when the resolver gives no stream or decoding throws. The failure is logged,
     * and the stream is closed in every case.
     */
    Bitmap loadBitmap(@NonNull Context context, @NonNull Uri uri) throws IOException {
        InputStream is = context.getContentResolver().openInputStream(uri);
        if (null != is) {
            try {
                return decodeSampledBitmap(is);
            } catch (IOException e) {
                Log.e("BitmapUtil", "Cannot find image file. " + e.getMessage());
            } finally {
                is.close();
            }
        }
        return null;
    }

    Bitmap decodeSampledBitmap(@NonNull InputStream is) throws IOException {
        // Buffering all bytes lets the stream be read twice: once for bounds and once for pixels.
        // It also supplies the byte count that needsDownsampling checks.
        byte[] bytes = readAllBytes(is);
        int byteSize = bytes.length;

        // Getting Image dimensions.
        try (InputStream input = new ByteArrayInputStream(bytes)) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(input, null, options);
            int width = options.outWidth;
            int height = options.outHeight;

            // Rewinds the ByteArrayInputStream to its start, since the bounds pass consumed it.
            // Without this the second decode would see no data.
            input.reset();

            if (needsDownsampling(byteSize, width, height)) {
                // If need to be resampled.
                final int MAX_HEIGHT = 192;
                final int MAX_WIDTH = 192;
                // The sample size is computed from the bounds already in options. Clearing
                // inJustDecodeBounds makes this pass decode real pixels.
                options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
                options.inJustDecodeBounds = false;
                return BitmapFactory.decodeStream(input, null, options);
            } else {
                // If low resolution, just decode it.
                return BitmapFactory.decodeStream(input);
            }
        }
    }

    /**
     * Paints a white circle whose radius is half the width, centred in the bitmap. SRC_IN then
     * keeps bitmap pixels only inside that circle, and the rest stays transparent. For a
     * non-square input the circle is sized by width alone.
     */
    Bitmap toCircleBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        // Clears the output to fully transparent so the corners outside the circle carry no
        // colour.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
                bitmap.getWidth() / 2, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Returns null when either the context or the bitmap is null; otherwise a drawable set to draw
     * as a circle.
     */
    RoundedBitmapDrawable createRoundedDrawable(Context activity, Bitmap bitmap) {
        if (null != activity && null != bitmap) {
            RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(activity.getResources(), bitmap);
            dr.setCircular(true);
            return dr;
        } else {
            return null;
        }
    }

    /**
     * Makes an extra leap to decide if a bitmap with certain size needs down-sampling.
     */
    @VisibleForTesting
    boolean needsDownsampling(int byteSize, int width, int height) {
        // True when the data exceeds 3,000,000 bytes or either side falls outside 16..383 pixels.
        // For example, 200x200 at 50 KB decodes directly, while 400x200 or 10x10 is resampled.
        return byteSize > 3000000 ||
                height < 16 ||
                height > 383 ||
                width < 16 ||
                width > 383;
    }
}
