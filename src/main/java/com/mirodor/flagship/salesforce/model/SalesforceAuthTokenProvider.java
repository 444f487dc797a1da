/*
 * Adds no members to AuthTokenProvider; gives it its own injection type.
 */
package com.mirodor.flagship.salesforce.model;

import com.salesforce.android.service.common.http.AuthTokenProvider;

public interface SalesforceAuthTokenProvider extends AuthTokenProvider {
}
