/*
 * Two constants that tell account-number input apart from PIN input.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui;

public enum  PortInputType{
    ACCOUNT_NUMBER,
    PIN_NUMBER
}
