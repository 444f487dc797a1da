/*
 * Marker type for analytics actions; it declares no members of its own.
 */
package com.mirodor.flagship.core.analytics.events;

public interface Action {  }
