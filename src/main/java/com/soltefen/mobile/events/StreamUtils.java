package com.soltefen.mobile.events;

import com.soltefen.mobile.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Utility methods used by capturing streams
 */
final class StreamUtils {

    /**
     * The first value gets a new mutable list. Later values are added to the stored list in place.
     */
    static void appendHeader(Map<String, List<String>> headers, String header, String value) {
        List<String> values = headers.get(header);
        if (values == null) {
            values = new ArrayList<String>();
        }
        values.add(value);
        headers.put(header, values);
    }

    /**
     * writes single byte to output stream.<br>
     * in case of an exception the error is logged and the limit is reported as not reached.
     *
     * @param value    byte
     * @param capacity the maximum capacity of the stream
     * @param out      stream
     * @param logger   to use
     * @return <code>true</code> if limit has been reached, and <code>false</code> otherwise.
     */
    static boolean writeByte(int value, int capacity, ByteArrayOutputStream out, Logger logger) {
        boolean limitReached = false;
        try {
            // The limit is reported only for a byte that did not fit, not at the moment the buffer
            // becomes exactly full.
            if (out.size() < capacity) {
                out.write(value);
            } else {
                limitReached = true;
            }
        } catch (Exception e) {
            logger.logWithThrowable('e', "Failed writing to stream", e);
        }
        return limitReached;
    }

    /**
     * writes a buffer of bytes to output stream.<br>
     * in case of an exception the error is logged and the limit is reported as not reached.<br>
     * if data exceeds the provided capacity, only the first data till limit is reached is copied.
     *
     * @param value    bytes to write
     * @param offset   offset in the <code>value</code> buffer
     * @param length   length of bytes copy
     * @param capacity the maximum capacity of the stream
     * @param out      stream
     * @param logger   to use
     * @return <code>true</code> if limit has been reached, and <code>false</code> otherwise.
     */
    static boolean writeBytes(byte[] value, int offset, int length, int capacity, ByteArrayOutputStream out, Logger logger) {
        try {
            // Example: capacity 4096, 4000 already stored, length 200. Then 96 bytes are written
            // and true is returned. At or above capacity the count is 0 or negative and nothing is
            // written.
            int numOfBytes2Write = Math.min(length, capacity - out.size());
            if (numOfBytes2Write > 0) {
                out.write(value, offset, numOfBytes2Write);
            }
            // True whenever at least one byte of this call was left out.
            return length > numOfBytes2Write;
        } catch (Exception e) {
            logger.logWithThrowable('e', "Failed writing to stream", e);
            return false;
        }
    }

    /**
     * Always a new single-value list, so any earlier values for the key are discarded.
     */
    static void putHeader(Map<String, List<String>> headers, String headKey, String headValue) {
        List<String> values = new ArrayList<String>();
        values.add(headValue);
        headers.put(headKey, values);
    }
}
