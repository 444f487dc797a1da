/*
 * Converts AccountOrder objects to and from JSON using Moshi, with one JSON key per property. The
 * constructor looks up one child adapter for each distinct property type, and several of those
 * adapters are shared by many keys. fromJson walks the object key by key and matches each name
 * against a fixed option table; the position of the name in that table picks the branch. It then
 * checks that every required value arrived, builds the AccountOrder, and patches four properties
 * that the constructor call does not pass. toJson writes all thirty-five keys back in the same
 * order as that table, and neither direction keeps state between calls beyond the adapters built
 * at construction.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Uses the Moshi instance only to resolve child adapters while the object is being built,
 * including inside the init block. No reference to it is kept afterwards, so one adapter instance
 * can serve many reads and writes without further lookups.
 */
class AccountOrderJsonAdapter(moshi: Moshi) : JsonAdapter<AccountOrder>() {
    /**
     * The index of a name in this list is what selectName returns, and the when in fromJson
     * branches on those indexes: contact is 0, status is 15 and returnDeviceOrder is 34. Inserting
     * or reordering a name here without renumbering the branches sends values into the wrong
     * local. Matching is exact, so a key spelled Contact counts as unknown.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contact",
                "orders", "trackInfo", "shippingAddress", "billingAddress", "phone", "mdn",
                "ratingSystem", "refCode", "privacyPolicy", "globalKey", "min", "recordType",
                "fireBaseId", "id", "status", "swrveId", "serviceSharingType", "guid",
                "matrixxId", "name", "customerNumber", "activationStatus",
                "incorrectMDNRetryCounter", "incorrectAccountRetryCounter",
                "groupMembershipDetails", "promoContents", "available", "appliedListPromo",
                "loanForgiven", "isUpgradeDeviceActive", "secondaryOrder", "primaryOrder",
                "resolved", "returnDeviceOrder")

    /**
     * Requested with no qualifier annotations. The trailing string names the property for Moshi's
     * error messages and does not restrict which keys use the adapter.
     */
    private val contactAdapter: JsonAdapter<Contact> =
        moshi.adapter(Contact::class.java, emptySet(), "contact")
    /**
     * Built for the parameterized type List<Order>, so every array element goes through Moshi's
     * adapter for Order.
     */
    private val listOfOrderAdapter: JsonAdapter<MutableList<Order>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Order::class.java
            ), emptySet(), "orders"
        )
    private val listOfTrackInfoAdapter: JsonAdapter<MutableList<TrackInfo>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                TrackInfo::class.java
            ), emptySet(), "trackInfo"
        )
    private val shippingAddressAdapter: JsonAdapter<ShippingAddress> =
        moshi.adapter(ShippingAddress::class.java, emptySet(), "shippingAddress")
    private val billingAddressAdapter: JsonAdapter<BillingAddress> =
        moshi.adapter(BillingAddress::class.java, emptySet(), "billingAddress")
    /**
     * One instance serves every optional string key from phone through activationStatus, even
     * though it is named after phone. A JSON null reads as a null String.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "phone")
    /**
     * The object type of Boolean is requested, so a JSON null reads as a null privacyPolicy
     * instead of failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "privacyPolicy")
    /**
     * This is the same String lookup as nullableStringAdapter, so it also returns null for a JSON
     * null. The non-null rule for status, guid and the other required strings comes from the
     * checks in fromJson, not from this adapter.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "status")
    /**
     * The primitive int type is requested, and both retry counters share it. A JSON 3 reads as 3,
     * while a value such as 2.5 is rejected as not an int.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "incorrectMDNRetryCounter")
    private val nullableGrpMembershipDetailAdapter: JsonAdapter<GrpMembershipDetail?> =
        moshi.adapter(GrpMembershipDetail::class.java, emptySet(), "groupMembershipDetails")
    /**
     * Declared without an initializer and assigned in the init block below. Kotlin requires that
     * assignment before construction ends, and the block runs after every initializer above it.
     */
    private val listOfPromoContentAdapter: JsonAdapter<List<PromoContent>>

    /**
     * Shared by available, loanForgiven, isUpgradeDeviceActive and resolved. It is looked up with
     * the primitive type, separately from the nullable Boolean adapter used for privacyPolicy.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "available")
    private val nullableListOfAppliedPromoCodeAdapter: JsonAdapter<List<AppliedPromoCode>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AppliedPromoCode::class.java), emptySet(), "appliedListPromo")

    /**
     * Shared by secondaryOrder, primaryOrder and returnDeviceOrder, the three keys whose presence
     * fromJson tracks with *Set flags.
     */
    private val nullableOrderAdapter: JsonAdapter<Order> =
        moshi.adapter(Order::class.java, emptySet(), "secondaryOrder")

    init {
        // Same kind of lookup as the list fields above, here for List<PromoContent>, with an empty
        // annotation set.
        val type = Types.newParameterizedType(List::class.java, PromoContent::class.java)
        val emptySet = emptySet<Annotation>()
        listOfPromoContentAdapter = moshi.adapter(type, emptySet, "promoContents")
    }

    /**
     * Reads one JSON object into an AccountOrder. Every value first goes into a nullable local,
     * because keys can arrive in any order and the object can only be built after the last one.
     * Required keys are checked twice: once for an explicit null while reading, and once for
     * absence after the loop. A key repeated in the input is read each time, and the last value
     * wins.
     */
    override fun fromJson(reader: JsonReader): AccountOrder? {
        var contact: Contact? = null
        var orders: MutableList<Order>? = null
        var trackInfo: MutableList<TrackInfo>? = null
        var shippingAddress: ShippingAddress? = null
        var billingAddress: BillingAddress? = null
        // Optional strings start null and are passed to the constructor as they end up. So an
        // absent key and an explicit null both give a null property, not a constructor default.
        var phone: String? = null
        var mdn: String? = null
        var ratingSystem: String? = null
        var refCode: String? = null
        var privacyPolicy: Boolean? = null
        var globalKey: String? = null
        var min: String? = null
        var recordType: String? = null
        var fireBaseId: String? = null
        var id: String? = null
        var status: String? = null
        var swrveId: String? = null
        var serviceSharingType: String? = null
        var guid: String? = null
        var matrixxId: String? = null
        var name: String? = null
        var customerNumber: String? = null
        var activationStatus: String? = null
        // Boxed Int? so that null can mean "not seen yet". The required check after the loop
        // smart-casts it to a plain Int for the constructor.
        var incorrectMDNRetryCounter: Int? = null
        var incorrectAccountRetryCounter: Int? = null
        var groupMembershipDetails: GrpMembershipDetail? = null
        var promoContents: List<PromoContent>? = null
        var available: Boolean? = null
        var appliedListPromo: List<AppliedPromoCode>? = null
        var loanForgiven: Boolean? = null
        var isUpgradeDeviceActive: Boolean? = null
        var secondaryOrder: Order? = null
        // The *Set flags tell an explicit JSON null apart from an absent key. With
        // {"secondaryOrder": null} the property becomes null. With no secondaryOrder key it keeps
        // the value set by the constructor.
        var secondaryOrderSet = false

        // Same presence flags for primaryOrder and returnDeviceOrder. resolved needs none, as its
        // branch explains.
        var primaryOrder: Order? = null
        var primaryOrderSet = false
        var resolved: Boolean? = null
        var returnDeviceOrder: Order? = null
        var returnDeviceOrderSet = false

        // Fails if the next token is not the start of an object, for example when the payload is a
        // JSON array.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName consumes the name only when it matches one of the options. On no match it
            // returns -1 and leaves the name unread, which is why the -1 branch still calls
            // skipName before skipValue.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Skips the whole value, including nested objects and arrays, so an unknown
                    // key never reaches a child adapter and is simply dropped.
                    reader.skipValue()
                }
                // A required key with an explicit null throws at once, naming both the property
                // and the JSON key, which are the same string here.
                0 -> { contact = contactAdapter.fromJson(reader)
                    if (contact == null) {
                        throw
                        Util.unexpectedNull(
                            "contact", "contact",
                            reader
                        )
                    } }
                // Only null is rejected, so "orders": [] reads as an empty list and passes every
                // later check. The same holds for trackInfo and promoContents.
                1 -> { orders = listOfOrderAdapter.fromJson(reader)
                    if (orders == null) {
                        throw
                        Util.unexpectedNull(
                            "orders", "orders",
                            reader
                        )
                    } }
                2 -> { trackInfo = listOfTrackInfoAdapter.fromJson(reader)
                    if (trackInfo == null) {
                        throw
                        Util.unexpectedNull(
                            "trackInfo",
                            "trackInfo", reader
                        )
                    } }
                3 -> { shippingAddress = shippingAddressAdapter.fromJson(reader)
                    if (shippingAddress == null) {
                        throw
                        Util.unexpectedNull(
                            "shippingAddress",
                            "shippingAddress", reader
                        )
                    } }
                4 -> { billingAddress = billingAddressAdapter.fromJson(reader)
                    if (billingAddress == null) {
                        throw
                        Util.unexpectedNull(
                            "billingAddress",
                            "billingAddress", reader
                        )
                    } }
                // Optional keys accept null without a check. A later repeat of the same key
                // overwrites the earlier value.
                5 -> { phone = nullableStringAdapter.fromJson(reader) }
                6 -> { mdn = nullableStringAdapter.fromJson(reader) }
                7 -> { ratingSystem = nullableStringAdapter.fromJson(reader) }
                8 -> { refCode = nullableStringAdapter.fromJson(reader) }
                9 -> { privacyPolicy = nullableBooleanAdapter.fromJson(reader) }
                10 -> { globalKey = nullableStringAdapter.fromJson(reader) }
                11 -> { min = nullableStringAdapter.fromJson(reader) }
                12 -> { recordType = nullableStringAdapter.fromJson(reader) }
                13 -> { fireBaseId = nullableStringAdapter.fromJson(reader) }
                14 -> { id = nullableStringAdapter.fromJson(reader) }
                // status uses the same String adapter as the optional keys. The check right after
                // it is what rejects {"status": null}.
                15 -> { status = stringAdapter.fromJson(reader)
                    if (status == null) {
                        throw
                        Util.unexpectedNull(
                            "status", "status",
                            reader
                        )
                    } }
                16 -> { swrveId = nullableStringAdapter.fromJson(reader) }
                17 -> { serviceSharingType = stringAdapter.fromJson(reader)
                    if (serviceSharingType == null) {
                        throw
                        Util.unexpectedNull(
                            "serviceSharingType",
                            "serviceSharingType", reader
                        )
                    } }
                18 -> { guid = stringAdapter.fromJson(reader)
                    if (guid == null) {
                        throw
                        Util.unexpectedNull(
                            "guid", "guid",
                            reader
                        )
                    } }
                19 -> { matrixxId = stringAdapter.fromJson(reader)
                    if (matrixxId == null) {
                        throw
                        Util.unexpectedNull(
                            "matrixxId",
                            "matrixxId", reader
                        )
                    } }
                20 -> { name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw
                        Util.unexpectedNull(
                            "name", "name",
                            reader
                        )
                    } }
                21 -> { customerNumber = stringAdapter.fromJson(reader)
                    if (customerNumber == null) {
                        throw
                        Util.unexpectedNull(
                            "customerNumber",
                            "customerNumber", reader
                        )
                    } }
                22 -> { activationStatus = nullableStringAdapter.fromJson(reader) }
                // A counter must be a non-null number. A null is rejected here, and an absent key
                // is rejected after the loop.
                23 -> { incorrectMDNRetryCounter = intAdapter.fromJson(reader)
                    if (incorrectMDNRetryCounter == null) {
                        throw
                        Util.unexpectedNull(
                            "incorrectMDNRetryCounter",
                            "incorrectMDNRetryCounter", reader
                        )
                    } }
                24 -> { incorrectAccountRetryCounter = intAdapter.fromJson(reader)
                    if (incorrectAccountRetryCounter == null) {
                        throw
                        Util.unexpectedNull(
                            "incorrectAccountRetryCounter",
                            "incorrectAccountRetryCounter", reader
                        )
                    } }
                25 -> { groupMembershipDetails = nullableGrpMembershipDetailAdapter.fromJson(reader) }
                26 -> { promoContents = listOfPromoContentAdapter.fromJson(reader)
                    if (promoContents == null) {
                        throw
                        Util.unexpectedNull(
                            "promoContents", "promoContents",
                            reader
                        )
                    } }
                // available, loanForgiven and isUpgradeDeviceActive accept only true or false.
                // Each one must also be present, or missingProperty fails the read after the loop.
                27 -> { available = booleanAdapter.fromJson(reader)
                    if (available == null) {
                        throw
                        Util.unexpectedNull(
                            "available", "available",
                            reader
                        )
                    } }
                // appliedListPromo has no null check, so both an explicit null and an absent key
                // leave it null.
                28 -> appliedListPromo = nullableListOfAppliedPromoCodeAdapter.fromJson(reader)
                29 -> { loanForgiven = booleanAdapter.fromJson(reader)
                    if (loanForgiven == null) {
                        throw
                        Util.unexpectedNull(
                            "loanForgiven",
                            "loanForgiven", reader
                        )
                    } }
                30 -> { isUpgradeDeviceActive = booleanAdapter.fromJson(reader)
                    if (isUpgradeDeviceActive == null) {
                        throw
                        Util.unexpectedNull(
                            "isUpgradeDeviceActive",
                            "isUpgradeDeviceActive", reader
                        )
                    } }
                // The flag records that the key was present even when its value was null. That
                // lets {"secondaryOrder": null} clear the property later in apply.
                31 -> {
                    secondaryOrder = nullableOrderAdapter.fromJson(reader)
                    secondaryOrderSet = true
                }
                32 -> {
                    primaryOrder = nullableOrderAdapter.fromJson(reader)
                    primaryOrderSet = true
                }
                // An explicit null is rejected here. So after the loop, resolved is null
                // only when the key was absent.
                33 -> { resolved = booleanAdapter.fromJson(reader)
                    if (resolved == null) {
                        throw
                        Util.unexpectedNull(
                            "resolved",
                            "resolved", reader
                        )
                    } }
                34 -> {
                    returnDeviceOrder = nullableOrderAdapter.fromJson(reader)
                    returnDeviceOrderSet = true
                }
            }
        }
        // Once the closing brace is consumed, a required local that is still null can only mean
        // its key never appeared, because explicit nulls were already rejected in the loop.
        reader.endObject()
        // Checks run in this fixed order, so with several keys missing only the first one listed
        // here is reported. Passing them smart-casts each local to non-null for the constructor
        // call.
        if (contact == null) {
            throw Util.missingProperty("contact", "contact", reader)
        }
        if (orders == null) {
            throw Util.missingProperty("orders", "orders", reader)
        }
        if (trackInfo == null) {
            throw Util.missingProperty("trackInfo", "trackInfo", reader)
        }
        if (shippingAddress == null) {
            throw Util.missingProperty(
                "shippingAddress", "shippingAddress",
                reader
            )
        }
        if (billingAddress == null) {
            throw Util.missingProperty(
                "billingAddress", "billingAddress",
                reader
            )
        }
        if (status == null) {
            throw Util.missingProperty("status", "status", reader)
        }
        if (serviceSharingType == null) {
            throw Util.missingProperty(
                "serviceSharingType",
                "serviceSharingType", reader
            )
        }
        if (guid == null) {
            throw Util.missingProperty("guid", "guid", reader)
        }
        if (matrixxId == null) {
            throw Util.missingProperty("matrixxId", "matrixxId", reader)
        }
        if (name == null) {
            throw Util.missingProperty("name", "name", reader)
        }
        if (customerNumber == null) {
            throw Util.missingProperty(
                "customerNumber", "customerNumber",
                reader
            )
        }
        if (incorrectMDNRetryCounter == null) {
            throw Util.missingProperty(
                "incorrectMDNRetryCounter",
                "incorrectMDNRetryCounter", reader
            )
        }
        if (incorrectAccountRetryCounter == null) {
            throw Util.missingProperty(
                "incorrectAccountRetryCounter",
                "incorrectAccountRetryCounter", reader
            )
        }
        if (promoContents == null) {
            throw Util.missingProperty(
                "promoContents", "promoContents",
                reader
            )
        }
        if (available == null) {
            throw Util.missingProperty("available", "available", reader)
        }
        if (loanForgiven == null) {
            throw Util.missingProperty(
                "loanForgiven", "loanForgiven",
                reader
            )
        }
        if (isUpgradeDeviceActive == null) {
            throw Util.missingProperty(
                "isUpgradeDeviceActive",
                "isUpgradeDeviceActive", reader
            )
        }

        // contact, orders and trackInfo are passed by position, so they must stay the
        // constructor's first three parameters in that order. Every other value is passed by name.
        return AccountOrder(

            contact,
            orders,
                trackInfo,
            shippingAddress = shippingAddress,
            billingAddress = billingAddress,
            phone = phone,
            mdn = mdn,
            ratingSystem = ratingSystem,
            refCode = refCode,
            privacyPolicy = privacyPolicy,
            globalKey = globalKey,
            min = min,
            recordType = recordType,
            fireBaseId = fireBaseId,
            id = id,
            status = status,
            swrveId = swrveId,
            serviceSharingType = serviceSharingType,
            guid = guid,
            matrixxId = matrixxId,
            name = name,
            customerNumber = customerNumber,
            activationStatus = activationStatus,
            incorrectMDNRetryCounter = incorrectMDNRetryCounter,
            incorrectAccountRetryCounter = incorrectAccountRetryCounter,
            groupMembershipDetails = groupMembershipDetails,
            promoContents = promoContents,
            available = available,
            appliedListPromo = appliedListPromo,
            loanForgiven = loanForgiven,
            isUpgradeDeviceActive = isUpgradeDeviceActive

        ).apply {
            // The right-hand this.secondaryOrder is the value the constructor gave the property. It
            // is written back unchanged when the key never appeared, so a default survives
            // parsing.
            this.secondaryOrder = if (secondaryOrderSet) secondaryOrder else this.secondaryOrder
            // Same rule for primaryOrder: {"primaryOrder": null} clears it, while a missing key
            // leaves the constructor's value.
            this.primaryOrder = if (primaryOrderSet) primaryOrder else this.primaryOrder
            // resolved has no flag: a null local can only mean the key was absent, so the
            // constructor's value is kept.
            this.resolved = resolved ?: this.resolved
            // returnDeviceOrder follows the same flag rule. It is the last assignment before apply
            // returns the finished object.
            this.returnDeviceOrder = if (returnDeviceOrderSet) returnDeviceOrder else this.returnDeviceOrder
        }
    }

    /**
     * Writes the value as one JSON object with the keys in the same order as options, so reading
     * the output back maps each key to the same branch. A null value is refused outright, and a
     * caller holding a possibly null AccountOrder has to wrap this adapter with nullSafe(), as the
     * message says.
     */
    override fun toJson(writer: JsonWriter, value: AccountOrder?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each name is written before its value, and the child adapter then writes the value.
        // Whether a null value such as a missing phone appears in the output depends on the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("contact")
        contactAdapter.toJson(writer, value.contact)
        writer.name("orders")
        listOfOrderAdapter.toJson(writer, value.orders)
        writer.name("trackInfo")
        listOfTrackInfoAdapter.toJson(writer, value.trackInfo)
        writer.name("shippingAddress")
        shippingAddressAdapter.toJson(writer, value.shippingAddress)
        writer.name("billingAddress")
        billingAddressAdapter.toJson(writer, value.billingAddress)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value.phone)
        writer.name("mdn")
        nullableStringAdapter.toJson(writer, value.mdn)
        writer.name("ratingSystem")
        nullableStringAdapter.toJson(writer, value.ratingSystem)
        writer.name("refCode")
        nullableStringAdapter.toJson(writer, value.refCode)
        writer.name("privacyPolicy")
        nullableBooleanAdapter.toJson(writer, value.privacyPolicy)
        writer.name("globalKey")
        nullableStringAdapter.toJson(writer, value.globalKey)
        writer.name("min")
        nullableStringAdapter.toJson(writer, value.min)
        writer.name("recordType")
        nullableStringAdapter.toJson(writer, value.recordType)
        writer.name("fireBaseId")
        nullableStringAdapter.toJson(writer, value.fireBaseId)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("swrveId")
        nullableStringAdapter.toJson(writer, value.swrveId)
        writer.name("serviceSharingType")
        stringAdapter.toJson(writer, value.serviceSharingType)
        writer.name("guid")
        stringAdapter.toJson(writer, value.guid)
        writer.name("matrixxId")
        stringAdapter.toJson(writer, value.matrixxId)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("customerNumber")
        stringAdapter.toJson(writer, value.customerNumber)
        writer.name("activationStatus")
        nullableStringAdapter.toJson(writer, value.activationStatus)
        writer.name("incorrectMDNRetryCounter")
        intAdapter.toJson(writer, value.incorrectMDNRetryCounter)
        writer.name("incorrectAccountRetryCounter")
        intAdapter.toJson(writer, value.incorrectAccountRetryCounter)
        writer.name("groupMembershipDetails")
        nullableGrpMembershipDetailAdapter.toJson(writer, value.groupMembershipDetails)
        writer.name("promoContents")
        listOfPromoContentAdapter.toJson(writer, value.promoContents)
        writer.name("available")
        booleanAdapter.toJson(writer, value.available)
        writer.name("appliedListPromo")
        nullableListOfAppliedPromoCodeAdapter.toJson(writer, value.appliedListPromo)
        writer.name("loanForgiven")
        booleanAdapter.toJson(writer, value.loanForgiven)
        writer.name("isUpgradeDeviceActive")
        booleanAdapter.toJson(writer, value.isUpgradeDeviceActive)
        writer.name("secondaryOrder")
        // When secondaryOrder is null and the writer drops nulls, this key is omitted. Reading
        // that output back then keeps the constructor's value instead of null. The same applies to
        // primaryOrder and returnDeviceOrder.
        nullableOrderAdapter.toJson(writer, value.secondaryOrder)
        writer.name("primaryOrder")
        nullableOrderAdapter.toJson(writer, value.primaryOrder)
        writer.name("resolved")
        // resolved is written with the primitive Boolean adapter, which is also how fromJson reads
        // it.
        booleanAdapter.toJson(writer, value.resolved)
        writer.name("returnDeviceOrder")
        nullableOrderAdapter.toJson(writer, value.returnDeviceOrder)
        writer.endObject()
    }

    /**
     * Returns the fixed label GeneratedJsonAdapter(AccountOrder). It does not depend on any parsed
     * data.
     */
    override fun toString(): String {
        // 34 is the exact length of the result: 21 characters for GeneratedJsonAdapter( including
        // its parenthesis, 12 for AccountOrder and 1 for the closing parenthesis. So the builder
        // never has to grow.
        return buildString(34) {
            append("GeneratedJsonAdapter(").append("AccountOrder").append(')')
        }
    }
}
