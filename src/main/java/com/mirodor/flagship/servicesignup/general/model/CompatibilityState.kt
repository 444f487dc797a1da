/*
 * Maps each compatibility outcome to a short status code and whether it counts as compatible.
 */
package com.mirodor.flagship.servicesignup.general.model

enum class CompatibilityState (var state: String, var isCompatible: Boolean) {
    CanCompatibility("Y", true),
    NMICompatibility("NMI", false),
    NotCompatibility("N", false);
}
