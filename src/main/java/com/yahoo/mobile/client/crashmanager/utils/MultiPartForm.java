package com.yahoo.mobile.client.crashmanager.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

/**
 * This class implements a thin wrapper for multi-part forms.  See << RFC2388 >> for details.
 */
public class MultiPartForm implements Closeable {
    private static final boolean DEBUG_TIME = false;
    private static final boolean DEBUG_SIZE = false;

    private static void logDebug(String message, Object... args) {
        Log.debug("MultiPartForm " + message, args);
    }

    /**
     * The content is not scanned for the boundary string, so uniqueness rests on the 32 random hex
     * characters.
     */
    private static String makeBoundary() {
        // 16 bytes * 2 chars per byte = 32 single-byte chars
        byte[] bytes = new byte[16];
        new Random().nextBytes(bytes);
        return Util.toHexString(bytes);
    }

    private final int mBufferInitialSize;
    private final ByteArrayOutputStream mBuffer;
    private final Stopwatch mStopwatch;
    /**
     * Field initializers run before the constructor body, so mBoundary is already set when its
     * length is used there.
     */
    private final String mBoundary = makeBoundary();
    private boolean mHasEpilogue = false;

    public MultiPartForm() {
        this(1024);
    }
    
    public MultiPartForm(int initialBufferBytesWithoutExtraParts) {
        mStopwatch = null;
        // The epilogue "--" + boundary + "--\r\n" is 2 + 32 + 4 = 38 bytes; the default gives 1024
        // + 38 = 1062.
        final int initialSize = initialBufferBytesWithoutExtraParts
                // epilogue and closing boundary:
                + 2  + mBoundary.length() + 4
                ;        
        mBuffer = new ByteArrayOutputStream(initialSize);
        mBufferInitialSize = initialSize;
    }

    private MultiPartForm append(String s) {
        // Strings are written as UTF-8 bytes.
        return append(Util.toUtf8(s));
    }

    private MultiPartForm append(byte[] bytes) {
        mBuffer.write(bytes, 0, bytes.length);
        return this;
    }
    
    public void appendEpilogue() {
        // Idempotent, so an explicit call followed by writeTo adds only one epilogue.
        if (mHasEpilogue) {
            return;
        }
        append("--").append(mBoundary).append("--\r\n");
        mHasEpilogue = true;
        if (mStopwatch != null) {
            mStopwatch.done();
        }
    }

    /**
     * Append a named data part to the form.  No compression is performed by this method.
     * <p/>
     * See << RFC2388 >> for details.
     *
     * @param name of the part.  This will be turned into a parameter by the server.
     * @param content of the part.
     * @param contentType of the part.
     */
    public void appendPart(String name, byte[] content, String contentType) {
        appendPart(name, content, contentType, null);
    }

    /**
     * Append a named data part to the form.  No compression is performed by this method.
     * Parts with null or empty content are skipped.
     * <p/>
     * Only the "binary" transfer-encoding is supported.
     * <p/>
     * Building a multipart:
     * <pre>
     * --IiL5tQe6z+LufhgIbvO/AVYtKxULOq3MnKg7mritKt4=
     * Content-Disposition:  form-data; name="upload_file_minidump"; filename="threads.txt"
     * Content-Type: text/plain
     * Content-Transfer-Encoding: binary
     *
     * ==================================================================
     * -1696801880 1332106349049 /system/bin/debuggerd
     * FOO=BAR
     * </pre>
     * See << RFC2388 >> for details.
     *
     * @param name for the part.  This will be turned into a parameter by the server.
     * @param partName is the file name of the part, sent as the form-data "filename" value.
     *          If null, it is left out of the multi-part.
     * @param allegedContentType of the part.
     * @param content of the part.
     */
    public void appendPart(String name, byte[] content, String allegedContentType, String partName) {
        // Once the closing boundary is written, any further part would fall outside the form.
        if (mHasEpilogue) {
            throw new IllegalStateException("appendPart called after appendEpilogue");
        }
        if (name == null) {
            throw new IllegalArgumentException("name must not be null");
        }
        if (allegedContentType == null) {
            throw new IllegalArgumentException("contentType must not be null");
        }

        // Null or empty content is dropped without error, but name and content type are still
        // checked above.
        if (content != null && content.length != 0) {
            append("--").append(mBoundary).append("\r\n");
            append("Content-Disposition: form-data; name=\"");
            append(Util.toUrlEncodedString(name)).append("\"");
            if (partName != null) {
                append("; filename=\"").append(Util.toUrlEncodedString(partName)).append("\"");
             }
            append("\r\n");
            append("Content-Type: ").append(allegedContentType).append("\r\n");
            // The blank line (CRLF CRLF) ends the part headers; the content follows as raw bytes.
            append("Content-Transfer-Encoding: binary\r\n\r\n");
            append(content);
            // This CRLF belongs to the delimiter before the next boundary line.
            append("\r\n");
        }
    }

    public String contentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    public int contentLength() {
        // Before the epilogue is added this is 38 bytes short of what writeTo sends.
        return mBuffer.size();
    }

    public void writeTo(OutputStream outputStream) throws IOException {
        // Sanity check
        appendEpilogue();
        // Adds the epilogue if missing, so the sent form is always terminated.
        mBuffer.writeTo(outputStream);
    }

    @Override public void close() throws IOException {
        // Closing a ByteArrayOutputStream has no effect; the buffer stays usable.
        mBuffer.close();
    }
}
