/*
 * Queries about a service's process and its manifest metadata.
 */
package com.soltefen.mobile.config;

public interface ServiceMetadata {

    boolean isSeparateProcess();

    String getProcessName();

    Object getMetaData(String key);

    Object getMetaDataOrDefault(String key, Object value);

}
