/*
 * Keeps two separate ring logs of timestamped messages in one fixed-size byte buffer whose bytes
 * are also the saved format. The no-argument constructor builds a zeroed direct buffer.
 * addBreadcrumb and addBreadcrumb2 append to it, each through its own Breadcrumbs view of one
 * index, wrapped flag and entry region. The File constructor reloads the same layout into a heap
 * buffer and leaves it null if the length, magic or either index is invalid. toString lists each
 * log oldest first; reads and writes all move the buffer's shared position, so they run
 * synchronized.
 */
package com.yahoo.mobile.client.share.crashmanager;

import com.yahoo.mobile.client.crashmanager.utils.Log;
import com.yahoo.mobile.client.crashmanager.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Manages a fixed size buffer for a record of breadcrumb messages.
 * The first 4 characters contain the magic string "YCMB".
 * The position of the data in the rest of the buffer is as follows:
 *
 * <tt><pre>
 *  POS    LEN  DATA
 * ------ ----- ------------------------------------------
 * [0- 8]    4  magic string "YCMB" (2 bytes per character)
 * [8-10]    2  mBreadcrumbs1.index: 0 - (MAX_BREADCRUMBS-1)
 *[10-12]    2  mBreadcrumbs2.index: 0 - (MAX_BREADCRUMBS-1)
 *[12-13]    1  mBreadcrumbs1.wrapped flag
 *[13-14]    1  mBreadcrumbs2.wrapped flag
 *[14-  ]  255  mBreadcrumbs1 entries of 512 bytes each
 *[  -  ]  255  mBreadcrumbs2 entries of 512 bytes each
 *
 * Each entry holds an 8 byte timestamp, a 4 byte message length
 * and up to MAX_BREADCRUMB_CHARS characters (2 bytes each).
 * </pre></tt>
 */
class YCrashBreadcrumbs {

    private static final byte TRUE = 1;

    private static final byte FALSE = 0;

    private static final int INDEX_SIZE = 2;

    private static final int WRAPPED_SIZE = 1;

    private static final int MAX_BREADCRUMBS = 255;

    /**
     * 250 characters at 2 bytes each, plus the 8-byte timestamp and 4-byte length, fill exactly
     * one entry: 8 + 4 + 500 = 512.
     */
    private static final int MAX_BREADCRUMB_CHARS = 250;

    private static final int BREADCRUMB_SIZE = 512;

    private static final String TIMESTAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private static final char[] MAGIC = { 'Y', 'C', 'M', 'B' };

    private static final String MAGIC_STRING = new String(MAGIC);

    /**
     * Each offset sets pos to the previous offset plus that field's size, so the declarations must
     * stay in layout order. The header ends at 14, log 2 starts at 14 + 255 * 512 = 130574, and
     * BUFFER_SIZE is 261134.
     */
    private static int pos = 0;

    private static final int INDEX1_POS = pos = (MAGIC.length * 2);

    private static final int INDEX2_POS = pos = (INDEX1_POS + INDEX_SIZE);

    private static final int WRAPPED1_POS = pos = (INDEX2_POS + INDEX_SIZE);

    private static final int WRAPPED2_POS = pos = (WRAPPED1_POS + WRAPPED_SIZE);

    private static final int BREADCRUMBS1_POS = pos = WRAPPED2_POS + 1;

    private static final int BREADCRUMBS2_POS = pos = BREADCRUMBS1_POS + (MAX_BREADCRUMBS * BREADCRUMB_SIZE);

    private static final int BUFFER_SIZE = pos = BREADCRUMBS2_POS + (MAX_BREADCRUMBS * BREADCRUMB_SIZE);

    private ByteBuffer mBuffer;

    /**
     * The final fields are absolute byte offsets into the shared buffer; index and wrapped mirror
     * the header and are written back after every append.
     */
    private static final class Breadcrumbs {

        final int indexPos;

        final int wrappedPos;

        final int breadcrumbsPos;

        short index;

        boolean wrapped;

        private Breadcrumbs(final int indexPos, final int wrappedPos, final int breadcrumbsPos) {
            this.indexPos = indexPos;
            this.wrappedPos = wrappedPos;
            this.breadcrumbsPos = breadcrumbsPos;
        }

        private void getBreadcrumb(final ByteBuffer buffer, final int index, final SimpleDateFormat sdf, final StringBuilder builder) {
            // Each breadcrumb entry is stored in the following format:
            // 8 bytes for the timestamp
            // 4 bytes for the length of the message
            // MAX_BREADCRUMB_CHARS * 2 bytes for the message
            ((Buffer) buffer).position(breadcrumbsPos + (index * BREADCRUMB_SIZE));
            long ts = buffer.getLong();
            int len = buffer.getInt();
            // The char view starts after the 12 bytes just read, so limit(len) keeps only the
            // stored characters.
            String s = ((Buffer) buffer.asCharBuffer()).limit(len).toString();
            builder.append(sdf.format(ts)).append(": ").append(s).append("\n");
        }

