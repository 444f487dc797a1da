/*
 * Enum of four constants: Plan, Sim, Handset and Unknown.
 */
package com.mirodor.flagship.core.products.model;

public enum ProductType {
    Plan,
    Sim,
    Handset,
    Unknown
}
