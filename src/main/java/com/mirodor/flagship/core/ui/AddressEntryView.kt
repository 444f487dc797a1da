package com.mirodor.flagship.core.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.ViewIds
import app.registration.validation.displayErrorWhenInvalid
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.widget.editorActionEvents
import com.jakewharton.rxbinding2.widget.itemClickEvents
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.jakewharton.rxrelay2.PublishRelay
import com.mirodor.flagship.account.model.AddressDetails
import com.mirodor.flagship.core.factories.RequiredValidator
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.disableAndClearError
import com.mirodor.flagship.core.util.disableViewTree
import com.mirodor.flagship.core.util.enableAndSetError
import com.mirodor.flagship.core.util.enableViewTree
import com.mirodor.flagship.core.util.filterDoneAndEnter
import com.mirodor.flagship.core.util.filterEnabled
import com.mirodor.flagship.core.util.throttleEvents
import com.mirodor.flagship.core.util.toApiError
import com.mirodor.flagship.core.util.trimmedString
import com.mirodor.flagship.servicesignup.general.ui.AddressAutocompleteAdapter
import com.mirodor.flagship.shop.address.AddressPage
import com.yahoo.harmony.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * The layout is inflated in init, so child views exist before initialize, but anything that reads
 * the lateinit config or placesClient must wait until initialize has run or it throws.
 */
