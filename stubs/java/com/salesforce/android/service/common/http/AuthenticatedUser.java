// Stand-in for the Salesforce Service SDK's AuthenticatedUser (no package registry serves the SDK): the user a
// Salesforce request is made for.
package com.salesforce.android.service.common.http;

public interface AuthenticatedUser {
    String getUserId();
}
