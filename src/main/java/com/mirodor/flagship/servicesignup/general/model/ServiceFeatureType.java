/*
 * Two service feature types; valueOf needs these exact mixed-case constant names.
 */
package com.mirodor.flagship.servicesignup.general.model;

public enum ServiceFeatureType {
   FindImei,
   NetNeutrality
}
