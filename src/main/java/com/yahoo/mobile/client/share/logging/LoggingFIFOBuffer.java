package com.yahoo.mobile.client.share.logging;

import java.util.ArrayDeque;

/**
 * In-memory log: the newest records, dropping the oldest once their total length passes the max size.
 */
public class LoggingFIFOBuffer {
    private final int maxSize;
    private final ArrayDeque<String> records = new ArrayDeque<>();
    private int size;

    public LoggingFIFOBuffer(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized void addLogRecord(long timeMillis, char level, String tag, String message) {
        String record = timeMillis + " " + level + "/" + tag + ": " + message;
        records.addLast(record);
        size += record.length();
        while (size > maxSize && !records.isEmpty()) {
            size -= records.removeFirst().length();
        }
    }

    @Override
    public synchronized String toString() {
        StringBuilder out = new StringBuilder();
        for (String record : records) {
            out.append(record).append('\n');
        }
        return out.toString();
    }
}
