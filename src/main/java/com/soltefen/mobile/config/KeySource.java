/*
 * Supplies a key string on demand; implementers decide how it is produced.
 */
package com.soltefen.mobile.config;

public interface KeySource {

    String getKey();

}
