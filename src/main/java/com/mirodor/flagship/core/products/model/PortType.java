/*
 * Enum of three constants, with Unknown alongside NewNumber and PortNumber.
 */
package com.mirodor.flagship.core.products.model;

public enum PortType {
    NewNumber,
    PortNumber,
    Unknown
}
