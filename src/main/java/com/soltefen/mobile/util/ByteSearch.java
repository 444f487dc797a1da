package com.soltefen.mobile.util;

/**
 * Performs substring search of an array.
 */
public final class ByteSearch {

    /**
     * @param dataIn source data.
     * @param subSet bytes array to be searched.
     * @param start  the index we want to start searching from.
     * @param end    the index at which to stop searching.
     * @return the position of first index at which subSet was found inside the dataIn.
     */
    public static int indexOf(byte[] dataIn, byte[] subSet, int start, int end) {
        // Empty inputs, or a pattern longer than the data, return -1 without scanning.
        if (dataIn.length == 0 || subSet.length == 0 || subSet.length > dataIn.length) {
            return -1;
        }

        int indexOf = 0;

        // The caller must keep 0 <= start and end <= dataIn.length. end bounds only where a match
        // may begin.
        for (int i = start; i < end; i++) {
            if (dataIn[i] == subSet[indexOf]) {
                boolean found = true;
                for (int j = 0; j < subSet.length; ++j) {
                    // Checked against the whole array, so a match starting before end may extend
                    // past it.
                    if (dataIn.length <= i + j || dataIn[i + j] != subSet[j]) {
                        found = false;
                        break;
                    }
                }
                if (found) {
                    return i;
                }
            }
        }
        return -1;
    }

}
