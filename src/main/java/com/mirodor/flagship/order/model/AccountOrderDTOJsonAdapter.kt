/*
 * Converts between JSON objects and AccountOrderDTO with Moshi, reading and writing 33 named keys
 * through delegate adapters that are built once from the Moshi instance. fromJson matches each key
 * to its index in options and collects the values into locals. It then builds the object by
 * reflection through the class's default-arguments constructor, passing a bit mask that says
 * whether each of the two threshold values comes from JSON. That constructor is looked up on the
 * first read and cached in constructorRef. toJson writes every property back under the same key
 * names in a fixed order, null values included.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Every delegate adapter is resolved from the given Moshi when this adapter is built, so a nested
 * type Moshi cannot adapt makes construction fail, not a later read.
 */
class AccountOrderDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AccountOrderDTO>() {
  /**
   * The position of each name is the index selectName returns, and the when branches in fromJson
   * depend on it, so inserting or reordering a name shifts every later branch. Matching is exact
   * and case-sensitive, so "min" and "MDN" are separate keys.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Contact", "Orders", "TrackInfo",
      "ShippingAddress", "BillingAddress", "Phone", "MDN", "refCode", "ratingSystemKey",
      "privacyPolicy", "globalkey", "min", "recordtype", "firebaseid", "id", "Status", "SwrveID",
      "ServiceSharingType", "GUID", "MatrixxID", "Name", "CustomerNumber", "activationStatus",
      "IncorrectMDNRetryCounter", "IncorrectAccountRetryCounter",
      "incorrectMDNPortRetryThreshold", "incorrectAccountPinPortRetryThreshold",
      "GrpMembershipDetail", "PROMO_CONTENTS", "Available", "appliedPromotions", "LoanForgiven",
      "isUpgradeDeviceActive")

  /**
   * The third argument is the property name Moshi uses in its error messages, and ContactDTO's own
   * adapter does the nested parsing.
   */
  private val nullableContactDTOAdapter: JsonAdapter<ContactDTO?> = moshi.adapter(ContactDTO::class.java,
      emptySet(), "contact")

