/*
 * Handles port-entry events for the ERROR_RECOVERY_MODAL mode by acting on the given activity in
 * place. General errors are shown on that activity, input errors and number changes rewrite its
 * title and subtitle, and the next step finishes it.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui

import android.widget.TextView
import com.mirodor.flagship.R
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.showGeneralError
import com.mirodor.flagship.core.util.TextViewHelper
import com.mirodor.flagship.servicesignup.portnumber.model.PortCarriers
import com.mirodor.flagship.servicesignup.portnumber.model.PortNumberInfo

object PortNumberStepOneFactory : PortNumberEntryListener {
    override fun getScreenMode() = PortScreenMode.ERROR_RECOVERY_MODAL

    override fun onGeneralError(activity: BaseActivity, error: GeneralError){
        activity.showGeneralError(error)
    }

    override fun onInputError(activity: BaseActivity, tittle:String){
        activity.findViewById<TextView>(R.id.titleText).text = tittle
        // Only the title is refreshed after its text changes. The subtitle update below does no
        // refresh.
        TextViewHelper.refresh(activity.findViewById<TextView>(R.id.titleText))
    }

    override fun onNextStep(activity: BaseActivity){
        activity.finish()
    }

    /**
     * Loaded info and an accepted port are both ignored in this mode, so neither one opens another
     * screen.
     */
    override fun onInfoLoaded(activity: BaseActivity, portNumberInfo: PortNumberInfo) {
    }


    override fun onPortNumberChanged(activity: BaseActivity, subTittle: String) {
        activity.findViewById<TextView>(R.id.subTitle).text = subTittle
    }

    override fun onPortAccepted(activity: BaseActivity, phoneNumber: String, portCarriers: PortCarriers) {
    }

}
