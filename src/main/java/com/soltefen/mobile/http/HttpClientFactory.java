/*
 * Creates an HttpClient for a given validation mode and an optional certificate asset name.
 */
package com.soltefen.mobile.http;

public interface HttpClientFactory {
    HttpClient createClient(boolean certValidation, String certificateAsset);
}
