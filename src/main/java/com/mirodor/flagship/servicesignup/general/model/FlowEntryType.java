/*
 * Four flow entry types; valueOf needs these exact mixed-case constant names.
 */
package com.mirodor.flagship.servicesignup.general.model;

public enum FlowEntryType {
   DevicePurchaseWebView,
   ByodImeiEntry,
   MDNExpires,
   Other
}
