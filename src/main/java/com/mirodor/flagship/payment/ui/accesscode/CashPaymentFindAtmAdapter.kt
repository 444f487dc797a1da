/*
 * Shows a list of ATM locations, highlights one selected row, and lets the user get directions to
 * a location. The adapter owns a copied list of locations. The selected row and the user's current
 * location are kept in the companion object, and each view holder reads them while it binds its
 * row. Tapping a row updates that shared selection, redraws every row and passes the item to the
 * listener. A long press goes to OnLocationLongClickListener instead. setCurrentLocation does not
 * refresh the list, so it only takes effect the next time rows are bound.
 */
package com.mirodor.flagship.payment.ui.accesscode

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.resources.ids.ViewIds
import com.google.android.gms.maps.model.LatLng
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.inflateLayout
import com.mirodor.flagship.core.util.makeInvisible
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.core.util.throttleViewClicks
import com.mirodor.flagship.payment.model.LocationsItem
import com.yahoo.harmony.R
import kotlinx.android.extensions.LayoutContainer

/**
 * The nullable context is used both for the highlight colours and to start the navigation
 * activity.
 */
class CashPaymentFindAtmAdapter(
    private val schedulerProvider: SchedulerProvider,
    private val context: Context?,
    private val layoutOnClick: OnLocationLongClickListener,
    private val listener: (LocationsItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        // Shared by all adapter instances and read by the view holders while binding
        private var selectedPosition: Int = 0
        /**
         * Only checked for null to decide whether distances are shown; its coordinates are never
         * read, because the distance text comes from each item.
         */
        private var currentLocation: LatLng? = null
    }

    /**
     * Filled by copying from the list given to setLocations, so later changes to the caller's list
     * do not affect the adapter.
     */
    private val locations: MutableList<LocationsItem> = mutableListOf()

    fun indexOfLocation(item: LocationsItem): Int {
        // Uses LocationsItem equality and returns -1 when the item is not in the list.
        return locations.indexOf(item)
    }

    fun setLocations(locations: List<LocationsItem>?) {
        // Resets the selection so the first row is highlighted after every new list; a null list
        // leaves the adapter empty.
        selectedPosition = 0
        this.locations.clear()
        locations?.let {
            this.locations.addAll(it)
        }
        notifyDataSetChanged()
    }

    fun selectPosition(position: Int): Boolean {
        // Always returns true; the full refresh is needed so the row that was highlighted before
        // is redrawn in the neutral colour.
        selectedPosition = position
        notifyDataSetChanged()
        return true
    }

    fun clearLocations() {
        // The selected position is left as it was, so a later list keeps the old index until
        // setLocations resets it.
        locations.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return locations.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AtmLocationViewHolder(
            parent.inflateLayout(R.layout.wellsfargo_atm_location_item),
            schedulerProvider,
            layoutOnClick,
            context
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = locations.getOrNull(position)
        // Only AtmLocationViewHolder rows are bound; any other holder type is left unchanged.
        when (holder) {
            is AtmLocationViewHolder -> holder.bindLocation(item!!, listener, position, this)
        }
    }

    class AtmLocationViewHolder(
        override val containerView: View,
        private val schedulerProvider: SchedulerProvider,
        private val layoutOnClick: OnLocationLongClickListener,
        private val context: Context?
    ) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        private val directionTextView: TextView = containerView.findViewById(ViewIds.directiontextview)
        private val addressLineTextView: TextView = containerView.findViewById(ViewIds.addresslinetextview)
        private val cityStatecodePostalcodeTextView: TextView = containerView.findViewById(ViewIds.citystatecodepostalcodetextview)
        private val totalDistanceTextView: TextView = containerView.findViewById(ViewIds.totaldistancetextview)
        private val layoutFindatmItem: ConstraintLayout = containerView.findViewById(ViewIds.layout_findatm_item)

        private fun launchNavigation(latitude: String, longitude: String) {
            // With latitude "37.77" and longitude "-122.41" this builds
            // "google.navigation:q=37.77,-122.41", and setPackage sends it to the Google Maps app
            // only; nothing happens when context is null.
            val uri = "google.navigation:q=$latitude,$longitude"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            intent.setPackage("com.google.android.apps.maps")
            context?.startActivity(intent)
        }

        fun bindLocation(
            locationItem: LocationsItem,
            listener: (LocationsItem) -> Unit,
            position: Int,
            cashPaymentFindAtmAdapter: CashPaymentFindAtmAdapter
        ) {
            // Both branches set all three colours because holders are recycled; without the else
            // branch, a reused row could keep the blue highlight.
            if (selectedPosition == position) {
                addressLineTextView.setTextColor(context!!.getColor(R.color.blue))
                cityStatecodePostalcodeTextView.setTextColor(context.getColor(R.color.blue))
                containerView.findViewById<TextView>(ViewIds.locationnametextview).setTextColor(context.getColor(R.color.blue))
            } else {
                addressLineTextView.setTextColor(context!!.getColor(R.color.neutral90))
                cityStatecodePostalcodeTextView.setTextColor(context.getColor(R.color.neutral90))
                containerView.findViewById<TextView>(ViewIds.locationnametextview).setTextColor(context.getColor(R.color.neutral90))
            }
            containerView.findViewById<TextView>(ViewIds.locationnametextview).text = locationItem?.locationName
            addressLineTextView.text = locationItem?.address?.addressLine1
            cityStatecodePostalcodeTextView.text = "${locationItem?.address?.city} ${locationItem?.address?.stateCode} ${locationItem?.address?.postalCode}"

            // Puts one "day status" entry on each line, so entries ("Mon","8pm") and ("Tue","9pm")
            // give "Mon 8pm\nTue 9pm". The blank check stops a newline from being added before the
            // first entry. The lobby hours label is shown and hidden together with the cutoff
            // text.
            if (locationItem.atmDepositCutoffs != null && !locationItem.atmDepositCutoffs?.atmDepositCutoff.isNullOrEmpty()) {
                var cutoffString = ""
                locationItem.atmDepositCutoffs?.atmDepositCutoff?.forEach {
                    if (cutoffString.isNotBlank()) {
                        cutoffString = "$cutoffString\n${it.day} ${it.status}"
                    } else {
                        cutoffString = "$cutoffString${it.day} ${it.status}"
                    }
                }
                containerView.findViewById<TextView>(ViewIds.atmcutofftimetextview).text = cutoffString
                containerView.findViewById<TextView>(ViewIds.atmcutofftimetextview).showView()
                containerView.findViewById<TextView>(ViewIds.lobbyhourstextview).showView()
            } else {
                containerView.findViewById<TextView>(ViewIds.lobbyhourstextview).hideView()
                containerView.findViewById<TextView>(ViewIds.atmcutofftimetextview).hideView()
            }

            // makeInvisible is used instead of hideView when there is no location, so the distance
            // view's slot stays in the layout.
            if (currentLocation != null) {
                totalDistanceTextView.text = "${locationItem.distance} mi"
                totalDistanceTextView.showView()
            } else {
                totalDistanceTextView.makeInvisible()
            }

            containerView.findViewById<TextView>(ViewIds.locationnametextview).text = locationItem?.locationName
            directionTextView.throttleViewClicks(schedulerProvider) {
                launchNavigation(locationItem.geoLocation.latitude, locationItem.geoLocation.longitude)
            }
            // Captures the position at bind time, writes it to the shared selection, redraws all
            // rows so the highlight moves, and then reports the item.
            layoutFindatmItem.throttleViewClicks(schedulerProvider) {
                selectedPosition = position
                cashPaymentFindAtmAdapter.notifyDataSetChanged()
                listener(locationItem)
            }

            // setOnLongClickListener replaces the listener from this holder's previous item.
            // Returning true consumes the long press.
            layoutFindatmItem.setOnLongClickListener {
                layoutOnClick.onLocationLongClick(locationItem)
                true
            }
        }
    }

    /**
     * Lets the host react to a long press on a location, separately from the tap listener passed
     * to the constructor.
     */
    interface OnLocationLongClickListener {
        fun onLocationLongClick(locationsItem: LocationsItem)
    }

    /**
     * Stores the location in the companion object, so every adapter instance sees it; call
     * notifyDataSetChanged or setLocations afterwards to update distances already on screen.
     */
    fun setCurrentLocation(currentLoc: LatLng?) {
        currentLocation = currentLoc
    }
}
