/*
 * Sorts a file into a coarse FileType category. The MIME type is checked first by substring tests,
 * and only when that gives nothing is the lowercase file extension looked up in a map built once
 * from every enum constant's extension list. Callers can pass a content Uri, which is queried
 * through the ContentResolver for its MIME type and display name, or a File, or a bare name whose
 * MIME type comes from AndroidUtil.getMimeType. The result is null when neither source matches.
 */
package com.yahoo.mobile.client.share.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FileTypeHelper {
    public static enum FileType {
        DOC("doc", "docx", "docm", "dot", "dotx"),
        TEXT("txt", "rtf", "pages", "indd", "indt", "idml", "odt", "pmd", "qxd", "qxp", "sdw", "wpd", "wps"),
        PDF("pdf"),
        XLS("xls", "xlsx", "xlsb", "xlsm", "xltm", "xlam", "xlt"),
        PPT("ppt", "pptm", "pptx", "potx", "pot", "pps", "ppsx", "pps", "pptm", "potm", "ppsm", "ppam", "ppa"),
        IMG("ai", "arw", "bmp", "cdr", "cr2", "crw", "dcm", "dcr", "dng", "dpx", "eps", "fh11", "gif", "jpeg",
                "jpg", "mef", "mrw", "nef", "orf", "pct", "pef", "png", "ps", "psb", "psd", "pxn", "raf", "raw", "sr2",
                "tga", "thm", "tif", "tiff", "vsd", "x937"),
        AUD("aif", "aiff", "amr", "asf", "asx", "cda", "cdg", "dm", "ds2", "dss", "dvf", "flac", "gp4", "kfn", "m3u",
                "m4a", "m4b", "m4p", "mid", "mp2", "mp3", "mpa", "msv", "mus", "ogg", "ptf", "ptx", "ra", "ram", "rns",
                "sib", "trm", "ult", "w4a", "wav", "wma", "wpl"),
        MOV("3g2", "3gp", "aaf", "aep", "arf", "avb", "avi", "bup", "camrec", "cp", "divx", "dv", "f4v", "fcp", "flv",
                "ifo", "m1v", "m2t", "m2ts", "m2v", "m4v", "mov", "mp4", "mpeg", "mpg", "mswmm", "mts", "mxf", "omf",
                "qt", "r3d", "rm", "rmvb", "srt", "veg", "war", "wlmp", "wmv"),
        ZIP("7z", "ace", "cbr", "gz", "lzh", "rar", "sit", "sitx", "tar", "tgz", "z01", "z02", "zip", "zipx"),
        /**
         * These FOLDER entries are MIME-like strings. They go into the extension map like the
         * others, but getTypeFromMimeType also matches them directly.
         */
        FOLDER("vnd.android.cursor.dir", "application/vnd.pachyderm.folder");

        final String[] extensions;

        FileType(String... extensions) {
            this.extensions = extensions;
        }

        public String[] getExtensions() {
            return extensions;
        }
    }

    private static final Map<String, FileType> TYPES_BY_EXTENSION = new HashMap<String, FileType>();

    static {
        // A repeated extension, such as "pps" or "pptm" in PPT, simply overwrites its map entry.
        // If two constants shared one, the later constant in declaration order would win.
        for (FileType type : FileType.values()) {
            for (String extension : type.getExtensions()) {
                TYPES_BY_EXTENSION.put(extension, type);
            }
        }
    }

    public static String extractFileExtension(String fileName) {
        final String extension;
        if (Util.isEmpty(fileName)) {
            extension = null;
        } else {
            fileName = fileName.trim();
            int pos = fileName.lastIndexOf('.');
            // A dot at index 0 (".profile") or a trailing dot ("name.") yields null. For example,
            // "  Report.PDF " trims to "Report.PDF", pos is 6, and "PDF" is returned with its case
            // kept.
            if (pos > 0 && pos != fileName.length() - 1) {
                extension = fileName.substring(pos + 1);
            } else {
                extension = null;
            }
        }
        return extension;
    }

    private static FileType getFileType(String fileName, String contentType) {
        FileType type = null;
        // A non-null MIME match always wins over the extension, even if the two disagree.
        type = getTypeFromMimeType(contentType);
        if (type == null) {
            String extension = extractFileExtension(fileName);
            if (extension != null) {
                // Locale.US keeps lowercasing independent of the device locale, so extensions
                // still match the lowercase map keys.
                type = TYPES_BY_EXTENSION.get(extension.toLowerCase(Locale.US));
            }
        }
        return type;
    }

    public static FileType getType(Context context, Uri uri) {
        final ContentResolver cr = context.getContentResolver();
        String mimeType = context.getContentResolver().getType(uri);
        Cursor cursor = null;
        String name = null;

        try {
            String[] projection = new String[] { MediaStore.MediaColumns.DISPLAY_NAME };
            cursor = cr.query(uri, projection, null, null, null);
            // Only the first row's display name is used. With no row, name stays null and the MIME
            // type alone decides.
            if (Util.hasData(cursor)) {
                cursor.moveToFirst(); // use first
                name = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
            }
        } finally {
            // The cursor is closed even when the query or the read throws.
            if (cursor != null)
                cursor.close();
        }

        return getFileType(name, mimeType);
    }

    public static FileType getTypeFromMimeType(String mimeType) {
        FileType fileType = null;
        if (!Util.isEmpty(mimeType)) {
            // The tests are substring checks and the first match wins, so order matters. For
            // example, "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            // contains "word" and becomes DOC, while "text/plain" passes every earlier test and
            // becomes TEXT.
            if (mimeType.contains("image/")) {
                fileType = FileType.IMG;
            } else if (mimeType.contains("audio/")) {
                fileType = FileType.AUD;
            } else if (mimeType.contains("video/")) {
                fileType = FileType.MOV;
            } else if (mimeType.contains("word") || mimeType.contains("pages") || mimeType.contains(".document")) {
                fileType = FileType.DOC;
            } else if (mimeType.contains("text/")) {
                fileType = FileType.TEXT;
            } else if (mimeType.contains("pdf")) {
                fileType = FileType.PDF;
            } else if (mimeType.contains("excel") || mimeType.contains("spreadsheet")) {
                fileType = FileType.XLS;
            } else if (mimeType.contains("powerpoint") || mimeType.contains("presentation")) {
                fileType = FileType.PPT;
            } else if (mimeType.contains("zip") || mimeType.contains("archive") || mimeType.contains("compressed")) {
                fileType = FileType.ZIP;
            } else if (mimeType.contains("vnd.android.cursor.dir")
                    || mimeType.contains("application/vnd.pachyderm.folder")) {
                fileType = FileType.FOLDER;
            }
        }
        return fileType;
    }

    public static FileType getType(File file) {
        // Only the name is used, never the file's contents, and a null file gives null.
        return (file == null) ? null : getType(file.getName());
    }

    public static FileType getType(String name) {
        return getFileType(name, AndroidUtil.getMimeType(name));
    }

}
