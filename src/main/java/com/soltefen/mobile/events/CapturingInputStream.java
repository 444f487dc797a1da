package com.soltefen.mobile.events;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

/**
 * wraps original stream with capturing capabilities, payload received in data is captured up to a maximum size.
 * when wrapped stream continues to be read only the first bytes up to the maximum size are kept.
 */
class CapturingInputStream extends InputStream {

    /**
     * Captures at most maxSize bytes of what the caller reads. It still counts every byte that
     * passes through.
     */
    private static final Logger log = LogManager.getLogger(CapturingInputStream.class);

    private final InputStream wrapped;

     /**
      * Filled by PayloadReporter.wrapInput. Each sink is notified at most once.
      */
     final Collection<ResponseSink> sinks;

    /**
     * Counts every byte read, including bytes past maxSize, so it can exceed the captured length.
     */
    private long bytesRead;

    /**
     * maximum capacity of the buffer
     */
    private final int maxSize;

    /**
     * buffer that holds the captured data
     */
    private final ByteArrayOutputStream buffer;
    /**
     * indicates that maximum amount of data that can be captured is reached.
     */
    private boolean limitReached = false;

    /**
     * determines if request stream finished
     */
    private boolean finished = false;


    /**
     * c'tor
     *
     * @param maxSize to capture
     * @param is      original input stream
     */
    CapturingInputStream(InputStream is, int maxSize) {
        sinks = new ArrayList<ResponseSink>(1);
        if (null == is) {
            throw new NullPointerException("Internal InputStream can't be null");
        }
        this.maxSize = maxSize;
        wrapped = is;
        buffer = new ByteArrayOutputStream();
    }

    /**
     * notifies the sinks once with the captured data.
     */
    private void finish() {
        // Both end of stream and close call this. The flag makes only the first call notify.
        if (!finished) {
            finished = true;
            byte[] fragment = buffer.toByteArray();
            for (ResponseSink sink : sinks) {
                try {
                    // One failing sink is logged and does not stop the others from being notified.
                    sink.onPayload(fragment, bytesRead, limitReached);
                } catch (Exception e) {
                    log.logWithThrowable('e', "Failed handling payload event", e);
                }
            }
        }
    }

    /**
     * copying data read from original stream to this stream
     *
     * @param buffer to read from
     * @param offset the start offset in array <code>buffer</code> at which the data was read.
     * @param len    the number of bytes read, negative at end of stream.
     */
    private void capture(byte[] buffer, int offset, int len) {
        // A count of 0 adds nothing. A negative count (-1) means end of stream.
        if (len >= 0) {
            bytesRead += len;
            // Once the limit is hit, nothing more is stored. Later reads only add to bytesRead.
            if (!limitReached) {
                limitReached = StreamUtils.writeBytes(buffer, offset, len, maxSize, this.buffer, log);
            }

        } else {
            finish();
        }
    }

    @Override
    public int available() throws IOException {
        return wrapped.available();
    }

    @Override
    public void close() throws IOException {
        // close the capturing
        try {
            // Sinks are notified before the wrapped stream is closed, so a failing close still
            // leaves a report.
            finish();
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
    public int hashCode() {
        return wrapped.hashCode();
    }

    @Override
    public void mark(int readlimit) {
        wrapped.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return wrapped.markSupported();
    }

    @Override
    public int read() throws IOException {
        final int b = wrapped.read();
        // -1 is end of stream and triggers the one-time notification.
        if (b != -1) {
            bytesRead++;
            if (!limitReached) {
                limitReached = StreamUtils.writeByte(b, maxSize, this.buffer, log);
            }
        } else {
            finish();
        }
        return b;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        final int read = wrapped.read(buffer);
        capture(buffer, 0, read);
        return read;
    }

    @Override
    public int read(byte[] buffer, int offset, int len) throws IOException {
        final int read = wrapped.read(buffer, offset, len);
        capture(buffer, offset, read);
        return read;
    }

    @Override
    public synchronized void reset() throws IOException {
        // Bytes read again after reset are captured and counted a second time.
        wrapped.reset();
    }

    @Override
    public long skip(long n) throws IOException {
        // Skipped bytes are neither captured nor counted.
        return wrapped.skip(n);
    }

    @Override
    public String toString() {
        return wrapped.toString();
    }
}
