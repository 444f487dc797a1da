/*
 * Three number port types, including UNKNOWN beside the port and new cases.
 */
package com.mirodor.flagship.servicesignup.general.model;

public enum NumberPortType {
   PORT_NUMBER,
   NEW_NUMBER,
   UNKNOWN
}
