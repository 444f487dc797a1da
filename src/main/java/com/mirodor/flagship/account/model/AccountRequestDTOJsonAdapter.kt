/*
 * Converts AccountRequestDTO to and from JSON with Moshi, mapping twelve JSON keys, some
 * snake_case and some camelCase, onto its properties. fromJson reads each key into a local
 * variable and clears one mask bit per key seen. It then calls the class's default-argument
 * constructor through reflection, so keys that are absent take the property defaults. That
 * constructor is looked up once and cached in constructorRef. toJson writes all twelve keys in a
 * fixed order through the same three delegate adapters.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AccountRequestDTOJsonAdapter(moshi: Moshi) : JsonAdapter<AccountRequestDTO>() {
    /**
     * Each name's position in this list is the index selectName returns, so reordering the names
     * must be matched in fromJson's when branches and in the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
	    "first_name", "last_name", "email_address", "invite_code", "phoneNumber",
	    "userDevice", "swrve_id", "address", "PrivacyPolicy", "biometric_type", "shortCode",
	    "campaignId")

    /**
     * This one adapter serves all ten string fields; the last argument is only the property name
     * Moshi uses in error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
	    emptySet(), "firstName")

    private val nullableAddressesDTOAdapter: JsonAdapter<AddressesDTO?> =
	    moshi.adapter(AddressesDTO::class.java, emptySet(), "addresses")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
	    emptySet(), "privacyPolicy")

    @Volatile
    private var constructorRef: Constructor<AccountRequestDTO>? = null

    override fun fromJson(reader: JsonReader): AccountRequestDTO {
	var firstName: String? = null
	var lastName: String? = null
	var emailAddress: String? = null
	var inviteCode: String? = null
	var phoneNumber: String? = null
	var userDevice: String? = null
	var swrveId: String? = null
	var addresses: AddressesDTO? = null
	var privacyPolicy: Boolean? = null
	var biometricType: String? = null
	var shortCode: String? = null
	var campaignId: String? = null
	// Each cleared bit marks a field that was present in the JSON; set bits get default values.
	var mask0 = -1

	reader.beginObject()
	while (reader.hasNext()) {
	    // A key that appears twice is read twice, and the later value wins.
	    when (reader.selectName(options)) {
		0 -> {
		    firstName = nullableStringAdapter.fromJson(reader)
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
		    inviteCode = nullableStringAdapter.fromJson(reader)
		    mask0 = mask0 and 0xfffffff7.toInt()
		}
		4 -> {
		    phoneNumber = nullableStringAdapter.fromJson(reader)
		    mask0 = mask0 and 0xffffffef.toInt()
		}
		5 -> {
		    userDevice = nullableStringAdapter.fromJson(reader)
		    mask0 = mask0 and 0xffffffdf.toInt()
		}
		6 -> {
		    swrveId = nullableStringAdapter.fromJson(reader)
		    mask0 = mask0 and 0xffffffbf.toInt()
		}
		7 -> {
		    addresses = nullableAddressesDTOAdapter.fromJson(reader)
		    mask0 = mask0 and 0xffffff7f.toInt()
		}
		8 -> {
		    privacyPolicy = nullableBooleanAdapter.fromJson(reader)
		    mask0 = mask0 and 0xfffffeff.toInt()
		}
		9 -> {
		    biometricType = nullableStringAdapter.fromJson(reader)
		    mask0 = mask0 and 0xfffffdff.toInt()
		}
		10 -> {
		    shortCode = nullableStringAdapter.fromJson(reader)
		    mask0 = mask0 and 0xfffffbff.toInt()
		}
		11 -> {
		    campaignId = nullableStringAdapter.fromJson(reader)
		    mask0 = mask0 and 0xfffff7ff.toInt()
		}
		-1 -> {
		    // Unknown name, skip it.
		    reader.skipName()
		    reader.skipValue()
		}
	    }
	}
	reader.endObject()
	// The parameter types are the twelve field types in the same order as the arguments below,
	// then the Int mask and the marker type; any mismatch makes the lookup fail with
	// NoSuchMethodException.
	val localConstructor: Constructor<AccountRequestDTO> = this.constructorRef
		?: AccountRequestDTO::class.java.getDeclaredConstructor(String::class.java,
			String::class.java, String::class.java, String::class.java, String::class.java,
			String::class.java, String::class.java, AddressesDTO::class.java,
			Boolean::class.javaObjectType, String::class.java, String::class.java,
			String::class.java, Int::class.javaPrimitiveType,
			Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
	// The final null fills the marker parameter; exceptions thrown during construction are not
	// caught here and reach the caller.
	return localConstructor.newInstance(
		firstName,
		lastName,
		emailAddress,
		inviteCode,
		phoneNumber,
		userDevice,
		swrveId,
		addresses,
		privacyPolicy,
		biometricType,
		shortCode,
		campaignId,
		mask0,
		null
	)
    }

    override fun toJson(writer: JsonWriter, value: AccountRequestDTO?) {
        // Null values are rejected; callers that need them wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() t"      +
		    "o write nullable values.")
        }

        writer.beginObject()
        // Every key is written even when its property is null, and whether that null entry appears
        // in the output depends on the writer's serializeNulls setting.
        writer.name("first_name")
        nullableStringAdapter.toJson(writer, value.firstName)

        writer.name("last_name")
        nullableStringAdapter.toJson(writer, value.lastName)

        writer.name("email_address")
        nullableStringAdapter.toJson(writer, value.emailAddress)

        writer.name("invite_code")
        nullableStringAdapter.toJson(writer, value.inviteCode)

        writer.name("phoneNumber")
        nullableStringAdapter.toJson(writer, value.phoneNumber)

        writer.name("userDevice")
        nullableStringAdapter.toJson(writer, value.userDevice)

        writer.name("swrve_id")
        nullableStringAdapter.toJson(writer, value.swrveId)

        // The JSON key is singular while the property is addresses, matching the key that fromJson
        // reads.
        writer.name("address")
        nullableAddressesDTOAdapter.toJson(writer, value.addresses)

        writer.name("PrivacyPolicy")
        nullableBooleanAdapter.toJson(writer, value.privacyPolicy)

        writer.name("biometric_type")
        nullableStringAdapter.toJson(writer, value.biometricType)

        writer.name("shortCode")
        nullableStringAdapter.toJson(writer, value.shortCode)

        writer.name("campaignId")
        nullableStringAdapter.toJson(writer, value.campaignId)

        writer.endObject()
    }

    /**
     * Identifies this adapter in debugging output; the builder capacity is only a size hint.
     */
    override fun toString(): String {
	return StringBuilder(39).append("GeneratedJsonAdapter(").append(
		"AccountRequestDTO").append(')').toString()
    }
}
