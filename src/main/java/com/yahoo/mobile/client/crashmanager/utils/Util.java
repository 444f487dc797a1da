/*
 * Static helpers that copy and gzip-compress streams, byte arrays, strings and files in memory,
 * hash with SHA-1 and print bytes as hex, format ISO 8601 times, build JSON and URL-encoded
 * strings, list directories by regex or suffix, and split or trim strings. The gzip, digest and
 * JSON-with-indent helpers catch their checked failures, and the gzip and digest ones also log
 * through Log, returning null instead of throwing. copyStreamsClosing closes both streams it is
 * given, and gzipDeflate(File) relies on that to finish the gzip data before reading the buffer.
 */
package com.yahoo.mobile.client.crashmanager.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helper methods for streams, encoding, hashing and formatting.
 */
public final class Util {
  private static final String SHA_1 = "SHA-1";
  private static final char[] HEX_CHARS = {
      '0', '1', '2', '3', '4', '5', '6', '7',
      '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
  };

  /**
   * Stops when read returns 0 or -1. Both streams are closed even if reading or writing fails, so
   * callers must not reuse them afterwards.
   */
  public static void copyStreamsClosing(InputStream in, OutputStream os) throws IOException {
    try {
      byte[] buffer = new byte[4096];
      int len;
      while ((len = in.read(buffer)) > 0) {
        os.write(buffer, 0, len);
      }
      os.flush();
    } finally {
      safeClose(in);
      safeClose(os);
    }
  }

  public static String getRandomUuidString() {
    return UUID.randomUUID().toString();
  }

  /**
   * Returns the 20-byte SHA-1 digest, or null after logging if the algorithm is unavailable.
   */
  public static byte[] getSha1Digest(byte[] message) {
    try {
      MessageDigest digest = MessageDigest.getInstance(SHA_1);
      return digest.digest(message);
    } catch (NoSuchAlgorithmException e) {
      Log.exception(e, "in getSha1Digest");
      return null;
    }
  }

