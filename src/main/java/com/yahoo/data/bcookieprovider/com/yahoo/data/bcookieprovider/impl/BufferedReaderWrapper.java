package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Makes the UTF-8 line reader the disk cache reads its files with.
 */
public class BufferedReaderWrapper {
    public BufferedReader getBufferedReader(InputStream in) {
        return new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
}
