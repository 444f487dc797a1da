/*
 * Callback that receives a ReportTransport and returns a boolean outcome.
 */
package com.soltefen.mobile.config;

public interface RequestCallback {

    boolean accept(ReportTransport transport);

}
