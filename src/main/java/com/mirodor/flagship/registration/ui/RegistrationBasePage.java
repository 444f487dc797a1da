/*
 * Serializable PageTemplate subclass whose protected constructor always hands null to the
 * superclass constructor.
 */
package com.mirodor.flagship.registration.ui;

import com.mirodor.flagship.account.model.PageTemplate;

import java.io.Serializable;

public class RegistrationBasePage extends PageTemplate implements  Serializable {
    protected RegistrationBasePage() {
        super(null);
    }
}
