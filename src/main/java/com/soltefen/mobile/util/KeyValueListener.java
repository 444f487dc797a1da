/*
 * Gets byte ranges of each key and value JsonScanner finds.
 */
package com.soltefen.mobile.util;

public interface KeyValueListener {

    void onKeyValue(int keyStart, int keyLen, int valueStart, int valueLen);

}
