package com.yahoo.mobile.client.share.logging;

import com.yahoo.mobile.client.share.util.Util;

/**
 * POJO (Plain-Old-Java-Object) class used to transmit logging content to other apps. Usually
 * will include a key/value pair and a signature
 */
public class Content {
    private String keyValuePair = null;
    private String signature = null;

    /**
     * Leaves both fields null until the setters run, so getKeyValuePair may return null only for
     * objects built this way.
     */
    public Content() {};

    /**
     * Method to return the key/value pair string
     * @return the key/value pair string
     */
    public String getKeyValuePair() {
        return keyValuePair;
    }

    /**
     * Method to return the signature string associated with the current log content
     * @return the signature string
     */
    public String getSignature() {
        return signature;
    }

    /**
     * Method to set the key/value pair string
     * @param keyValuePair key/value pair string
     */
    public void setKeyValuePair(String keyValuePair) {
        // Null or empty values are rejected, so the key/value pair is never blank once set. The
        // signature has no such check and may be null or empty.
        if (Util.isEmpty(keyValuePair)) {
            throw new IllegalArgumentException("The keyValuePair parameter can not be null or empty.");
        }

        this.keyValuePair = keyValuePair;
    }

    /**
     * Method to set the signature string
     * @param signature signature string
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Constructor
     * @param keyValuePair key/value pair
     * @param signature signature String
     */
    public Content(String keyValuePair, String signature) {
        // Same rule as setKeyValuePair. The two fields are only assigned after the check passes,
        // so a rejected call sets neither.
        if (Util.isEmpty(keyValuePair)) {
            throw new IllegalArgumentException("The keyValuePair parameter can not be null or empty.");
        }
        this.keyValuePair = keyValuePair;
        this.signature = signature;
    }
}
