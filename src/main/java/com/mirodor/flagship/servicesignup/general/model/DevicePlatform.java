/*
 * Two device platforms; valueOf needs the exact mixed-case names iOS and Android.
 */
package com.mirodor.flagship.servicesignup.general.model;

public enum DevicePlatform {
   iOS,
   Android
}