  public static byte[] gzipDeflate(byte[] in) {
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      GZIPOutputStream gzos = null;
      try {
        gzos = new GZIPOutputStream(out);
        gzos.write(in);
        // finish writes the gzip trailer, so the buffer is a complete gzip image before
        // toByteArray is called.
        gzos.finish();
      } finally {
        safeClose(gzos);
      }
      return out.toByteArray();
    } catch (IOException e) {
      Log.exception(e, "in Util.gzipDeflate(byte[])");
      return null;
    }
  }

  public static boolean isEmpty(final String string) {
    return string == null || string.isEmpty();
  }

  public static String[] listDir(File dir, final Pattern pattern) {
    final String[] list = dir.list(new FilenameFilter() {
      @Override
      public boolean accept(File dir, String filename) {
        return pattern.matcher(filename).matches();
      }
    });
    // dir.list returns null when dir is not a readable directory, and that case becomes an empty
    // array so callers can loop without a null check.
    return list == null ? new String[0] : list;
  }

  public static String[] listDir(File dir, String suffix) {
    // The suffix is quoted so its dots match literally. For example ".txt" matches "a.txt" but not
    // "atxt".
    final Pattern pattern = Pattern.compile(".*" + Pattern.quote(suffix) + "$");
    return listDir(dir, pattern);
  }

  /**
   * Decodes with the platform default charset and loops because one read may return fewer than the
   * requested chars. Returns null when nothing was read, including when n is 0.
   */
  public static String readStream(InputStream in, int n) throws IOException {
    InputStreamReader reader = new InputStreamReader(in);
    char[] buffer = new char[n];
    int len, got = 0;
    while (got < n && (len = reader.read(buffer, got, n - got)) > 0) {
      got += len;
    }
    return got > 0 ? new String(buffer, 0, got) : null;
  }

  public static void safeClose(/*Nullable*/Closeable c) {
    if (c != null) {
      try {
        c.close();
      } catch (IOException e) {
        ; // give up
      } catch (RuntimeException t) {
        ; // give up
      }
    }
  }

  public static String[] splitExt(String path) {
    String trunk, ext;
    int slash, dot;
    slash = path.lastIndexOf("/");
    dot = path.lastIndexOf(".");
    boolean hasExt = false;
    // For "dir/.bashrc", slash is 3 and dot is 4, so no name character lies between them and the
    // result is ["dir/.bashrc", ""]. For "dir/a.tar.gz" the result is ["dir/a.tar", ".gz"]. With
    // no slash, slash is -1 and the scan starts at index 0.
    if (dot > slash) {
      for (int i = slash + 1; i < dot; i++) {
        if (path.charAt(i) != '.') {
          // a name character before the last dot, so there is an extension
          hasExt = true;
          break;
        }
      }
    }
    if (hasExt) {
      trunk = path.substring(0, dot);
      ext = path.substring(dot);
    } else {
      trunk = path;
      ext = "";
    }
    return new String[] { trunk, ext };
  }

  public static String toHexString(byte[] a) {
    if (a == null) {
      return null;
    }
    return toHexString(a, 0, a.length);
  }

  public static String toHexString(byte[] a, int offset, int len) {
    if (a == null) {
      return null;
    }
    // Each byte becomes two lowercase hex chars, so 0x0f gives "0f" and 0xa5 gives "a5". offset
    // and len are not checked, so an out-of-range span throws from a[offset].
    char[] hex = new char[2 * len];
    int i = 0;
    for (int count = offset + len; offset < count; ++offset) {
      int b = 0xff & a[offset];
      hex[i++] = HEX_CHARS[0xf & (b >> 4)];
      hex[i++] = HEX_CHARS[0xf & b];
    }
    return new String(hex);
  }

  private static final String ISO_8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";
  public static String toIso8601String(Date date) {
    // A new formatter is made on each call because SimpleDateFormat instances are not thread-safe.
    // A null date formats the current time.
    SimpleDateFormat formatter = new SimpleDateFormat(ISO_8601_FORMAT, Locale.US);
    return formatter.format(date == null ? new Date() : date);
  }

  public static String toIso8601String(long timeMs) {
    return toIso8601String(new Date(timeMs));
  }

  public static String toJsonString(@SuppressWarnings("rawtypes") /*Nullable*/Map m) {
    if (m == null) {
      return null;
    }
    return new JSONObject(m).toString();
  }

  public static String toJsonString(@SuppressWarnings("rawtypes") /*Nullable*/Map m, int indentFactor) {
    if (m == null) {
      return null;
    }
    try {
      return new JSONObject(m).toString(indentFactor);
    } catch (JSONException e) {
      return null;
    }
  }

  private static final Charset UTF8 = Charset.forName("UTF-8");

  public static byte[] toUtf8(String s) {
    return s.getBytes(UTF8);
  }

  public static String toUrlEncodedString(String string) {
    try {
      // UTF-8 is always supported, so the default-charset fallback below does not run in practice.
      // Spaces encode as "+".
      return URLEncoder.encode(string, UTF8.name());
    } catch (UnsupportedEncodingException e) {
      return URLEncoder.encode(string);
    }
  }

  public static byte[] gzipDeflate(String s) {
    return gzipDeflate(toUtf8(s));
  }

  public static byte[] gzipDeflate(File file) {
    try {
      InputStream is = new FileInputStream(file);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      OutputStream os = new GZIPOutputStream(baos);
      // Closing the gzip stream inside copyStreamsClosing writes its trailer, so baos holds the
      // full compressed file only after this call.
      Util.copyStreamsClosing(is, os);
      return baos.toByteArray();
    } catch (IOException e) {
      Log.exception(e, "in Util.gzipDeflate(File)");
      return null;
    }
  }

  public static String trimString(/*Nullable*/String s, int maxLength) {
    if (s == null) {
      return null;
    }
    // Trims, cuts to maxLength, then trims again. For example " ab cd " with maxLength 3 becomes
    // "ab cd", then "ab ", then "ab", so the result can be shorter than maxLength.
    s = s.trim();
    if (s.length() > maxLength) {
      s = s.substring(0, maxLength).trim();
    }
    return s;
  }
}
