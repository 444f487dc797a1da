package com.yahoo.mobile.client.share.util;

import android.webkit.MimeTypeMap;

/**
 * Android lookups the util classes share.
 */
public final class AndroidUtil {
    private AndroidUtil() {
    }

    /** The MIME type for a file name's extension, or null when unknown. */
    public static String getMimeType(String fileName) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        return Util.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }
}
