/*
 * Parses an image-upload response into the uploaded image's URL and the width taken from its
 * "<width>x<height>" size string. It can rewrite that URL to request the 192 size variant.
 */
package com.quatador.mobile.platform.phoenix.core;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

class ImageUploadInfo {
    private String imageUrl = "";
    private int size;

    private ImageUploadInfo(String imageUrl, int size) {
        this.imageUrl = imageUrl;
        this.size = size;
    }

    /**
     * For example, "128x96" gives 128. A string without 'x' throws JSONException, and a
     * non-numeric width throws NumberFormatException.
     */
    private static int parseSizeWidth(@NonNull String s) throws JSONException {
        // size format: <width>x<height>
        int pos = s.indexOf('x');
        if (pos < 0) {
            throw new JSONException("Unexpected format for size field");
        }
        return Integer.parseInt(s.substring(0, pos));
    }

    /**
     * Requires an "imageupload" object with string "imageUrl" and "size" fields; a missing one
     * throws JSONException.
     */
    static ImageUploadInfo parse(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        JSONObject uploadObject = o.getJSONObject("imageupload");
        String imageUrl = uploadObject.getString("imageUrl");
        final int size = parseSizeWidth(uploadObject.getString("size"));
        return new ImageUploadInfo(imageUrl, size);
    }

    /**
     * Construct an image resource URL by replacing the resource size pattern
     * in the imageUrl field with the preferred size 192.
     * @return url with replaced size portion.
     */
    public String getResizedUrl() {
        // Replaces the first "<size>." in the URL with "192.". For example, size 128 turns
        // ".../pic_128.jpg" into ".../pic_192.jpg". The URL is returned unchanged when the size is
        // already 192 or the pattern is absent or at index 0.
        final String key = String.valueOf(size) + '.';
        final int posKey = imageUrl.indexOf(key);
        if (192 == size || posKey <= 0) {
            return imageUrl;
        } else {
            return imageUrl.substring(0, posKey)
                    + String.valueOf(192) + '.'
                    + imageUrl.substring(posKey + key.length());
        }
    }
}
