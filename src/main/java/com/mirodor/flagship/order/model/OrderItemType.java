/*
 * Ten kinds of order line item, including an UNKNOWN value.
 */
package com.mirodor.flagship.order.model;

public enum OrderItemType {
  HANDSET,
  UNKNOWN,
  SIM,
  SHIPPING,
  FINANCING,
  INSURANCE,
  RETURNSHIPPING,
  REFERRAL,
  PROMOTIONS,
  FEATURE
}
