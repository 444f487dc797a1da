/*
 * Exposes the availability graph's single entry point, an AvailabilityPoller.
 */
package com.salesforce.android.sos.availability;

interface AvailabilityComponent {
    AvailabilityPoller getPoller();
}
