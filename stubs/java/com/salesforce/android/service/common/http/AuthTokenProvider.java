// Stand-in for the Salesforce Service SDK's AuthTokenProvider (no package registry serves the SDK): the app's
// source of the access token a Salesforce request carries, refreshed when the server refuses it.
package com.salesforce.android.service.common.http;

public interface AuthTokenProvider {
    boolean canRefresh();

    String getToken();

    String getTokenType();

    void refreshToken(ResponseSummary responseSummary);
}
