/*
 * Converts between JSON objects and AccountResponseDTO with Moshi, mapping 48 JSON names such as
 * "first_name" or "activeAccRefCodeCounter" to the DTO's properties through the options table.
 * Reading goes one name at a time: selectName yields an index, a per-type adapter reads the value
 * into a local, and most indices also clear one bit in two Int masks. Once the object ends, the
 * locals, the masks and a null marker go to a constructor that is found by reflection once and
 * cached in constructorRef. Writing emits every property under the same names, in the same order,
 * with the same per-type adapters.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.joda.time.DateTime

/**
 * Takes a Moshi instance, fetches the six value adapters from it once at construction, and reuses
 * them on every fromJson and toJson call.
 */
class AccountResponseDTOJsonAdapter(moshi: Moshi) : JsonAdapter<AccountResponseDTO>() {
  /**
   * Index order here is the contract for fromJson. Position n is when-branch n and, where a bit is
   * cleared, bit n of mask0 for n below 32 or bit n−32 of mask1 otherwise, so inserting a name
   * shifts all later branches and bits. Matching is exact, so "PrivacyPolicy" and "privacyPolicy"
   * would be different keys.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("first_name", "last_name",
      "email_address", "app_tc_version", "app_tc_timestamp", "accountid", "firebaseid", "globalkey",
      "phoneNumber", "mdn", "userDevice", "customerState", "activationStatus", "paymentFailure",
      "PrivacyPolicy", "incorrectMDNPortRetryCounter", "incorrectMDNPortRetryThreshold",
      "incorrectAccountPinPortRetryCounter", "incorrectAccountPinPortRetryThreshold", "refCode",
      "activeAccRefCodeCounter", "terminateDate", "cancellationReason", "statusTransition",
      "isAddressSuggested", "address", "biometric_type", "isEligibleForEmailChange",
      "emailChangeMessage", "campaignId", "shortCode", "purchase_type", "isEmailVerified",
      "loanPaid", "loanForgiven", "isUpgradable", "affirmURL", "allowRequestPin", "lastPinReq",
      "nextAllowedPinReq", "customerNumber", "isCancelRequested", "enableCancelTermination",
      "simType", "deviceLocked", "bandTogetherOptOut", "isBandingTogether", "paymentDueDate")

  /**
   * Each adapter serves every property of its type, not only the one named in the last argument;
   * this one covers all the nullable String properties.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "firstName")

  /**
   * javaObjectType gives the boxed Integer, which matches the nullable appTcVersion and the boxed
   * parameter type in the constructor lookup below.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "appTcVersion")

  /**
   * Shared by appTcTimestamp and paymentDueDate. Moshi has no built-in adapter for Joda DateTime,
   * so the given Moshi instance must supply one or this lookup fails when the adapter is built.
   */
  private val nullableDateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java,
      emptySet(), "appTcTimestamp")

  /**
   * Non-null String adapter used only for paymentFailure; if it returns null for a JSON null,
   * fromJson turns that into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "paymentFailure")

  /**
   * Shared by isAddressSuggested, isEmailVerified and deviceLocked, whose constructor parameters
   * are primitive boolean.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isAddressSuggested")

  /**
   * Used only for the "address" name, whose value must be a non-null AddressesDTO object.
   */
  private val addressesDTOAdapter: JsonAdapter<AddressesDTO> = moshi.adapter(AddressesDTO::class.java,
      emptySet(), "addresses")

  @Volatile
  private var constructorRef: Constructor<AccountResponseDTO>? = null

  /**
   * The 40 only presizes the builder; the result is always
   * "GeneratedJsonAdapter(AccountResponseDTO)".
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AccountResponseDTO").append(')') }

  /**
   * Reads one JSON object into locals, then builds the DTO in a single constructor call. A JSON
   * null for a nullable property just stores null. For paymentFailure, isAddressSuggested,
   * address, isEmailVerified and deviceLocked, a null result from the adapter throws via
   * Util.unexpectedNull. A repeated name overwrites the earlier value, since clearing a bit that
   * is already cleared changes nothing.
   */
  override fun fromJson(reader: JsonReader): AccountResponseDTO {
    var firstName: String? = null
    var lastName: String? = null
    var emailAddress: String? = null
    // appTcVersion is the only Int property; it stays boxed so that an absent or null value can be
    // null.
    var appTcVersion: Int? = null
    var appTcTimestamp: DateTime? = null
    var accountId: String? = null
    var firebaseId: String? = null
    var globalKey: String? = null
    var phoneNumber: String? = null
    var mdn: String? = null
    var userDevice: String? = null
    var customerState: String? = null
    var activationStatus: String? = null
    var paymentFailure: String? = null
    var privacyPolicy: String? = null
    var incorrectMDNPortRetryCounter: String? = null
    var incorrectMDNPortRetryThreshold: String? = null
    var incorrectAccountPinPortRetryCounter: String? = null
    var incorrectAccountPinPortRetryThreshold: String? = null
    var refCode: String? = null
    var referralCodeUsageCount: String? = null
    var terminateDate: String? = null
    var cancellationReason: String? = null
    var statusTransition: String? = null
    // The false start values of the three booleans are placeholders that are passed with their bit
    // still set when the name is absent.
    var isAddressSuggested = false
    var addresses: AddressesDTO? = null
    var biometricType: String? = null
    var isEligibleForEmailChange: String? = null
    var emailChangeMessage: String? = null
    var campaignId: String? = null
    var shortCode: String? = null
    var purchaseType: String? = null
    var isEmailVerified = false
    var loanPaid: String? = null
    var loanForgiven: String? = null
    var isUpgradable: String? = null
    var affirmURL: String? = null
    var allowRequestPin: String? = null
    var lastPinReq: String? = null
    var nextAllowedPinReq: String? = null
    var customerNumber: String? = null
    var isCancelRequested: String? = null
    var enableCancelTermination: String? = null
    var simType: String? = null
    var deviceLocked = false
    var bandTogetherOptOut: String? = null
    var isBandingTogether: String? = null
    var paymentDueDate: DateTime? = null
    // A cleared bit marks a property read from JSON; set bits let the constructor use its default.
    var mask0 = -1
    // mask1 covers indices 32 to 46 as bits 0 to 14; bit 15 and above are never cleared.
    var mask1 = -1
    reader.beginObject()
    // Names may arrive in any order; the loop stops after the object's last name.
    while (reader.hasNext()) {
      // selectName returns the name's index in options, or -1 for a name that is not in the table.
      when (reader.selectName(options)) {
        0 -> {
          firstName = nullableStringAdapter.fromJson(reader)
          // 0xfffffffe is -1 with bit 0 cleared, which marks firstName as present even when its
          // value was JSON null.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          lastName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          emailAddress = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          appTcVersion = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          appTcTimestamp = nullableDateTimeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          accountId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          firebaseId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          globalKey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          phoneNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          mdn = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          userDevice = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        // Indices 11 and 12, like 25 and 47, leave both masks unchanged; every other index clears
        // its own bit.
        11 -> customerState = nullableStringAdapter.fromJson(reader)
        12 -> activationStatus = nullableStringAdapter.fromJson(reader)
        13 -> {
          // Bit 13 is cleared only after a non-null read, because a JSON null throws first. An
          // absent name leaves paymentFailure null with its bit still set.
          paymentFailure = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("paymentFailure", "paymentFailure", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          privacyPolicy = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          incorrectMDNPortRetryCounter = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          incorrectMDNPortRetryThreshold = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          incorrectAccountPinPortRetryCounter = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          incorrectAccountPinPortRetryThreshold = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          refCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          referralCodeUsageCount = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          terminateDate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          cancellationReason = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          statusTransition = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          // The three booleans follow the same pattern: a null result throws, so a cleared bit
          // always comes with a real value.
          isAddressSuggested = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isAddressSuggested", "isAddressSuggested", reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        // address has no mask bit. A null result throws here, and an absent name leaves addresses
        // null, which then fails at construction below.
        25 -> addresses = addressesDTOAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("addresses", "address", reader)
        26 -> {
          biometricType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        27 -> {
          isEligibleForEmailChange = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xf7ffffff.toInt()
        }
        28 -> {
          emailChangeMessage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xefffffff.toInt()
        }
        29 -> {
          campaignId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xdfffffff.toInt()
        }
        30 -> {
          shortCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xbfffffff.toInt()
        }
        31 -> {
          purchaseType = nullableStringAdapter.fromJson(reader)
          // Bit 31 is the sign bit, and 0x7fffffff already fits in Int, so no toInt is needed.
          mask0 = mask0 and 0x7fffffff
        }
        32 -> {
          isEmailVerified = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isEmailVerified", "isEmailVerified", reader)
          // Index 32 moves to mask1 as bit 32 − 32 = 0, hence 0xfffffffe again.
          mask1 = mask1 and 0xfffffffe.toInt()
        }
        33 -> {
          loanPaid = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffd.toInt()
        }
        34 -> {
          loanForgiven = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffb.toInt()
        }
        35 -> {
          isUpgradable = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffff7.toInt()
        }
        36 -> {
          affirmURL = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffffef.toInt()
        }
        37 -> {
          allowRequestPin = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffffdf.toInt()
        }
        38 -> {
          lastPinReq = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffffbf.toInt()
        }
        39 -> {
          nextAllowedPinReq = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffff7f.toInt()
        }
        40 -> {
          customerNumber = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffeff.toInt()
        }
        41 -> {
          isCancelRequested = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffdff.toInt()
        }
        42 -> {
          enableCancelTermination = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffbff.toInt()
        }
        43 -> {
          simType = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffff7ff.toInt()
        }
        44 -> {
          deviceLocked = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("deviceLocked", "deviceLocked", reader)
          // Index 44 maps to mask1 bit 44 − 32 = 12, which gives 0xffffefff.
          mask1 = mask1 and 0xffffefff.toInt()
        }
        45 -> {
          bandTogetherOptOut = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffdfff.toInt()
        }
        46 -> {
          isBandingTogether = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffbfff.toInt()
        }
        // This is the last known index, and mask1 bit 15 is left set.
        47 -> paymentDueDate = nullableDateTimeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone would leave the value in the stream, and the next selectName would then
          // meet a value where a name is expected.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so a caller reading an enclosing array or object carries on from
    // the next token.
    reader.endObject()
    // The signature lists the 48 property types in options order, then two primitive Int masks and
    // Util.DEFAULT_CONSTRUCTOR_MARKER. If it does not match a declared constructor,
    // getDeclaredConstructor throws NoSuchMethodException on the first call. The booleans use
    // primitive types, while appTcVersion uses the boxed Integer.
    val localConstructor: Constructor<AccountResponseDTO> = this.constructorRef
        ?: AccountResponseDTO::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, Int::class.javaObjectType, DateTime::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java,
            Boolean::class.javaPrimitiveType, AddressesDTO::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
            String::class.java, String::class.java, DateTime::class.java,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Arguments follow the lookup order. addresses throws Util.missingProperty when "address"
    // never appeared, and the trailing null fills the marker slot. An exception thrown inside the
    // constructor arrives wrapped by reflection in an InvocationTargetException.
    return localConstructor.newInstance(
        firstName,
        lastName,
        emailAddress,
        appTcVersion,
        appTcTimestamp,
        accountId,
        firebaseId,
        globalKey,
        phoneNumber,
        mdn,
        userDevice,
        customerState,
        activationStatus,
        paymentFailure,
        privacyPolicy,
        incorrectMDNPortRetryCounter,
        incorrectMDNPortRetryThreshold,
        incorrectAccountPinPortRetryCounter,
        incorrectAccountPinPortRetryThreshold,
        refCode,
        referralCodeUsageCount,
        terminateDate,
        cancellationReason,
        statusTransition,
        isAddressSuggested,
        addresses ?: throw Util.missingProperty("addresses", "address", reader),
        biometricType,
        isEligibleForEmailChange,
        emailChangeMessage,
        campaignId,
        shortCode,
        purchaseType,
        isEmailVerified,
        loanPaid,
        loanForgiven,
        isUpgradable,
        affirmURL,
        allowRequestPin,
        lastPinReq,
        nextAllowedPinReq,
        customerNumber,
        isCancelRequested,
        enableCancelTermination,
        simType,
        deviceLocked,
        bandTogetherOptOut,
        isBandingTogether,
        paymentDueDate,
        mask0,
        mask1,
        null
    )
  }

  /**
   * Writes every property in options order under the names fromJson accepts. Whether null values
   * appear with their names depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: AccountResponseDTO?) {
    // A null DTO throws NullPointerException rather than writing JSON null; wrapping the adapter
    // with nullSafe() handles that case.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("first_name")
    nullableStringAdapter.toJson(writer, value.firstName)
    writer.name("last_name")
    nullableStringAdapter.toJson(writer, value.lastName)
    writer.name("email_address")
    nullableStringAdapter.toJson(writer, value.emailAddress)
    writer.name("app_tc_version")
    nullableIntAdapter.toJson(writer, value.appTcVersion)
    writer.name("app_tc_timestamp")
    nullableDateTimeAdapter.toJson(writer, value.appTcTimestamp)
    writer.name("accountid")
    nullableStringAdapter.toJson(writer, value.accountId)
    writer.name("firebaseid")
    nullableStringAdapter.toJson(writer, value.firebaseId)
    writer.name("globalkey")
    nullableStringAdapter.toJson(writer, value.globalKey)
    writer.name("phoneNumber")
    nullableStringAdapter.toJson(writer, value.phoneNumber)
    writer.name("mdn")
    nullableStringAdapter.toJson(writer, value.mdn)
    writer.name("userDevice")
    nullableStringAdapter.toJson(writer, value.userDevice)
    writer.name("customerState")
    nullableStringAdapter.toJson(writer, value.customerState)
    writer.name("activationStatus")
    nullableStringAdapter.toJson(writer, value.activationStatus)
    writer.name("paymentFailure")
    stringAdapter.toJson(writer, value.paymentFailure)
    writer.name("PrivacyPolicy")
    nullableStringAdapter.toJson(writer, value.privacyPolicy)
    writer.name("incorrectMDNPortRetryCounter")
    nullableStringAdapter.toJson(writer, value.incorrectMDNPortRetryCounter)
    writer.name("incorrectMDNPortRetryThreshold")
    nullableStringAdapter.toJson(writer, value.incorrectMDNPortRetryThreshold)
    writer.name("incorrectAccountPinPortRetryCounter")
    nullableStringAdapter.toJson(writer, value.incorrectAccountPinPortRetryCounter)
    writer.name("incorrectAccountPinPortRetryThreshold")
    nullableStringAdapter.toJson(writer, value.incorrectAccountPinPortRetryThreshold)
    writer.name("refCode")
    nullableStringAdapter.toJson(writer, value.refCode)
    writer.name("activeAccRefCodeCounter")
    // referralCodeUsageCount is written under "activeAccRefCodeCounter", matching index 20 on
    // read.
    nullableStringAdapter.toJson(writer, value.referralCodeUsageCount)
    writer.name("terminateDate")
    nullableStringAdapter.toJson(writer, value.terminateDate)
    writer.name("cancellationReason")
    nullableStringAdapter.toJson(writer, value.cancellationReason)
    writer.name("statusTransition")
    nullableStringAdapter.toJson(writer, value.statusTransition)
    writer.name("isAddressSuggested")
    booleanAdapter.toJson(writer, value.isAddressSuggested)
    writer.name("address")
    // address is written through the non-null adapter, the same one whose null result fromJson
    // rejects.
    addressesDTOAdapter.toJson(writer, value.addresses)
    writer.name("biometric_type")
    nullableStringAdapter.toJson(writer, value.biometricType)
    writer.name("isEligibleForEmailChange")
    nullableStringAdapter.toJson(writer, value.isEligibleForEmailChange)
    writer.name("emailChangeMessage")
    nullableStringAdapter.toJson(writer, value.emailChangeMessage)
    writer.name("campaignId")
    nullableStringAdapter.toJson(writer, value.campaignId)
    writer.name("shortCode")
    nullableStringAdapter.toJson(writer, value.shortCode)
    writer.name("purchase_type")
    nullableStringAdapter.toJson(writer, value.purchaseType)
    writer.name("isEmailVerified")
    booleanAdapter.toJson(writer, value.isEmailVerified)
    writer.name("loanPaid")
    nullableStringAdapter.toJson(writer, value.loanPaid)
    writer.name("loanForgiven")
    nullableStringAdapter.toJson(writer, value.loanForgiven)
    writer.name("isUpgradable")
    nullableStringAdapter.toJson(writer, value.isUpgradable)
    writer.name("affirmURL")
    nullableStringAdapter.toJson(writer, value.affirmURL)
    writer.name("allowRequestPin")
    nullableStringAdapter.toJson(writer, value.allowRequestPin)
    writer.name("lastPinReq")
    nullableStringAdapter.toJson(writer, value.lastPinReq)
    writer.name("nextAllowedPinReq")
    nullableStringAdapter.toJson(writer, value.nextAllowedPinReq)
    writer.name("customerNumber")
    nullableStringAdapter.toJson(writer, value.customerNumber)
    writer.name("isCancelRequested")
    nullableStringAdapter.toJson(writer, value.isCancelRequested)
    writer.name("enableCancelTermination")
    nullableStringAdapter.toJson(writer, value.enableCancelTermination)
    writer.name("simType")
    nullableStringAdapter.toJson(writer, value.simType)
    writer.name("deviceLocked")
    booleanAdapter.toJson(writer, value.deviceLocked)
    writer.name("bandTogetherOptOut")
    nullableStringAdapter.toJson(writer, value.bandTogetherOptOut)
    writer.name("isBandingTogether")
    nullableStringAdapter.toJson(writer, value.isBandingTogether)
    writer.name("paymentDueDate")
    nullableDateTimeAdapter.toJson(writer, value.paymentDueDate)
    // This balances beginObject; if any adapter above throws, the object is left open in the
    // writer.
    writer.endObject()
  }
}