class AddressEntryView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Kept from initialize and carried through saved state.
     */
    private var initialAddress: AddressDetails? = null
    /**
     * Address that populateFields writes into the inputs; initialize fills it from initialAddress
     * only while it is still null.
     */
    private var updatedAddress: AddressDetails? = null
    /**
     * Runs after each debounced, distinct line-1 edit, but not for text written from a picked
     * suggestion.
     */
    private var addressLine1Callback: (() -> Unit)? = null
    private var addressLine2Callback: (() -> Unit)? = null
    /**
     * Runs for line-2 editor actions that pass filterDoneAndEnter, throttleEvents and
     * filterEnabled.
     */
    private var editorActionCallback: (() -> Unit)? = null
    /**
     * Guards initializeOnce and stays true across detach, which lets onAttachedToWindow tell a
     * set-up view from a fresh one.
     */
    private var initialized: Boolean = false
    /**
     * Holds every subscription made in setUpListeners; an empty container after detach is what
     * triggers a rebuild on reattach.
     */
    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay keeps no previous value and never terminates, so subscribers see only later
     * states and an Error state does not end the stream.
     */
    private val responseRelay = PublishRelay.create<AddressEntryState>()
    /**
     * Exposed as Observable so callers can observe states but not push them.
     */
    val addressEntryViewResponseObservable: Observable<AddressEntryState> = responseRelay

    /**
     * Working address edited by the text listeners. While it is null, field edits are dropped
     * because the copy yields null; it becomes non-null through initialize, a restore or a fetched
     * place.
     */
    private var address: AddressDetails? = null
    private lateinit var placesClient: PlacesClient
    /**
     * Street line from the last picked suggestion; the line-1 pipeline skips text equal to it, so
     * writing the suggestion into the field is not treated as a user edit.
     */
    private var selectedAddressLine: String = ""

    private val addressValidator = RequiredValidator()
    private lateinit var config: AddressEntryViewConfig
    /**
     * Analytics metadata read by the focus listeners; when it is null, no focus events are
     * tracked.
     */
    private var focusTracking: AddressPage.FormFields? = null

    /**
     * initializeOnce runs this after setUpListeners, so any error state left on the five layouts
     * during wiring is removed before the user types.
     */
    private fun clearLayoutErrors() {
        findViewById<TextInputLayout>(ViewIds.addressLine1InputLayout).disableAndClearError()
        findViewById<TextInputLayout>(ViewIds.addressLine2InputLayout).disableAndClearError()
        findViewById<TextInputLayout>(ViewIds.cityInputLayout).disableAndClearError()
        findViewById<TextInputLayout>(ViewIds.stateInputLayout).disableAndClearError()
        findViewById<TextInputLayout>(ViewIds.zipInputLayout).disableAndClearError()
    }

    private fun inflateLayout() {
        // Passing this as root attaches the inflated children, so findViewById works from init
        // onward.
        inflate(context, R.layout.address_entry_view, this)
    }

    init {
        inflateLayout()
    }

    /**
     * Fields are filled before listeners subscribe, so the text streams start from the filled
     * text. Later calls do nothing.
     */
    private fun initializeOnce() {
        if (!initialized) {
            populateFields()
            setUpListeners()
            initialized = true
            clearLayoutErrors()
        }
    }

    private fun populateFields() {
        // Nothing is written when updatedAddress is null, so the inputs keep the layout's text.
        updatedAddress?.let { address ->
            findViewById<AutoCompleteTextView>(ViewIds.addressLine1Edit).setText(address.streetLine1, false)
            findViewById<TextInputEditText>(ViewIds.addressLine2Edit).setText(address.streetLine2)
            findViewById<TextInputEditText>(ViewIds.cityEdit).setText(address.city)
            findViewById<TextInputEditText>(ViewIds.stateEdit).setText(address.state)
            // Zip falls back to postalCode when blank. For example, a blank zip with postalCode
            // 62701 shows 62701, while zip 60614 shows 60614 whatever postalCode holds.
            if (address.zip.isBlank()) {
                findViewById<TextInputEditText>(ViewIds.zipEdit).setText(address.postalCode)
            } else {
                findViewById<TextInputEditText>(ViewIds.zipEdit).setText(address.zip)
            }
        }
    }

    /**
     * Needs config and placesClient from initialize. It runs again after every detach, and each
     * run creates a new adapter, replaces the focus and click listeners and adds fresh
     * subscriptions.
     */
    private fun setUpListeners() {
        val adapter = AddressAutocompleteAdapter(context, placesClient)
        findViewById<AutoCompleteTextView>(ViewIds.addressLine1Edit).setAdapter(adapter)
        // Suggestions are requested only once at least 3 characters are typed.
        findViewById<AutoCompleteTextView>(ViewIds.addressLine1Edit).threshold = 3
        // Emits the current address as soon as wiring starts, so observers get a starting state
        // before any edit.
        notifyAddressChanged()
        // Line-1 text equal to selectedAddressLine is dropped, and the rest is trimmed before
        // repeats are removed; typing "12 Main" and then "12 Main " yields one emission.
        findViewById<AutoCompleteTextView>(ViewIds.addressLine1Edit)
            .textChangeEvents()
            .debounce {
                // The inner empty Observable completes after 250 ms on the config's computation
                // scheduler. Only the latest text is emitted, and only if no newer text arrived in
                // that time.
                Observable.empty<Any>()
                    .delay(250L, TimeUnit.MILLISECONDS, config.schedulerProvider.computation())
            }
            .filter { it.text().toString() != selectedAddressLine }
            .map { it.text().trimmedString() }
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { newAddressLine1 ->
                    notifyAddressChanged()
                    addressLine1Callback?.invoke()
                    // Observers get two states per edit: the pre-edit address from the notify
                    // above, then the edited copy. A null address skips the copy and the second
                    // emission.
                    val newAddress = address?.let {
                        it.copy(streetLine1 = newAddressLine1)
                    }
                    newAddress?.let { addressDetails ->
                        address = addressDetails
                        notifyAddressChanged()
                    }
                },
                {
                    // Errors are only logged. The subscription ends, so line-1 edits stop updating
                    // address until setUpListeners runs again.
                    Timber.e(it, "Failed processing address text change event")
                }
            )
            .addTo(disposables)

        // Tracks only when the field gains focus, and a missing event or link type is sent as "".
        findViewById<AutoCompleteTextView>(ViewIds.addressLine1Edit).setOnFocusChangeListener { v, hasFocus ->
            if (v.hasFocus())
                focusTracking?.streetNameField?.focusTracking?.let { ft ->
                    config.analyticsManager.trackEvent(ft.tealium_event ?: "", "", ft.link_type ?: "")
                }
        }
        // A pick moves the cursor to the start and tracks address_entered; when the adapter item
        // has a placeId, it fetches the place and clears the line-1 error.
        findViewById<AutoCompleteTextView>(ViewIds.addressLine1Edit)
            .itemClickEvents()
            .subscribe { event ->
                findViewById<AutoCompleteTextView>(ViewIds.addressLine1Edit).setSelection(0)
                config.analyticsManager.trackEvent("address_entered", "", "button")
                adapter.getItem(event.position())?.placeId?.let { place ->
                    Timber.d("[initializeStatePartTwo - addressLine1Edit.itemClickEvents] suggestion selected - PlaceID=$place")
                    // The fetch completes asynchronously, and the inputs and address change only
                    // if it succeeds.
                    fetchPlaceDetails(place)
                    findViewById<TextInputLayout>(ViewIds.addressLine1InputLayout).disableAndClearError()
                }
            }
            .addTo(disposables)

        findViewById<AutoCompleteTextView>(ViewIds.addressLine1Edit).let {
            it.displayErrorWhenInvalid(
                inputLayout = findViewById(ViewIds.addressLine1InputLayout),
                validator = { text: String -> addressValidator.validate(text) },
                getErrorCopy = { context.getString(R.string.service_address_entry_empty_error) }
            ).addTo(disposables)
        }

        // Line-2 text is not trimmed before distinctUntilChanged, so adding a trailing space emits
        // again, although the stored value is trimmed.
        findViewById<TextInputEditText>(ViewIds.addressLine2Edit)
            .textChangeEvents()
            .map { it.text().toString() }
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { newAddressLine2 ->
                    val newAddress = address?.let {
                        it.copy(streetLine2 = newAddressLine2.trimmedString())
                    }
                    newAddress?.let { addressDetails ->
                        address = addressDetails
                        notifyAddressChanged()
                    }
                    // The counter shows the untrimmed length; "Apt 4 " stores "Apt 4" but displays
                    // 6.
                    findViewById<TextView>(ViewIds.street2LengthText).text =
                        context.getString(
                            R.string.service_address_zip_entry_max_length,
                            newAddressLine2.length
                        )
                    // Runs on every distinct line-2 change, even when address is null and nothing
                    // was stored.
                    addressLine2Callback?.invoke()
                },
                {
                    Timber.e(it, "Failed processing address text change event")
                }
            ).addTo(disposables)
        // The click listeners only track analytics and do not touch address.
        findViewById<TextInputEditText>(ViewIds.addressLine2Edit).setOnClickListener {
            config.analyticsManager.trackEvent("apt_entered", "", "button")
        }

        findViewById<TextInputEditText>(ViewIds.addressLine2Edit).editorActionEvents()
            .filterDoneAndEnter()
            .throttleEvents(config.schedulerProvider)
            .filterEnabled()
            .subscribe {
                editorActionCallback?.invoke()
            }.addTo(disposables)
        findViewById<TextInputEditText>(ViewIds.addressLine2Edit).setOnFocusChangeListener { v, hasFocus ->
            if (v.hasFocus())
                focusTracking?.apartmentNameField?.focusTracking?.let { ft ->
                    config.analyticsManager.trackEvent(ft.tealium_event ?: "", "", ft.link_type ?: "")
                }
        }

        // City, state and zip share one pattern: the trimmed text is copied into address and
        // emitted, unless address is null. With no scheduler operators, these handlers run on the
        // thread that delivers the text change.
        findViewById<TextInputEditText>(ViewIds.cityEdit)
            .textChangeEvents()
            .map { it.text().toString() }
            .distinctUntilChanged()
            .subscribe { city ->
                val newAddress = address?.let {
                    it.copy(city = city.trimmedString())
                }
                newAddress?.let { addressDetails ->
                    address = addressDetails
                    notifyAddressChanged()
                }
            }.addTo(disposables)

        findViewById<TextInputEditText>(ViewIds.cityEdit).displayErrorWhenInvalid(
            inputLayout = findViewById(ViewIds.cityInputLayout),
            validator = { text -> addressValidator.validate(text) },
            getErrorCopy = { context.getString(R.string.service_address_entry_empty_error) }
        ).addTo(disposables)
        findViewById<TextInputEditText>(ViewIds.cityEdit).setOnClickListener {
            config.analyticsManager.trackEvent("city_entered", "", "button")
        }
        findViewById<TextInputEditText>(ViewIds.cityEdit).setOnFocusChangeListener { v, hasFocus ->
            if (v.hasFocus())
                focusTracking?.cityFormField?.focusTracking?.let { ft ->
                    config.analyticsManager.trackEvent(ft.tealium_event ?: "", "", ft.link_type ?: "")
                }
        }

        findViewById<TextInputEditText>(ViewIds.stateEdit)
            .textChangeEvents()
            .map { it.text().toString() }
            .distinctUntilChanged()
            .subscribe { state ->
                val newAddress = address?.let {
                    it.copy(state = state.trimmedString())
                }
                newAddress?.let { addressDetails ->
                    address = addressDetails
                    notifyAddressChanged()
                }
            }.addTo(disposables)

        findViewById<TextInputEditText>(ViewIds.stateEdit).displayErrorWhenInvalid(
            inputLayout = findViewById(ViewIds.stateInputLayout),
            validator = { text -> addressValidator.validate(text) },
            getErrorCopy = { context.getString(R.string.service_address_entry_empty_error) }
        ).addTo(disposables)
        findViewById<TextInputEditText>(ViewIds.stateEdit).setOnClickListener {
            config.analyticsManager.trackEvent("state_entered", "", "button")
        }
        findViewById<TextInputEditText>(ViewIds.stateEdit).setOnFocusChangeListener { v, hasFocus ->
            if (v.hasFocus())
                focusTracking?.apartmentNameField?.focusTracking?.let { ft ->
                    config.analyticsManager.trackEvent(ft.tealium_event ?: "", "", ft.link_type ?: "")
                }
        }

        findViewById<TextInputEditText>(ViewIds.zipEdit)
            .textChangeEvents()
            .map { it.text().toString() }
            .distinctUntilChanged()
            .subscribe { zip ->
                val newAddress = address?.let {
                    it.copy(zip = zip.trimmedString())
                }
                newAddress?.let { addressDetails ->
                    address = addressDetails
                    notifyAddressChanged()
                }
            }.addTo(disposables)

        findViewById<TextInputEditText>(ViewIds.zipEdit).displayErrorWhenInvalid(
            inputLayout = findViewById(ViewIds.zipInputLayout),
            validator = { input -> addressValidator.validate(input) },
            getErrorCopy = { context.getString(R.string.service_address_entry_empty_error) }
        ).addTo(disposables)
        findViewById<TextInputEditText>(ViewIds.zipEdit).setOnClickListener {
            config.analyticsManager.trackEvent("zip_entered", "", "button")
        }
        findViewById<TextInputEditText>(ViewIds.zipEdit).setOnFocusChangeListener { v, hasFocus ->
            if (v.hasFocus())
                focusTracking?.apartmentNameField?.focusTracking?.let { ft ->
                    config.analyticsManager.trackEvent(ft.tealium_event ?: "", "", ft.link_type ?: "")
                }
        }
    }

    /**
     * Requests only address components. The listeners are registered without an executor, so the
     * Places task delivers them on the main thread, where the views are written.
     */
    @SuppressLint("SetTextI18n")
    private fun fetchPlaceDetails(placeId: String) {
        val placeFields = listOf(Place.Field.ADDRESS_COMPONENTS)
        val request = FetchPlaceRequest.builder(placeId, placeFields).build()
        placesClient.fetchPlace(request)
            .addOnSuccessListener { response ->
                val addressComponents = response.place.addressComponents?.asList() ?: emptyList()
                var city = ""
                var streetNumber = ""
                var route = ""
                var state = ""
                var zip = ""
                for (component in addressComponents) {
                    for (type in component.types) {
                        when (type) {
                            "street_number" -> streetNumber = component.name
                            "route" -> route = component.name
                            "locality" -> {
                                // City, state and zip fields are written after the loop. A field
                                // with no matching component is shown and stored as "".
                                city = component.name
                            }
                            "administrative_area_level_1" -> {
                                state = component.name
                            }
                            "postal_code" -> {
                                zip = component.name
                            }
                        }
                    }
                }
                // These setText calls fire the city, state and zip listeners, which copy into the
                // old address and emit. Observers can therefore see intermediate states before the
                // final one below.
                findViewById<TextInputEditText>(ViewIds.cityEdit).setText(city)
                findViewById<TextInputEditText>(ViewIds.stateEdit).setText(state)
                findViewById<TextInputEditText>(ViewIds.zipEdit).setText(zip)
                // selectedAddressLine is set before the text so the line-1 pipeline drops this
                // value. Passing false to setText also keeps the suggestion list from filtering.
                selectedAddressLine = "$streetNumber $route"
                findViewById<AutoCompleteTextView>(ViewIds.addressLine1Edit).setText(selectedAddressLine, false)
                // Builds a fresh address from the parsed values plus the line-2 text as typed (not
                // trimmed), discarding whatever address held before.
                val addressDetails = AddressDetails(
                    selectedAddressLine,
                    findViewById<AppCompatEditText>(ViewIds.addressLine2Edit).text.toString(),
                    city,
                    state,
                    zip
                )
                address = addressDetails
                findViewById<TextInputEditText>(ViewIds.addressLine2Edit).requestFocus()
                notifyAddressChanged()
            }
            .addOnFailureListener { exception ->
                Timber.e(exception, "[selectItemFromSuggestions] error retrieving details for placeID: $placeId")
                // On failure the inputs and address stay unchanged, and only an Error state is
                // emitted.
                responseRelay.accept(
                    AddressEntryState.Error(
                        error = exception.toApiError().toGeneralError()
                    )
                )
            }
    }

    /** Initializes immediately unless [deferInit] is true; a deferred view initializes on state restore. */
    fun initialize(
        config: AddressEntryViewConfig,
        deferInit: Boolean,
        placesClient: PlacesClient,
        initialAddress: AddressDetails? = null,
        addressLine1Callback: (() -> Unit)? = null,
        addressLine2Callback: (() -> Unit)? = null,
        editorActionCallback: (() -> Unit)? = null,
        focusTracking: AddressPage.FormFields? = null
    ) {
        // Each call overwrites the collaborators and callbacks and resets address to
        // initialAddress, but the inputs are filled only by the first initializeOnce.
        this.config = config
        this.initialAddress = initialAddress
        this.addressLine1Callback = addressLine1Callback
        this.addressLine2Callback = addressLine2Callback
        this.editorActionCallback = editorActionCallback
        this.placesClient = placesClient
        this.focusTracking = focusTracking

        address = initialAddress

        // With deferInit, setup waits for onRestoreInstanceState, so a deferred view that never
        // gets a restore call stays unwired, and reattaching does not help because initialized is
        // still false.
        if (deferInit.not()) {
            // A non-null updatedAddress, such as one restored earlier, is kept over
            // initialAddress.
            if (updatedAddress == null) {
                updatedAddress = initialAddress
            }
            initializeOnce()
        }
    }

    /** [initialize] under the name the screens call. */
    fun initializeWithDefaults(
        config: AddressEntryViewConfig,
        deferInit: Boolean,
        placesClient: PlacesClient,
        initialAddress: AddressDetails? = null,
        addressLine1Callback: (() -> Unit)? = null,
        addressLine2Callback: (() -> Unit)? = null,
        editorActionCallback: (() -> Unit)? = null,
        focusTracking: AddressPage.FormFields? = null
    ) = initialize(config, deferInit, placesClient, initialAddress, addressLine1Callback, addressLine2Callback, editorActionCallback, focusTracking)

    /** [disableFields] and [enableFields] under the names the screens call. */
    fun disableInputs() = disableFields()

    fun enableInputs() = enableFields()

    /**
     * Every call emits the current address, which may be null, wrapped in AddressInfo, even when
     * it has not changed.
     */
    fun notifyAddressChanged() {
        responseRelay.accept(
            AddressEntryState.AddressInfo(
                addressDetails = address
            )
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rebuilds only a view that is already initialized and whose subscriptions were cleared on
        // detach; the first attach, before initialize, does nothing. The inputs are not refilled,
        // so their current text is kept.
        if (initialized && disposables.size() == 0) {
            setUpListeners()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // initialized stays true, and onAttachedToWindow() runs setUpListeners() again on reattach.
        disposables.clear()
    }

    /**
     * Wraps the super state and the three addresses under fixed keys that onRestoreInstanceState
     * reads back; the framework saves view state only for views that have an id.
     */
    public override fun onSaveInstanceState(): Parcelable {
        val b = Bundle()
        b.putParcelable("superState", super.onSaveInstanceState())
        b.putParcelable("initialAddress", initialAddress)
        b.putParcelable("updatedAddress", updatedAddress)
        b.putParcelable("address", address)
        return b
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var superState: Parcelable? = state
        // A state that is not a Bundle goes to super unchanged, and the address fields keep their
        // values.
        if (state is Bundle) {
            initialAddress = state.getParcelable("initialAddress")
            updatedAddress = state.getParcelable("updatedAddress")
            address = state.getParcelable("address")
            superState = state.getParcelable("superState")
        }
        super.onRestoreInstanceState(superState)
        // Requires initialize to have run first, because initializeOnce reads the lateinit config
        // and placesClient; on a view that is already initialized this does nothing.
        initializeOnce()
        // Re-emits a restored non-null address so observers get the state without waiting for an
        // edit.
        address?.let {
            notifyAddressChanged()
        }
    }

    /**
     * Only the five inputs are disabled, and their listeners stay subscribed.
     */
    fun disableFields() {
        findViewById<AutoCompleteTextView>(ViewIds.addressLine1Edit).disableViewTree()
        findViewById<TextInputEditText>(ViewIds.addressLine2Edit).disableViewTree()
        findViewById<TextInputEditText>(ViewIds.cityEdit).disableViewTree()
        findViewById<TextInputEditText>(ViewIds.stateEdit).disableViewTree()
        findViewById<TextInputEditText>(ViewIds.zipEdit).disableViewTree()
    }

    fun enableFields() {
        findViewById<AutoCompleteTextView>(ViewIds.addressLine1Edit).enableViewTree()
        findViewById<TextInputEditText>(ViewIds.addressLine2Edit).enableViewTree()
        findViewById<TextInputEditText>(ViewIds.cityEdit).enableViewTree()
        findViewById<TextInputEditText>(ViewIds.stateEdit).enableViewTree()
        findViewById<TextInputEditText>(ViewIds.zipEdit).enableViewTree()
    }

    /**
     * Sets an error on the line-1 layout; picking a suggestion that has a placeId later clears it
     * through disableAndClearError.
     */
    fun setAddressLineOneError(errorMessage: String) {
        findViewById<TextInputLayout>(ViewIds.addressLine1InputLayout).enableAndSetError(errorMessage)
    }
}
