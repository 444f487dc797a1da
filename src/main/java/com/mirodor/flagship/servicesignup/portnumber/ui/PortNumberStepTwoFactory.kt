package com.mirodor.flagship.servicesignup.portnumber.ui

import android.content.Intent
import android.widget.TextView
import com.mirodor.flagship.R
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.servicesignup.portnumber.model.PortCarriers
import com.mirodor.flagship.servicesignup.portnumber.model.PortNumberInfo

/**
 * Listener for STANDARD mode. Errors open a separate error screen, loaded info goes on to the next
 * port field (PIN, ZIP, then the confirmation), and an accepted port goes on to the carrier picker.
 */
object PortNumberStepTwoFactory : PortNumberEntryListener {
    override fun getScreenMode() = PortScreenMode.STANDARD

    override fun onGeneralError(activity: BaseActivity, error: GeneralError){
        activity.startActivity(PortNumberErrorActivity.createIntent(activity))
    }

    override fun onInputError(activity: BaseActivity, tittle:String){
        activity.findViewById<TextView>(R.id.titleText).text = tittle
    }

    override fun onNextStep(activity: BaseActivity){
        // Goes back instead of closing the activity.
        activity.navigateBack()
    }

    override fun onInfoLoaded(activity: BaseActivity, portNumberInfo: PortNumberInfo) {
        // Account number, then PIN, then ZIP, then the confirmation.
        activity.startActivity(when (activity) {
            is PortPinNumberEntryActivity -> PortZipCodeEntryActivity.createIntent(activity, portNumberInfo, PortScreenMode.STANDARD)
            is PortZipCodeEntryActivity -> Intent(activity, PortConfirmationActivity::class.java)
                .putExtra(PortConfirmationActivity.PORT_NUMBER, portNumberInfo.phoneNumber)
            else -> PortPinNumberEntryActivity.createIntent(activity, portNumberInfo, PortScreenMode.STANDARD)
        })
    }


    override fun onPortNumberChanged(activity: BaseActivity, subTittle: String) {
        activity.findViewById<TextView>(R.id.subTitle).text = subTittle
    }

    override fun onPortAccepted(activity: BaseActivity, phoneNumber: String, portCarriers: PortCarriers) {
        activity.startActivity(PortCarrierPickerActivity.createIntent(activity, phoneNumber, portCarriers))
    }
}
