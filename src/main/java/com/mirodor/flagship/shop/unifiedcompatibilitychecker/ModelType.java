/*
 * Two model kinds, carrier or phone, with no attached data.
 */
package com.mirodor.flagship.shop.unifiedcompatibilitychecker;

public enum ModelType {
  CarrierModel,
  PhoneModel
}
