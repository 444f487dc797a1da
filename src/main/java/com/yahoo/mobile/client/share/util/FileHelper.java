package com.yahoo.mobile.client.share.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * Utility methods dealing with disk IO.
 */
public final class FileHelper {
    /**
     * Copies a file using java.nio channels.
     * @param src sourcefile to copy from
     * @param dst destinationfile to copy to
     */
    public static void copy(final File src, final File dst) throws IOException {
        // Both references start null so the finally block only closes streams that were actually
        // opened.
        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            in = new FileInputStream(src);
            // FileOutputStream creates or truncates dst. If opening dst throws, src is still
            // closed because in is already set.
            out = new FileOutputStream(dst);

            // Transfer bytes from in to out
            FileChannel inChannel = in.getChannel();
            FileChannel outChannel = out.getChannel();
            // Copies as many bytes as the source reports at this moment, starting at position 0.
            long size = inChannel.size();
            long pos = 0;
            while (pos < size) {
                long count = inChannel.transferTo(pos, size - pos, outChannel);
                if (count <= 0) {
                    break;
                }
                pos += count;
            }
        } finally {
            // Each close is guarded separately, so a failure closing in never skips closing out.
            // Close errors are swallowed, so only open or transfer failures reach the caller.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // no action; ignore
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // no action; ignore
                }
            }
        }
    }

    public static final byte[] readStreamAsByteArray(final InputStream in, int initialSize, boolean closeStream)
            throws IOException {
        byte[] arr;
        try {
            // Don't fail silly just because caller didn't
            // know how much to allocate...
            if (initialSize <= 0) {
                // available() is only an estimate of bytes readable without blocking and may be 0.
                initialSize = in.available();
                // small or unknown sizes fall back to a 4 KB buffer
                if (initialSize < 128) {
                    // Example: available() of 50 gives a 4096-byte buffer, while 200 gives exactly
                    // 200.
                    initialSize = 4096;
                }
            }
            arr = new byte[initialSize];
            int offset = 0;
            int left = initialSize;
            while (true) {
                // read may return fewer bytes than asked, so the loop keeps filling until the
                // buffer is full or EOF.
                int count = in.read(arr, offset, left);
                if (count == -1) { // EOF reached
                    // Trims to the bytes actually read. An empty stream yields a zero-length
                    // array.
                    byte[] newArr = new byte[offset];
                    System.arraycopy(arr, 0, newArr, 0, offset);
                    return newArr;
                }
                offset += count;
                if (offset < initialSize) {
                    left = initialSize - offset;
                } else { // Got it all, full buffer?
                    // Let's figure out if we just happened to have read everything or not
                    int c2 = in.read();
                    if (c2 == -1) { // nope, real end
                        return arr;
                    }
                    // terrible: need to expand buffer...
                    byte[] expanded = readSubByteArray(in, offset + 1);
                    System.arraycopy(arr, 0, expanded, 0, offset);
                    expanded[offset] = (byte) c2;
                    arr = expanded;
                    break;
                }
            }
        } finally {
            // With closeStream true the stream is closed even when reading throws.
            if (closeStream) {
                try {
                    in.close();
                } catch (IOException ioe) {
                    // ignore
                }
            }
        }
        return arr;
    }

    public static final String readStreamAsUtf8String(InputStream in, boolean closeStream) throws IOException {
        byte[] arr = readStreamAsByteArray(in, -1, closeStream);
        // The leading byte order mark is dropped and undecodable sequences become '?'.
        return new UTF8Reader(arr).readBufferAsString();
    }

    /**
     * Reads the rest of the stream into a new array, leaving the first offsetForNew bytes free for the caller.
     */
    private static final byte[] readSubByteArray(InputStream in, int offsetForNew) throws IOException {
        // The scratch buffer grows with what has been read so far. Example: offsetForNew 4097
        // gives 6144 + 8194 = 14338 bytes.
        int size = 6144 + (offsetForNew << 1);
        byte[] bigBuffer = new byte[size];
        int offset = 0;
        int left = size;

        while (true) {
            int count = in.read(bigBuffer, offset, left);
            if (count == -1) { // EOF reached
                byte[] expanded = new byte[offset + offsetForNew];
                // The first offsetForNew slots stay zero for the callers up the chain to fill.
                System.arraycopy(bigBuffer, 0, expanded, offsetForNew, offset);
                return expanded;
            }
            offset += count;
            if (offset < size) { // nope, didn't fill the buffer
                left = size - offset;
                continue;
            }
            // Got it all, full buffer? Need to expand buffer?
            byte[] expanded = readSubByteArray(in, offset + offsetForNew);
            System.arraycopy(bigBuffer, 0, expanded, offsetForNew, offset);
            return expanded;
        }
    }

    public static final void writeStreamTo(InputStream in, OutputStream out, boolean closeStream) throws IOException {
        try {
            byte[] buf;
            // Sizes from 129 to 4095 are used as is, anything else becomes 4096. Example: 1000
            // gives 1000, 0 gives 4096.
            int bufsize = in.available();
            if (bufsize <= 128 || bufsize >= 4096) {
                bufsize = 4096;
            }
            buf = new byte[bufsize];
            int readCount;
            // Stops when read returns -1 at end of stream.
            while ((readCount = in.read(buf)) > 0) {
                out.write(buf, 0, readCount);
            }
            // Flushed here so the data is pushed out even when closeStream is false and the caller
            // keeps out open.
            out.flush();
        } finally {
            // With closeStream false the caller owns both streams and neither is closed.
            if (closeStream) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ioe) {
                    } // ignore
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ioe) {
                    } // ignore
                }
            }
        }
    }

    public static final void writeStreamToFile(InputStream in, File file, boolean closeStreams) throws IOException {
        // Checked before the FileOutputStream is opened, so no file is created or truncated for
        // null arguments.
        if (in == null || file == null) {
            throw new IllegalArgumentException("InputStream and file must not be null!");
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            writeStreamTo(in, out, closeStreams);
        } finally {
            out.close();
        }
    }

    // Almost-UTF-8 decoder... doesn't bother with 4-byte chars (and
    // thereby surrogate pairs)
    private final static class UTF8Reader {
        /**
         * The buffer is released after decoding, so each instance decodes only once.
         */
        private byte[] m_readBuffer;
        private int m_readPos;

        public UTF8Reader(byte[] b) {
            m_readBuffer = b;
        }

        public String readBufferAsString() {
            byte[] buf = m_readBuffer;
            final int len = buf.length;
            if (len == 0) {
                return "";
            }
            // One char per byte is an upper bound, since every decoded char consumes at least one
            // byte.
            char[] cbuf = new char[len];
            int pos = 0;
            // The first char is handled apart so that only a leading U+FEFF is dropped. A later
            // U+FEFF is kept.
            int c = buf[m_readPos++] & 0xFF;
            if (c >= 0x80) { // multi-byte char
                c = readUTF8Char(c);
                // Was this marker? if so, skip
                if (c != 0xFEFF) {
                    cbuf[pos++] = (char) c;
                }
            } else { // nope, simple char
                cbuf[pos++] = (char) c;
            }
            // decode the remaining bytes
            while (m_readPos < len) {
                c = buf[m_readPos++] & 0xFF;
                if (c >= 0x80) { // multi-byte char
                    c = readUTF8Char(c);
                    cbuf[pos++] = (char) c;
                } else { // nope, simple char
                    cbuf[pos++] = (char) c;
                }
            }
            m_readBuffer = null; // can release buffer now...
            // pos never exceeds len. Only the first pos chars go into the String.
            return new String(cbuf, 0, pos); // let's let it deal with trimming the buffer
        }

        /**
         * Helper method that reads in remaining bytes (one or two) of a UTF-8
         * char. Returns a question mark for invalid or truncated sequences.
         * 
         * @param c
         *            First byte of the char to read
         */
        public final int readUTF8Char(int c) {
            // Advances m_readPos past the continuation bytes it consumes. Example: C3 A9 gives
            // (0x03 << 6) + 0x29 = 0xE9.
            final byte[] buf = m_readBuffer;
            int d;
            if (m_readPos < buf.length) {
                // d is a signed byte, but the masks below only look at its low bits.
                d = buf[m_readPos++];
            } else { // p == len
                return 63; // question mark in ASCII
            }

            if ((d & 0xC0) != 0x80) { // was expecting another byte; not good
                m_readPos--; // leave the byte to be decoded on its own
                // Let's do like Xerces, and pass question mark
                return 63; // question mark in ASCII
            }
            /* So far so good: 6 bits of the present byte are in there.
             * 5 left (for 2-byte), and 4 left (for 3-byte).
             */
            if ((c & 0xE0) == 0xC0) { // 2-byte sequence:
                return ((c & 0x1F) << 6) + (d & 0x3F);
            }

            // Need at least one more byte to proceed
            if (m_readPos >= buf.length) {
                return 63; // question mark in ASCII
            }
            /* should be valid 3-byte sequence: 4 bits from the first byte,
             * 6 from the second, 6 from the third...
             */
            c = ((c & 0x0F) << 6) + (d & 0x3F);
            d = buf[m_readPos++];
            // Is it a valid byte?
            if ((d & 0xC0) != 0x80) {
                m_readPos--; // leave the byte to be decoded on its own
                // No, let's just do like Xerces:
                return 63; // question mark in ASCII
            }
            c = (c << 6) + (d & 0x3F);
            return c;
        }
    }
}
