/*
 * Shows nearby ATMs on a Google map and in a list, found either from the device's location or from
 * a typed zip code. onViewReady builds a GoogleApiClient and calls refreshLocation(true), which
 * asks for permission or location settings before connecting. onConnected starts fused location
 * updates, and each fix in onLocationChanged asks the view model for locations. Results come back
 * through the LiveData observed in initViews and reach handleLocationsState, which sorts them by
 * distance, fills the adapter and redraws the markers. The markers map links each LocationsItem to
 * its map marker, so selecting a row or tapping a marker highlights the other.
 */
package com.mirodor.flagship.payment.ui.accesscode

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.mirodor.flagship.core.permissions.PermissionHandler
import com.mirodor.flagship.core.permissions2.PermissionCallback
import com.mirodor.flagship.core.permissions2.PermissionRequestInfo
import com.mirodor.flagship.core.permissions2.PermissionResult
import com.mirodor.flagship.core.permissions2.PermissionType
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.util.DistanceCalculator
import com.mirodor.flagship.core.util.KeyboardUtils
import com.mirodor.flagship.payment.model.LocationsItem
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.cash_payment_findatm.*
import timber.log.Timber

class FindAtmFragment : BaseFragment(),
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    LocationListener,
    TextView.OnEditorActionListener,
    CashPaymentFindAtmAdapter.OnLocationLongClickListener , GoogleMap.OnMarkerClickListener{

    override fun getLayoutResId() = R.layout.cash_payment_findatm
    override fun getScrollTargetId(): Int = R.id.rootConstraintLayout

    /**
     * Draws the drawable into an ARGB_8888 bitmap at its intrinsic size so the map can use it as a
     * marker icon. Returns null when the resource cannot be loaded.
     */
    private fun createMarkerIcon(context: Context, drawableRes: Int): BitmapDescriptor? {
        val vectorDrawable = ContextCompat.getDrawable(context, drawableRes) ?: return null
        // A drawable's bounds start empty, so without this call draw() would paint nothing onto
        // the bitmap.
        vectorDrawable.setBounds(0, 0,
            vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight
        )
        val bitmap = Bitmap.createBitmap(
            vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        vectorDrawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    companion object {
        private const val BUNDLE_ZIP_CODE = "ZIP_CODE"

        /**
         * The zip code may be null. onFragmentCreated reads it back and turns null into "".
         */
        fun newInstance(zipCode: String?): Fragment {
            return FindAtmFragment().also {
                val args = Bundle()
                args.putString(BUNDLE_ZIP_CODE, zipCode)
                it.arguments = args
            }
        }
    }

    /**
     * Resolved on first access, so viewModelFactory is only read at that point, not when the
     * fragment is constructed.
     */
    private val viewModel: CashPaymentViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[CashPaymentViewModel::class.java]
    }

    private var locationManager: LocationManager? = null
    private var locationAdapter: CashPaymentFindAtmAdapter? = null
    /**
     * Stays null until the first location fix. While it is null, sortByDistance leaves results in
     * their received order.
     */
    private var userLatLng: LatLng? = null
    private var googleMap: GoogleMap? = null

     /**
      * Must be assigned before onViewReady, because refreshLocation reads it straight away.
      */
     lateinit var permissionsHelper: PermissionHandler

    // google maps api objects
    private var googleApiClient: GoogleApiClient? = null
    private var locationRequest: LocationRequest? = null
    /**
     * Both intervals are 30 seconds, so updates are requested no more often than every 30 s.
     */
    private val locationUpdateInterval : Long = 30 * 1000
    private val locationFastestInterval : Long = 30 * 1000

    /**
     * Used only as the search fallback when the location permission is denied.
     */
    private var zipCode: String = ""

    private val permissionRequest = PermissionRequestInfo(
        PermissionType.ACCESS_FINE_LOCATION, PermissionCallback.GPS_LOCATION)

    /**
     * Cleared together with the map in clearMap and refilled by addMarkers, so lookups only find
     * items that are currently drawn.
     */
    private val markers = hashMapOf<LocationsItem, Marker>()

    /**
     * The dialog does not block, so when location is off this still returns false. The connection
     * then waits for onFragmentResumed after the user comes back from settings.
     */
    private fun isLocationEnabledOrPrompt() : Boolean {
        if (!isLocationProviderEnabled())
            showLocationSettingsDialog()

        return isLocationProviderEnabled()
    }

    private fun hasLocationPermission() : Boolean {
        return permissionsHelper.isGranted(permissionRequest.type)
    }

    /* It prompts user permission and location settings */
    private fun refreshLocation(requestLocation: Boolean) {
        // Truth table: without permission and requestLocation true, ask for permission. With
        // permission, check the providers and connect whatever requestLocation is. Without
        // permission and requestLocation false, do nothing.
        when {
            !hasLocationPermission() && requestLocation ->
                requestLocationPermission()

            hasLocationPermission() || requestLocation ->
                if (isLocationEnabledOrPrompt())
                    googleApiClient?.connect()
        }
    }

    /**
     * The markers map is only cleared when the map exists, which keeps it in step with what is
     * drawn.
     */
    private fun clearMap() {
        googleMap?.let {
            it.clear()
            markers.clear()
        }
    }

    private fun setupRecyclerView() {
        // Tapping a row centres the map on that ATM and opens its marker's info window if one is
        // drawn.
        locationAdapter = CashPaymentFindAtmAdapter(schedulerProvider, context,this){ locationsItem ->
            moveCameraTo(locationsItem)
            markers[locationsItem]?.showInfoWindow()
        }
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        with(locationListRecyclerView) {
            this.layoutManager = layoutManager
            this.adapter = locationAdapter
        }
    }
    /**
     * Set by initLocationServices and needed later by the settings dialog and by marker icon
     * creation.
     */
    lateinit var activityContext: Context
    private fun initLocationServices(context: Context) {
        activityContext = context

        // The builder only registers this fragment for callbacks. Connecting happens later,
        // through refreshLocation or onFragmentResumed.
        googleApiClient = with(GoogleApiClient.Builder(activityContext)) {
            addConnectionCallbacks(this@FindAtmFragment)
            addOnConnectionFailedListener(this@FindAtmFragment)
            addApi(LocationServices.API)
            build()
        }

        // Runs before getMapAsync delivers the map, so an early fix may find googleMap null and
        // skip the camera move.
        refreshLocation(true)

        zipCodeTextView.setOnEditorActionListener(this@FindAtmFragment)
        zipCodeTextView
            .addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Emptying the zip field falls back to location-based results, but only if
                // permission is already granted.
                if (TextUtils.isEmpty(s)) {
                    refreshLocation(false)

                    // When the user deletes the zip code, clear the list from previous data
                    locationAdapter?.clearLocations()
                }
            }
        })
        // Setup the Map
        val supportMapFragment = childFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment?
        supportMapFragment?.getMapAsync { googleMap ->
            this.googleMap = googleMap!!
            // Markers are tagged with their LocationsItem in addMarkers, and onMarkerClick relies
            // on that tag.
            with(googleMap) {
                uiSettings?.isMyLocationButtonEnabled = true
                setOnMarkerClickListener(this@FindAtmFragment)
            }
        }
    }

    private fun isLocationProviderEnabled(): Boolean {
        val locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        this.locationManager = locationManager

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(
            LocationManager.NETWORK_PROVIDER)
    }

    private fun handleLocationsState(state: LocationsState) {
        when (state) {
            LocationsState.Idle -> {
                //Do Nothing
            }
            is LocationsState.LocationList -> {
                // The adapter is created on the first result list rather than during view setup.
                if (locationAdapter == null) {
                    setupRecyclerView()
                }

                val aroundByDistance = sortByDistance(state.locations.locationResponse.locations)

                // For zip searches userLatLng may be null, and the adapter receives that null.
                locationAdapter?.setCurrentLocation(userLatLng)
                locationAdapter?.setLocations(aroundByDistance)

                // The first item is the nearest once sorted. The old markers are cleared before
                // the new ones are added, so markers from a previous search never linger.
                if (aroundByDistance.isNotEmpty()) {
                    moveCameraTo(aroundByDistance[0])
                    clearMap()
                    addMarkers(aroundByDistance)
                    markers[aroundByDistance[0]]?.showInfoWindow()
                } else {
                    Timber.d("Empty list returned.!!")
                    // An empty result also clears old markers, so a failed search does not leave
                    // stale pins on the map.
                    clearMap()
                    showMessage(getString(R.string.no_atm_found))
                }
            }

            is LocationsState.Error -> {
                Timber.d(state.error.errorDetails)
                showError(state.error)
            }
        }
    }

    private fun moveCameraTo(item: LocationsItem){
        googleMap?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(item.geoLocation.latitude.toDouble(), item.geoLocation.longitude.toDouble()),
                13.0f)
        )
    }

    /**
     * Does nothing until the map is ready. Each marker carries its item as a tag and is recorded
     * in markers, and the icon bitmap is rebuilt for every marker.
     */
    private fun addMarkers(toList: List<LocationsItem>) {
        googleMap?.let {
            for (item in toList) {
                val pos = LatLng(item.geoLocation.latitude.toDouble(), item.geoLocation.longitude.toDouble())
                var marker = MarkerOptions()
                .position(pos)
                .title( item.locationName )
                .snippet( item.address.addressLine1 )
                    .icon( createMarkerIcon(activityContext,R.mipmap.ic_mapmarker) )
                val marker2 = it.addMarker(marker)
                marker2.setTag(item)
                markers[item] = marker2
            }
        }
    }

    /**
     * The positive button opens the system location settings. Cancel only dismisses the dialog.
     */
    private fun showLocationSettingsDialog() {
        AlertDialog.Builder(activityContext)
            .setMessage(getString(R.string.location_dialogue_description))
            .setPositiveButton(getString(R.string.location_settings)) { _, _ ->
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton(getString(R.string.cancel), CancelClickListener)
            .show()
    }

    /**
     * Writes each item's distance from userLatLng onto the item itself, then sorts in ascending
     * order. For example, distances 2.5, 0.8 and 1.1 come out as 0.8, 1.1, 2.5. Without a fix,
     * both the list and the distances are left untouched.
     */
    private fun sortByDistance(list: List<LocationsItem>): List<LocationsItem> {
        var sortedList = list
        userLatLng?.let {
            list.forEach { item ->
                item.distance = DistanceCalculator.calculateDistance(
                    it.latitude.toString(),
                    it.longitude.toString(),
                    item.geoLocation.latitude,
                    item.geoLocation.longitude
                )
            }
            sortedList = list.sortedWith(DistanceComparator())
        }
        return sortedList
    }

    /**
     * The answer arrives in onRequestPermissionsResult.
     */
    private fun requestLocationPermission() {
        permissionsHelper.requestFromFragment(
            this,
            permissionRequest.type,
            permissionRequest.reason
        )
    }

    /**
     * This fragment is the listener, so every update lands in onLocationChanged while the client
     * stays connected.
     */
    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        locationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            interval = locationUpdateInterval
            fastestInterval = locationFastestInterval
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this)
    }

    private object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Do Nothing
        }
    }

    /**
     * Throws if arguments were never set, so the fragment must be created through newInstance.
     */
    override fun onFragmentCreated(savedInstanceState: Bundle?) {
        zipCode = arguments!!.getString(BUNDLE_ZIP_CODE) ?: ""
    }

    override fun onFragmentResumed() {
        super.onFragmentResumed()
        // Reconnects only when the client has been built, a provider is on and permission is held,
        // which resumes location updates after a stop.
        if (isLocationProviderEnabled() && googleApiClient != null && hasLocationPermission()) {
            googleApiClient?.connect()
        }
    }

    override fun onFragmentStopped() {
        super.onFragmentStopped()

        // Disconnecting stops the location updates while the fragment is not visible. The client
        // must already have been built by onViewReady.
        if (googleApiClient!!.isConnected) {
            googleApiClient?.disconnect()
        }
    }

    override fun onViewReady(
        parentRootView: View,
        savedInstanceState: Bundle?
    ) {
        setToolbar(BackgroundStyle.WHITE, CloseButtonStyle.BACK, R.string.find_atm_screen_title)

        // Location setup needs the inflated views (zip field, map fragment), so it runs here and
        // not in onFragmentCreated.
        initLocationServices(parentRootView.context)
    }

    /**
     * Copies the name, the first address line, and the city plus postal code as three lines of
     * plain text, then confirms with a message.
     */
    override fun onLocationLongClick(locationsItem: LocationsItem) {
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val copiedTextBuilder = StringBuilder().run {
            append(locationsItem.locationName).append("\n")
            append(locationsItem.address.addressLine1).append("\n")
            append(locationsItem.address.city).append(" ")
            append(locationsItem.address.postalCode as CharSequence)
        }
        val clip = ClipData.newPlainText("", copiedTextBuilder.toString())
        clipboard?.setPrimaryClip(clip)

        showMessage(R.string.content_copied)
    }
    /**
     * Orders items by the distance that sortByDistance wrote onto them, nearest first.
     */
    class DistanceComparator : Comparator<LocationsItem> {
        override fun compare(a: LocationsItem, b: LocationsItem): Int {
            return compareValues(a.distance, b.distance)
        }
    }
    /**
     * Selects and scrolls to the matching row, then toggles the marker's info window. Returning
     * true consumes the click, so the map's default handling does not also run.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        val locationsItem = marker?.getTag() as LocationsItem
        Timber.d("Selected Marker : " + locationsItem.locationName)

        locationAdapter?.let {
            val idx = it.indexOfLocation(locationsItem)
            it.selectPosition(idx)
            locationListRecyclerView.smoothScrollToPosition(idx)
        }

        when( marker.isInfoWindowShown) {
            true -> marker.hideInfoWindow()
             else -> marker.showInfoWindow()
        }

        return true
    }

    @SuppressLint("MissingPermission")
    override fun onConnected(bundle: Bundle?) {
            // Updates can only be requested once the client is connected, so they start here.
            startLocationUpdates()
    }

    override fun onConnectionSuspended(status: Int) {
        // Tries to reconnect straight away, with no limit on retries.
        googleApiClient?.connect()
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        // Do Nothing
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the search key triggers a lookup. Other editor actions return false so the default
        // handling still applies.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false

        viewModel.fetchLocations(null, v?.text.toString())
        KeyboardUtils.hideKeyboard(this)

        // Disconnecting stops further onLocationChanged calls, which would otherwise replace the
        // zip results with location-based ones. The client comes back on the next resume when
        // permission is held.
        if (googleApiClient!!.isConnected) {
            googleApiClient?.disconnect()
        }

        return true
    }

    /**
     * Every fix, roughly every 30 s, recentres the map at zoom 13 and refetches ATMs by position
     * with an empty zip code.
     */
    override fun onLocationChanged(location: Location) {
        userLatLng = LatLng(location.latitude, location.longitude)

        googleMap?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(userLatLng, 13.0f)
        )

        locationAdapter?.setCurrentLocation(userLatLng)
        viewModel.fetchLocations(userLatLng, "")

        Timber.d("Updated Location: " + location.latitude.toString() + "," + location.longitude.toString())
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Does nothing when detached from an activity, and then also skips the super call.
        val context = activity ?: return
        val response = permissionsHelper.handlePermissionResult(context, requestCode, permissions, grantResults)
        if (response.typeAndCode.requestType == permissionRequest.type) {
            // Granted leads refreshLocation(true) to the connect path. Denied falls back to
            // searching by the zip code passed in the arguments. Any other result is ignored.
            when (response.responseType) {
                PermissionResult.GRANTED -> refreshLocation(true)
                PermissionResult.DENIED -> viewModel.fetchLocations(null, zipCode)
                else -> { /* Do Nothing */
                }
            }
        } else {
            Timber.d("[onRequestPermissionsResult] unhandled requestCode of $requestCode")
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    /**
     * Pairs with initViews, so the fragment stops receiving states once its views are released.
     */
    override fun releaseViews() {
        viewModel.getLocations().removeObservers(this)
    }

    override fun initViews() {
        viewModel.getLocations().observe(this, Observer {
            // Asserts that the LiveData never delivers null.
            handleLocationsState(it!!)
        })
    }


}
