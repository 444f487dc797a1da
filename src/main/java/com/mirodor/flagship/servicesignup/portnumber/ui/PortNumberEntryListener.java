/*
 * Callbacks that port-number screens call at each step: input changed, port accepted with a
 * carrier, info loaded, next step, input error and general error. Every callback receives the
 * calling BaseActivity, and getScreenMode reports which PortScreenMode the listener handles. Port
 * activities receive sets of these listeners as their navigationSet.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui;

import com.mirodor.flagship.core.model.GeneralError;
import com.mirodor.flagship.servicesignup.portnumber.model.PortCarriers;
import com.mirodor.flagship.servicesignup.portnumber.model.PortNumberInfo;

public interface PortNumberEntryListener {



    /**
     * Returns STANDARD or ERROR_RECOVERY_MODAL.
     */
    public PortScreenMode getScreenMode();

    void onPortNumberChanged(BaseActivity activity, String portNumberInput);

    void onPortAccepted(BaseActivity activity, String portNumber, PortCarriers carrier);

    void onInfoLoaded(BaseActivity activity, PortNumberInfo portNumberInfo);

    void onNextStep(BaseActivity activity);

    void onInputError(BaseActivity activity, String error);

    void onGeneralError(BaseActivity activity, GeneralError errObj);

}
