/*
 * Lets the user choose their current carrier from a list and then opens account-number entry.
 * createIntent packs a phone number and a PortCarriers parcel. onCreate turns the parcel's carrier
 * list into picker items for the ListPickerActivity base. The bottom button reads the adapter's
 * selection and, only when both a carrier and a phone number exist, starts
 * PortAccountNumberEntryActivity in STANDARD mode with a new PortNumberInfo.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.mirodor.flagship.core.ui.listpicker.ListPickerActivity
import com.mirodor.flagship.core.ui.listpicker.ListPickerItem
import com.mirodor.flagship.servicesignup.portnumber.model.PortCarrierInfo
import com.mirodor.flagship.servicesignup.portnumber.model.PortCarriers
import com.mirodor.flagship.servicesignup.portnumber.model.PortNumberInfo
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.list_picker_activity.*
import timber.log.Timber

/**
 * Presents UI for selecting carrier from the given list of port carriers
 *
 * Screen flow: PortCarrierPickerActivity.onCreate ->
 * PortAccountNumberEntryActivity.onCreate
 *
 * @see PortAccountNumberEntryActivity
 *
 */
class PortCarrierPickerActivity : ListPickerActivity() {

    companion object {
        /**
         * The extra keys written here must match the ones onCreate reads; the carriers object
         * travels as a Parcelable.
         */
        fun createIntent(
            context: Context,
            phoneNumber: String,
            portCarriers: PortCarriers
        ) : Intent {
            val intent = Intent(context, PortCarrierPickerActivity::class.java)
            intent.putExtra("port_phone_number", phoneNumber)
            intent.putExtra("port_carrier_info_list", portCarriers)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setup stops when the activity is already finishing after the base onCreate.
        if (isFinishing) {
            return
        }

        window.statusBarColor = ContextCompat.getColor(this, R.color.statusBar)

        // set toolbar title
        val pickerTitle = getString(R.string.port_carrier_picker_toolbar_title)
        setToolbarTitle(pickerTitle)

        // config values based on intent data
                    val phoneNumber = intent.getStringExtra("port_phone_number")
                    // The phone number read just above may be null, since getStringExtra returns a
                    // nullable value. The carriers parcel is required, and the !! throws when it
                    // is missing.
                    val portCarrierInfoList: PortCarriers = intent
                        .getParcelableExtra<PortCarriers>("port_carrier_info_list")!!
                    updateItems(
                        portCarrierInfoList.portCarrierInfoList.toPickerItems(),
                    getSelectedPosition())

                    // The selection's value is cast safely to PortCarrierInfo. With no selection,
                    // a different value type or a null phone number, the click does nothing.
                    bottomButton.throttleClicks { _, _ ->
                        adapter.let { presenter ->
                            val selectedPortCarrier: PortCarrierInfo? =
                                        presenter.getSelectedItem()?.value as? PortCarrierInfo
                                    // The user must have selected an item from the list
                                    if (null != selectedPortCarrier && null != phoneNumber) {
                                        onCarrierSelected(phoneNumber, selectedPortCarrier)
                            }
                        }
        }
    }

    /**
     * Each carrier becomes one item labelled by operatorName and carrying the carrier itself as
     * its value, in list order. An empty list yields no items.
     */
    private fun List<PortCarrierInfo>.toPickerItems() : List<ListPickerItem> {
        val list : MutableList<ListPickerItem> = mutableListOf()
            this.forEach {
                list.add(ListPickerItem(it.operatorName, it))
            }
        return list
    }

    /**
     * The new PortNumberInfo holds only the phone number and carrier; the account number is added
     * on the next screen, which always opens in STANDARD mode.
     */
    private fun onCarrierSelected(phoneNumber: String, portCarrier: PortCarrierInfo) {
        Timber.d("[onCreate] user selected '$portCarrier'")
        val portNumberInfo = PortNumberInfo(phoneNumber, portCarrier)
                startActivity(
                    PortAccountNumberEntryActivity.createIntent(
                        this,
                        portNumberInfo,
                        PortScreenMode.STANDARD
                    )
                )
    }

}
