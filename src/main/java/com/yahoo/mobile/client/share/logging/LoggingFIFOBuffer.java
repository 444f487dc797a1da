package com.yahoo.mobile.client.share.logging;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Locale;

/**
 * In-memory log of the latest records, at most maxSize characters in all: the oldest records
 * are dropped first.
 */
public class LoggingFIFOBuffer {
    private final int maxSize;
    private final ArrayDeque<String> records = new ArrayDeque<>();
    private int size;

    public LoggingFIFOBuffer(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized void addLogRecord(long time, char level, String tag, String msg) {
        String record = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time))
                + " " + level + "/" + tag + ": " + msg + "\n";
        records.addLast(record);
        size += record.length();
        while (size > maxSize && !records.isEmpty()) {
            size -= records.removeFirst().length();
        }
    }

    public synchronized String readLogs() {
        StringBuilder out = new StringBuilder(size);
        for (String record : records) {
            out.append(record);
        }
        return out.toString();
    }

    public byte[] readLogBytes() {
        return readLogs().getBytes(StandardCharsets.UTF_8);
    }
}