  /**
   * Types.newParameterizedType builds the runtime type List<OrderDTO>, which a plain class literal
   * cannot express because of erasure. Moshi then resolves the element adapter from it.
   */
  private val nullableListOfOrderDTOAdapter: JsonAdapter<List<OrderDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OrderDTO::class.java), emptySet(),
      "orders")

  private val nullableListOfTrackInfoDTOAdapter: JsonAdapter<List<TrackInfoDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TrackInfoDTO::class.java),
      emptySet(), "trackInfo")

  private val nullableShippingAddressDTOAdapter: JsonAdapter<ShippingAddressDTO?> =
      moshi.adapter(ShippingAddressDTO::class.java, emptySet(), "shippingAddress")

  private val nullableBillingAddressDTOAdapter: JsonAdapter<BillingAddressDTO?> =
      moshi.adapter(BillingAddressDTO::class.java, emptySet(), "billingAddress")

  /**
   * One String adapter serves every string key, and the "phone" name only labels errors.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "phone")

  /**
   * javaObjectType asks for boxed Boolean, so a JSON null comes back as null where a primitive
   * adapter would reject it. The Int adapter below does the same.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "privacyPolicy")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "incorrectMDNRetryCounter")

  private val nullableListOfGroupMembershipDTOAdapter: JsonAdapter<List<GroupMembershipDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GroupMembershipDTO::class.java),
      emptySet(), "groupMembershipDetail")

  private val nullableListOfPromoContentDTOAdapter: JsonAdapter<List<PromoContentDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PromoContentDTO::class.java),
      emptySet(), "promoContents")

  private val nullableListOfAppliedPromoDTOAdapter: JsonAdapter<List<AppliedPromoDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AppliedPromoDTO::class.java),
      emptySet(), "listAppliedPromoCode")

  @Volatile
  private var constructorRef: Constructor<AccountOrderDTO>? = null

  /**
   * A missing key leaves its local null, and a repeated key overwrites the earlier value because
   * each branch only reassigns.
   */
  override fun fromJson(reader: JsonReader): AccountOrderDTO {
    reader.beginObject()
    // Starts with all 32 bits set, which means "use the default" for each of the first 32
    // constructor parameters. Only the two threshold branches below ever clear a bit.
    var mask0 = -1
    var contact: ContactDTO? = null
    var orders: List<OrderDTO>? = null
    var trackInfo: List<TrackInfoDTO>? = null
    var shippingAddress: ShippingAddressDTO? = null
    var billingAddress: BillingAddressDTO? = null
    var number: String? = null
    var min: String? = null
    var refCodeDiscount: String? = null
    var ratingSystemKey: String? = null
    var privacyPolicy: Boolean? = null
    var globalkey: String? = null
    var minMatrixx: String? = null
    var recordtype: String? = null
    var firebaseid: String? = null
    var id: String? = null
    var status: String? = null
    var swrveID: String? = null
    var serviceSharingType: String? = null
    var guid: String? = null
    var matrixxID: String? = null
    var name: String? = null
    var customerNumber: String? = null
    var activationStatus: String? = null
    var incorrectMDNRetryCounter: Int? = null
    var incorrectAccountRetryCounter: Int? = null
    var incorrectMDNPortRetryThreshold: Int? = null
    var incorrectAccountPinPortRetryThreshold: Int? = null
    var groupMembershipDetail: List<GroupMembershipDTO>? = null
    var listPromoContentDTO: List<PromoContentDTO>? = null
    var available: Boolean? = null
    var listAppliedPromoCode: List<AppliedPromoDTO>? = null
    var loanForgiven: Boolean? = null
    var isUpgradeDeviceActive: Boolean? = null
    // selectName compares the next key with options and returns its index, or -1 if the key is not
    // listed.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> contact = nullableContactDTOAdapter.fromJson(reader)
        1 -> orders = nullableListOfOrderDTOAdapter.fromJson(reader)
        2 -> trackInfo = nullableListOfTrackInfoDTOAdapter.fromJson(reader)
        3 -> shippingAddress = nullableShippingAddressDTOAdapter.fromJson(reader)
        4 -> billingAddress = nullableBillingAddressDTOAdapter.fromJson(reader)
        5 -> number = nullableStringAdapter.fromJson(reader)
        6 -> min = nullableStringAdapter.fromJson(reader)
        7 -> refCodeDiscount = nullableStringAdapter.fromJson(reader)
        8 -> ratingSystemKey = nullableStringAdapter.fromJson(reader)
        9 -> privacyPolicy = nullableBooleanAdapter.fromJson(reader)
        10 -> globalkey = nullableStringAdapter.fromJson(reader)
        11 -> minMatrixx = nullableStringAdapter.fromJson(reader)
        12 -> recordtype = nullableStringAdapter.fromJson(reader)
        13 -> firebaseid = nullableStringAdapter.fromJson(reader)
        14 -> id = nullableStringAdapter.fromJson(reader)
        15 -> status = nullableStringAdapter.fromJson(reader)
        16 -> swrveID = nullableStringAdapter.fromJson(reader)
        17 -> serviceSharingType = nullableStringAdapter.fromJson(reader)
        18 -> guid = nullableStringAdapter.fromJson(reader)
        19 -> matrixxID = nullableStringAdapter.fromJson(reader)
        20 -> name = nullableStringAdapter.fromJson(reader)
        21 -> customerNumber = nullableStringAdapter.fromJson(reader)
        22 -> activationStatus = nullableStringAdapter.fromJson(reader)
        23 -> incorrectMDNRetryCounter = nullableIntAdapter.fromJson(reader)
        24 -> incorrectAccountRetryCounter = nullableIntAdapter.fromJson(reader)
        // A key present with an explicit null still clears the bit, so the object gets null rather
        // than the default; only an absent key yields the default.
        25 -> {
          incorrectMDNPortRetryThreshold = nullableIntAdapter.fromJson(reader)
          // Clear bit 25: the value was present, so the default is not used.
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          incorrectAccountPinPortRetryThreshold = nullableIntAdapter.fromJson(reader)
          // Clear bit 26: the value was present, so the default is not used.
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        27 -> groupMembershipDetail = nullableListOfGroupMembershipDTOAdapter.fromJson(reader)
        28 -> listPromoContentDTO = nullableListOfPromoContentDTOAdapter.fromJson(reader)
        29 -> available = nullableBooleanAdapter.fromJson(reader)
        30 -> listAppliedPromoCode = nullableListOfAppliedPromoDTOAdapter.fromJson(reader)
        31 -> loanForgiven = nullableBooleanAdapter.fromJson(reader)
        32 -> isUpgradeDeviceActive = nullableBooleanAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone would leave the value unread. skipValue consumes it whole, nested
          // objects or arrays included, so the next hasNext sees the following key.
          reader.skipValue()
        }
      }
    }
    // After the closing brace is consumed, the constructor is fetched. Its parameters are the 33
    // property types in declaration order, with nullable Boolean and Int as boxed classes, then
    // two primitive int masks and the marker. Any mismatch with the class makes
    // getDeclaredConstructor throw NoSuchMethodException.
    reader.endObject()
    // The synthetic defaults constructor takes two bit masks and a marker after the properties.
    val localConstructor: Constructor<AccountOrderDTO> = this.constructorRef
        ?: AccountOrderDTO::class.java.getDeclaredConstructor(ContactDTO::class.java,
            List::class.java, List::class.java, ShippingAddressDTO::class.java,
            BillingAddressDTO::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, Boolean::class.javaObjectType,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
            Int::class.javaObjectType, Int::class.javaObjectType, List::class.java,
            List::class.java, Boolean::class.javaObjectType, List::class.java,
            Boolean::class.javaObjectType, Boolean::class.javaObjectType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Arguments are positional, so local names do not decide where a value lands, and reordering
    // them without matching the constructor assigns values to the wrong properties. The 33rd,
    // isUpgradeDeviceActive, falls outside mask0 into the second mask. That mask is passed as -1,
    // so its bit is never cleared. The marker slot takes null.
    return localConstructor.newInstance(
        contact,
        orders,
        trackInfo,
        shippingAddress,
        billingAddress,
        number,
        min,
        refCodeDiscount,
        ratingSystemKey,
        privacyPolicy,
        globalkey,
        minMatrixx,
        recordtype,
        firebaseid,
        id,
        status,
        swrveID,
        serviceSharingType,
        guid,
        matrixxID,
        name,
        customerNumber,
        activationStatus,
        incorrectMDNRetryCounter,
        incorrectAccountRetryCounter,
        incorrectMDNPortRetryThreshold,
        incorrectAccountPinPortRetryThreshold,
        groupMembershipDetail,
        listPromoContentDTO,
        available,
        listAppliedPromoCode,
        loanForgiven,
        isUpgradeDeviceActive,
        mask0,
        -1,
        null
    )
  }

  /**
   * Throws instead of writing null, so callers with a nullable value need nullSafe(). A null
   * property is handed to its adapter as null, and the writer's null setting decides whether that
   * key appears.
   */
  override fun toJson(writer: JsonWriter, value: AccountOrderDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Contact")
    nullableContactDTOAdapter.toJson(writer, value.contact)
    writer.name("Orders")
    nullableListOfOrderDTOAdapter.toJson(writer, value.orders)
    writer.name("TrackInfo")
    nullableListOfTrackInfoDTOAdapter.toJson(writer, value.trackInfo)
    writer.name("ShippingAddress")
    nullableShippingAddressDTOAdapter.toJson(writer, value.shippingAddress)
    writer.name("BillingAddress")
    nullableBillingAddressDTOAdapter.toJson(writer, value.billingAddress)
    writer.name("Phone")
    nullableStringAdapter.toJson(writer, value.phone)
    writer.name("MDN")
    nullableStringAdapter.toJson(writer, value.mdn)
    writer.name("refCode")
    nullableStringAdapter.toJson(writer, value.refCode)
    writer.name("ratingSystemKey")
    nullableStringAdapter.toJson(writer, value.ratingSystem)
    writer.name("privacyPolicy")
    nullableBooleanAdapter.toJson(writer, value.privacyPolicy)
    writer.name("globalkey")
    nullableStringAdapter.toJson(writer, value.globalKey)
    writer.name("min")
    nullableStringAdapter.toJson(writer, value.min)
    writer.name("recordtype")
    nullableStringAdapter.toJson(writer, value.recordType)
    writer.name("firebaseid")
    nullableStringAdapter.toJson(writer, value.fireBaseId)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("Status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("SwrveID")
    nullableStringAdapter.toJson(writer, value.swrveId)
    writer.name("ServiceSharingType")
    nullableStringAdapter.toJson(writer, value.serviceSharingType)
    writer.name("GUID")
    nullableStringAdapter.toJson(writer, value.guid)
    writer.name("MatrixxID")
    nullableStringAdapter.toJson(writer, value.matrixxId)
    writer.name("Name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("CustomerNumber")
    nullableStringAdapter.toJson(writer, value.customerNumber)
    writer.name("activationStatus")
    nullableStringAdapter.toJson(writer, value.activationStatus)
    writer.name("IncorrectMDNRetryCounter")
    nullableIntAdapter.toJson(writer, value.incorrectMDNRetryCounter)
    writer.name("IncorrectAccountRetryCounter")
    nullableIntAdapter.toJson(writer, value.incorrectAccountRetryCounter)
    writer.name("incorrectMDNPortRetryThreshold")
    // The JSON key differs from the property name; fromJson reads this key at index 25, which
    // clears mask bit 25.
    nullableIntAdapter.toJson(writer, value.incorrectMDNRetryThreshold)
    writer.name("incorrectAccountPinPortRetryThreshold")
    nullableIntAdapter.toJson(writer, value.incorrectAccountRetryThreshold)
    writer.name("GrpMembershipDetail")
    nullableListOfGroupMembershipDTOAdapter.toJson(writer, value.groupMembershipDetail)
    writer.name("PROMO_CONTENTS")
    nullableListOfPromoContentDTOAdapter.toJson(writer, value.promoContents)
    writer.name("Available")
    nullableBooleanAdapter.toJson(writer, value.available)
    writer.name("appliedPromotions")
    nullableListOfAppliedPromoDTOAdapter.toJson(writer, value.listAppliedPromoCode)
    writer.name("LoanForgiven")
    nullableBooleanAdapter.toJson(writer, value.loanForgiven)
    writer.name("isUpgradeDeviceActive")
    nullableBooleanAdapter.toJson(writer, value.isUpgradeDeviceActive)
    writer.endObject()
  }

  /**
   * The capacity of 37 is the exact length of the result: 21 characters for
   * "GeneratedJsonAdapter(", 15 for "AccountOrderDTO" and 1 for ")".
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("AccountOrderDTO").append(')')
  }
}