        private void getBreadcrumbs(final ByteBuffer buffer, final SimpleDateFormat sdf, final StringBuilder builder) {
            // Reads oldest first: once wrapped, slots index..254 are older than 0..index-1. For
            // index 3 after a wrap this prints 3 to 254, then 0 to 2.
            if (wrapped) {
                // first portion is from 'index' position to MAX_BREADCRUMBS
                for (int x = index; x < MAX_BREADCRUMBS; x++) {
                    getBreadcrumb(buffer, x, sdf, builder);
                }
            }
            // second portion is from start to 'index'
            for (int x = 0; x < index; x++) {
                getBreadcrumb(buffer, x, sdf, builder);
            }
        }

        private void putBreadcrumb(final ByteBuffer buffer, final String crumb) {
            final long ts = System.currentTimeMillis();
            // Longer messages are cut to 250 characters.
            final int len = Math.min(crumb.length(), MAX_BREADCRUMB_CHARS);
            ((Buffer) buffer).position(breadcrumbsPos + (index * BREADCRUMB_SIZE));
            buffer.putLong(ts).putInt(len);
            buffer.asCharBuffer().put(crumb, 0, len);
            // Writing slot 254 moves index to 255, which resets it to 0 and sets wrapped, so the
            // next write overwrites the oldest entry.
            if (++index >= MAX_BREADCRUMBS) {
                index = 0;
                wrapped = true;
            }
            // Absolute puts rewrite the header after every append, so the buffer is a complete
            // snapshot at any moment.
            buffer.putShort(indexPos, index);
            buffer.put(wrappedPos, (wrapped ? TRUE : FALSE));
        }

        private boolean readBuffer(final ByteBuffer buffer) {
            index = buffer.getShort(indexPos);
            wrapped = buffer.get(wrappedPos) == TRUE;
            // A corrupt file can hold a negative short or a value of 255 or more, which fails this
            // range check.
            return index >= 0 && index < MAX_BREADCRUMBS;
        }
    }

    private YCrashBreadcrumbs.Breadcrumbs mBreadcrumbs1 = new Breadcrumbs(INDEX1_POS, WRAPPED1_POS, BREADCRUMBS1_POS);

    private YCrashBreadcrumbs.Breadcrumbs mBreadcrumbs2 = new Breadcrumbs(INDEX2_POS, WRAPPED2_POS, BREADCRUMBS2_POS);

    /**
     * Constructs an empty breadcrumbs buffer.
     */
    YCrashBreadcrumbs() {
        // A new direct buffer is zero-filled, so both logs start at index 0, unwrapped; only the
        // magic needs writing.
        mBuffer = ByteBuffer.allocateDirect(BUFFER_SIZE);
        Log.debug("YCrashBreadcrumbs buffer capacity=%s", mBuffer.capacity());
        mBuffer.asCharBuffer().put(MAGIC);
    }

    synchronized void addBreadcrumb(final String breadcrumb) {
        mBreadcrumbs1.putBreadcrumb(mBuffer, breadcrumb);
    }

    synchronized void addBreadcrumb2(final String breadcrumb) {
        mBreadcrumbs2.putBreadcrumb(mBuffer, breadcrumb);
    }

    Buffer getBuffer() {
        return mBuffer;
    }

    @Override
    public synchronized String toString() {
        if (mBuffer == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        SimpleDateFormat sdf = new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.US);
        builder.append("(Buffer 1):\n");
        mBreadcrumbs1.getBreadcrumbs(mBuffer, sdf, builder);
        builder.append("\n(Buffer 2):\n");
        mBreadcrumbs2.getBreadcrumbs(mBuffer, sdf, builder);
        return builder.toString();
    }

    YCrashBreadcrumbs(File file) throws FileNotFoundException {
        Log.debug("YCrashBreadcrumbs from %s", file);
        mBuffer = ByteBuffer.allocate(BUFFER_SIZE);
        // A missing file reports length 0 and fails here with a log entry instead of an exception.
        if (file.length() != mBuffer.capacity()) {
            Log.error("YCrashBreadcrumbs invalid file length %s != %s", file.length(), mBuffer.capacity());
            mBuffer = null;
            return;
        }
        final FileInputStream stream = new FileInputStream(file);
        final FileChannel channel = stream.getChannel();
        int rc = 0;
        try {
            // A short read or an IOException leaves rc below capacity, and the buffer is discarded
            // below.
            rc = channel.read(mBuffer);
        } catch (IOException ex) {
            Log.exception(ex, "while reading breadcrumbs");
        }
        Util.safeClose(channel);
        Util.safeClose(stream);
        if (rc != mBuffer.capacity()) {
            Log.error("YCrashBreadcrumbs unexpected read size %s != %s", rc, mBuffer.capacity());
            mBuffer = null;
            return;
        }
        ((Buffer) mBuffer).position(0);
        String magic = ((Buffer) mBuffer.asCharBuffer()).limit(MAGIC.length).toString();
        if (!magic.equals(MAGIC_STRING)) {
            Log.error("YCrashBreadcrumbs invalid magic: '%s'", magic);
            mBuffer = null;
        }
        else if (!mBreadcrumbs1.readBuffer(mBuffer)) {
            Log.error("YCrashBreadcrumbs invalid index1: '%s'", mBreadcrumbs1.index);
            mBuffer = null;
        }
        else if (!mBreadcrumbs2.readBuffer(mBuffer)) {
            Log.error("YCrashBreadcrumbs invalid index2: '%s'", mBreadcrumbs2.index);
            mBuffer = null;
        }
    }
}
