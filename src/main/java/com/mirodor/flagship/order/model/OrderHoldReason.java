/*
 * Five hold reasons for an order, from NONE through UNKNOWN.
 */
package com.mirodor.flagship.order.model;

public enum OrderHoldReason {
  NONE,
  DAMAGE,
  ANTI_THEFT,
  PENDING,
  UNKNOWN
}
