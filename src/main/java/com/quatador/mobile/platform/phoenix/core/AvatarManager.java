/*
 * Builds the intents for taking, picking and cropping an avatar photo, and loads the chosen image
 * into a bitmap off the main thread. Temporary JPEG files go in the external cache, or the
 * internal cache when that is unavailable. They are shared as file URIs before Android 7 and as
 * FileProvider content URIs afterwards. createCaptureIntent records the capture URI in pendingUri,
 * which resolveImageUri falls back to and createPickIntent reuses as its output. BitmapLoadTask
 * reads a URI, optionally crops it to a square of the given size and reports to an AvatarListener;
 * deleteTempFiles removes the capture and crop files.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.yahoo.mobile.client.share.util.Util;

import java.io.File;

class AvatarManager {
    private Uri pendingUri;
    private File cacheDir;
    private String authority;
    File captureFile;
    File cropFile;
    int maxSize;

    interface AvatarListener {
        void onLoadStart();
        void onLoadCancelled();
        void onLoaded(Bitmap bitmap);
        void onLoadFailed();
    }

    AvatarManager(@NonNull Context context) {
        // Must match a FileProvider authority declared for the app, since getUriForFile rejects
        // unknown authorities and files outside the provider's configured paths.
        this.authority = context.getPackageName() + ".account.file.provider";
        this.cacheDir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable.
        if (this.cacheDir == null) {
            this.cacheDir = context.getCacheDir();
        }
        this.maxSize = context.getResources().getInteger(DimenIds.phoenix_account_user_avatar_max_size);
    }

    /**
     * return-data false asks the crop activity to write to the output URI instead of returning the
     * image inline, and an aspect of 1 by 1 keeps the crop square.
     */
    private void applyCropExtras(@NonNull Intent intent) {
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
    }

    /**
     * Grant flags only reach URIs in the intent's data or ClipData, so the output URI is also
     * placed in ClipData to let the receiving app read and write it.
     */
    private void applyOutputExtras(@NonNull Intent intent, Uri uri) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, uri));
    }

    private Uri toUri(Context context, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(context, authority, file);
        }

        return uri;
    }

    /**
     * Deletions are best effort, and the fields keep pointing at the old files.
     */
    void deleteTempFiles() {

        if (captureFile != null && captureFile.exists()) {
            captureFile.delete();
        }

        if (cropFile != null && cropFile.exists()) {
            cropFile.delete();
        }
    }

    @Nullable Uri resolveImageUri(Intent data) {
        Uri uri = null;
        if (data != null) {
            uri = data.getData();
            // A non-empty action string takes precedence over the data URI and is parsed as the
            // image URI. With neither, the pending capture URI is used, so the result can still be
            // null.
            if (!Util.isEmpty(data.getAction())) {
                uri = Uri.parse(data.getAction());
            }
        }

        if (Util.isEmpty(uri) && !Util.isEmpty(pendingUri)) {
            uri = pendingUri;
        }

        return uri;
    }

    Intent createCaptureIntent(Context context) {
        // The timestamp puts each capture in a new file; the previous captureFile is replaced
        // without being deleted.
        captureFile = new File(cacheDir, "tmp_avatar_" + System.currentTimeMillis() + ".jpg");
        pendingUri = toUri(context, captureFile);

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        applyOutputExtras(captureIntent, pendingUri);
        return captureIntent;
    }

    Intent createCropIntent(Context context, Uri uri) {
        cropFile = new File(cacheDir, "tmp_crop_avatar_" + System.currentTimeMillis() + ".jpg");
        Uri cropUri = toUri(context, cropFile);
        Intent cropIntent = new Intent("com.android.camera.action.CROP");

        cropIntent.setDataAndType(uri, "image/*");

        applyOutputExtras(cropIntent, cropUri);
        applyCropExtras(cropIntent);

        return cropIntent;
    }

    Intent createPickIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");

        // Uses the current pendingUri, which is null until createCaptureIntent has run.
        applyOutputExtras(intent, pendingUri);

        return intent;
    }

    static class BitmapLoadTask extends AsyncTask<Context, Void, Bitmap> {
        AvatarListener listener;
        boolean skipResize;
        Uri sourceUri;
        int targetSize;

        BitmapLoadTask(AvatarListener listener, boolean skipResize, Uri sourceUri, int size) {
            this.listener = listener;
            this.skipResize = skipResize;
            this.sourceUri = sourceUri;
            this.targetSize = size;
        }

        @Override
        protected Bitmap doInBackground(Context... contexts) {
            Context context = contexts[0];
            BitmapUtil util = BitmapUtil.getInstance();
            Bitmap bitmap = null;
            try {
                bitmap = util.loadBitmap(context,
                        sourceUri);
                // skipResize keeps the bitmap at its loaded size; otherwise it is cropped to a
                // square of targetSize.
                if (bitmap != null && !skipResize) {
                    bitmap = util.cropToSquare(bitmap, targetSize);
                }
            } catch (Exception e) {
                // Any exception, not only I/O, is logged and leaves bitmap null, so onPostExecute
                // reports onLoadFailed.
                Log.e("AvatarManager", "IOException while extracting bitmap image." + e.getLocalizedMessage());
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (listener != null) {
                if (bitmap != null) {
                    listener.onLoaded(bitmap);
                } else {
                    listener.onLoadFailed();
                }
            }
        }

        /**
         * AsyncTask calls this instead of onPostExecute after cancellation, so a cancelled load
         * reports onLoadCancelled rather than a result.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (listener != null) listener.onLoadCancelled();
        }
    }
}
