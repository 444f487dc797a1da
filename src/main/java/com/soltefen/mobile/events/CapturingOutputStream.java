package com.soltefen.mobile.events;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Wraps original output stream with capturing capabilities, written data is captured up
 * to a maximum size.
 */
class CapturingOutputStream extends OutputStream {

    /**
     * Captures up to maxSize bytes of what is written. It counts all of them in bytesWritten.
     */
    private static final Logger log = LogManager.getLogger(CapturingOutputStream.class);
    private final OutputStream wrapped;
    /**
     * maximum capacity of the buffer
     */
    private final int maxSize;
    /**
     * buffer that holds the captured data
     */
    final ByteArrayOutputStream buffer;

    /**
     * indicates that maximum amount of data that can be captured is reached.
     */
    boolean limitReached = false;

    /**
     * Total bytes written, including those past maxSize. report uses it as the request length.
     */
    long bytesWritten;

    /**
     * c'tor
     *
     * @param maxSize to capture
     * @param os      original output stream
     */
    CapturingOutputStream(OutputStream os, int maxSize) {
        if (null == os) {
            throw new NullPointerException("Internal InputStream can't be null");
        }
        this.maxSize = maxSize;
        wrapped = os;
        buffer = new ByteArrayOutputStream();
    }

    /**
     * captures data after it was written to the wrapped stream
     *
     * @param buffer written data
     * @param offset the start offset in array <code>buffer</code> of the written data.
     * @param len    the number of bytes written.
     */
    private void capture(byte[] buffer, int offset, int len) {
        bytesWritten += len;
        if (!limitReached) {
            limitReached = StreamUtils.writeBytes(buffer, offset, len, maxSize, this.buffer, log);
        }
    }

    @Override
    public void close() throws IOException {
        // close the capturing
        try {
            // Closing a ByteArrayOutputStream has no effect, so report can still read buffer after
            // the app closes this stream.
            this.buffer.close();
        } catch (Exception e) {
            log.logWithThrowable('e', "Failed closing stream", e);
        }
        // close the wrapped
        wrapped.close();
    }

    @Override
    public boolean equals(Object obj) {
        return wrapped.equals(obj);
    }

    @Override
    public void flush() throws IOException {
        wrapped.flush();
    }

    @Override
    public int hashCode() {
        return wrapped.hashCode();
    }

    @Override
    public String toString() {
        return wrapped.toString();
    }

    @Override
    public void write(int oneByte) throws IOException {
        // The wrapped stream is written first. If it throws, the byte is neither counted nor
        // captured.
        wrapped.write(oneByte);
        bytesWritten++;
        // Unlike capture, this path re-evaluates the limit on every single-byte write.
        limitReached = StreamUtils.writeByte(oneByte, maxSize, this.buffer, log);
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        wrapped.write(buffer);
        capture(buffer, 0, buffer.length);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        wrapped.write(buffer, offset, count);
        // Capture happens only after the wrapped write succeeded.
        capture(buffer, offset, count);
    }
}
