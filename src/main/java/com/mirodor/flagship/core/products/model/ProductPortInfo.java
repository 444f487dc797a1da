/*
 * Extends Product with the port number details as a PortNumberInfo.
 */
package com.mirodor.flagship.core.products.model;

import com.mirodor.flagship.servicesignup.portnumber.model.PortNumberInfo;

public interface ProductPortInfo extends Product {
    PortNumberInfo getPortInfo();
}
