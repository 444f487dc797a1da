/*
 * Adds no members to AuthenticatedUser; gives it its own injection type.
 */
package com.mirodor.flagship.salesforce.model;

import com.salesforce.android.service.common.http.AuthenticatedUser;

public interface SalesforceAuthenticatedUser extends AuthenticatedUser {
}
