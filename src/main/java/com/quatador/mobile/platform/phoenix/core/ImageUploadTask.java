/*
 * Uploads a Bitmap as the user's avatar. doInBackground receives a Context, an access token and an
 * UploadCallback, then sends a multipart POST with JPEG bytes and centered square-crop parameters
 * and parses the JSON reply. Errors are kept in fields during the background step. onPostExecute
 * then reports on the main thread, calling onSuccess with the resized image URL or onError with a
 * code and message.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.share.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONException;

class ImageUploadTask extends AsyncTask<Object, Void, ImageUploadInfo> {
    interface UploadCallback {
        void onSuccess(String serverUrl);
        void onError(int errorCode, String message);
    }

    private static Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private final Bitmap bitmap;
    private UploadCallback callback;
    /**
     * Set by doInBackground only on the paths that return null, and read afterwards in
     * onPostExecute; AsyncTask runs the two in that order.
     */
    private int errorCode;
    private String errorMessage;

    ImageUploadTask(@NonNull Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    private Uri buildUploadUri(Context context) {
        OAuthConfig oAuthConfig = OAuthConfig.createDefault(context);
        Uri.Builder builder = new Uri.Builder();
        // Target is https on the configured OAuth host with path api/v3/users/@me/images; the
        // final URI comes from BaseUri's builder wrapped around this one.
        builder.scheme("https").authority(oAuthConfig.getHost()).appendEncodedPath("api/v3/users/@me/images");
        return new BaseUri(builder).getBuilder(context).build();
    }

    private static String generateFileName() {
        // The millisecond timestamp makes names such as avatar_<millis>.jpg, so successive uploads
        // get different names unless made within the same millisecond.
        return "avatar_" + System.currentTimeMillis() + ".jpg";
    }

    @Override
    protected ImageUploadInfo doInBackground(Object... contexts) {
        Context context = (Context) contexts[0];
        String accessToken = (String) contexts[1];
        // Argument order is fixed as context, token, callback; the callback is kept for
        // onPostExecute.
        callback = (UploadCallback) contexts[2];

        AccountHttpClient httpClient = AccountHttpClient.getInstance(context);
        try {
            List<AccountHttpClient.MultipartPart> parts = new ArrayList<>();
            // Crop metadata goes in its own part, ahead of the image file part.
            parts.add(new AccountHttpClient.MultipartPart("image_post_body", buildCropParams(bitmap.getWidth(), bitmap.getHeight())));
            parts.add(new AccountHttpClient.MultipartPart("image_file", generateFileName(), RequestBody.create(MediaType.parse("image/jpeg"), compressBitmap(bitmap))));
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + accessToken);
            String responseJsonStr = httpClient.postMultipart(context, buildUploadUri(context), headers, parts);
            return ImageUploadInfo.parse(responseJsonStr);
        } catch (HttpConnectionException e) {
            errorCode = e.getStatusCode();
            errorMessage = e.getMessage();
        } catch (JSONException | IOException e) {
            // Code 1 marks local failures such as bad JSON or failed compression, apart from HTTP
            // status codes; onPostExecute uses 2 for a reply without an image URL.
            errorCode = 1;
            errorMessage = e.getMessage();
        }
        return null;
    }

    @VisibleForTesting
    String buildCropParams(int width, int height) {
        // Centered square crop with side min: for 400x300, min is 300, giving cropx 50, cropy 0
        // and cropw and croph 300.
        int min = width < height ? width : height;
        return String.format("{\"cropx\":%s,\"cropy\":%s,\"cropw\":%s,\"croph\":%s}", (width - min) / 2, (height - min) / 2, min, min);
    }

    byte[] compressBitmap(@NonNull Bitmap bitmap) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // 100 is the highest JPEG quality; compress returning false becomes an IOException, which
        // doInBackground reports with code 1.
        if (!bitmap.compress(compressFormat, 100, outputStream)) {
            throw new IOException("Unable to compress bitmap");
        }
        return outputStream.toByteArray();
    }

    @Override
    protected void onPostExecute(ImageUploadInfo result) {
        // A parsed reply without a resized URL still counts as an error and is reported with code
        // 2.
        if (result != null) {
            String newImageUrl = result.getResizedUrl();
            if (!Util.isEmpty(newImageUrl)) {
                callback.onSuccess(newImageUrl);
            } else {
                callback.onError(2, "ImageUrl is empty");
            }
        } else {
            callback.onError(errorCode, errorMessage);
        }
    }
}
