/*
 * Fetches an image over HTTP with a caller-supplied OkHttpClient, decodes it into a Bitmap and
 * posts the result to the main thread. loadInto builds on loadBitmap to set a rounded drawable on
 * an ImageView, leaving the view as it was when loading fails. Network failures, unsuccessful
 * responses and decode errors reach the callback as null.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.share.util.Util;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;

public class ImageLoader {
    private static String TAG = "ImageLoader";

    /**
     * The view is checked before any request, so a missing view fails at once instead of later
     * inside the callback.
     */
    public static void loadInto(OkHttpClient client, final Context context, final String imageUrl, final ImageView imageView) {
        if (imageView == null) {
            throw new NullPointerException("ImageView should not be null");
        }

        loadBitmap(client, imageUrl, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // A null bitmap, from a failed load or undecodable data, leaves whatever the view
                // already shows.
                if (bitmap != null) {
                    imageView.setImageDrawable(
                            BitmapUtil.getInstance().createRoundedDrawable(context, bitmap));
                }
            }
        });
    }

    /**
     * When the URL is empty or HttpUrl.n returns null, this returns without ever invoking the callback.
     */
    static void loadBitmap(OkHttpClient client, final String imageUrl, @NonNull final BitmapCallback callback) {
        // HttpUrl.parse gives null for anything that is not a well-formed http or https URL, which
        // also keeps builder.url below from throwing.
        if (Util.isEmpty(imageUrl) || HttpUrl.parse(imageUrl) == null) {
            return;
        }

        Request.Builder builder = new Request.Builder();
        builder.url(imageUrl);
        Call call = client.newCall(builder.build());
        // enqueue runs the request on OkHttp's worker threads, so the callbacks below run off the
        // main thread and hand results to deliver.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null, callback);
                Log.e(TAG, "Image load failed");
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null) {
                    if (response.isSuccessful()) {
                        try {
                            // decodeStream returns null when the bytes are not an image, and that
                            // null is delivered as a failed load.
                            deliver(BitmapFactory.decodeStream(response.body().byteStream()), callback);
                        } catch (Exception e) {
                            deliver(null, callback);
                            Log.e(TAG, e.getMessage());
                        } finally {
                            // The body is closed whether decoding succeeded or threw, releasing
                            // the response.
                            response.body().close();
                        }
                    } else {
                        response.body().close();
                        deliver(null, callback);
                        Log.e(TAG, "Image load failed");
                    }
                } else {
                    deliver(null, callback);
                    Log.e(TAG, "Failed to get network response");
                }
            }
        });
    }

    private static void deliver(final Bitmap bm, final BitmapCallback callback) {
        // Posting through a Handler on the main looper makes onBitmapLoaded run on the UI thread,
        // where touching an ImageView is allowed.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBitmapLoaded(bm);
            }
        });
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap resizedBM);
    }
}
