/*
 * Converts LegalDTO to and from a JSON object of ten keys: nine strings and one nested
 * AndroidLegalDTO read by its own adapter. fromJson reads every value into a local and records in
 * mask0 which of six optional keys were seen. It then calls LegalDTO's Kotlin defaults
 * constructor, found by reflection once and cached, so any of those six left out takes its
 * declared default. privacy, registerTCs, purchaseServiceTCs and android must be present, and a
 * JSON null under any key fails. toJson writes all ten keys in one fixed order.
 */
package com.mirodor.flagship.core.environment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LegalDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LegalDTO>() {
  /**
   * selectName returns the index of a matched key in this list, and each optional key clears the
   * mask bit equal to its index, for example simInstall at index 2 clears bit 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("privacy", "registerTCs",
      "simInstall", "returnPolicy", "purchaseServiceTCs", "android", "legalDisclosures",
      "supplementalTerms", "ccpa", "doNotSellPersonalInfo")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "privacyPolicyUrl")

  private val androidLegalDTOAdapter: JsonAdapter<AndroidLegalDTO> =
      moshi.adapter(AndroidLegalDTO::class.java, emptySet(), "android")

  @Volatile
  private var constructorRef: Constructor<LegalDTO>? = null

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("LegalDTO").append(')')
  }

  public override fun fromJson(reader: JsonReader): LegalDTO {
    var privacyPolicyUrl: String? = null
    var registerTermsAndConditionsUrl: String? = null
    var howToInstallSimUrl: String? = null
    var returnPolicyUrl: String? = null
    var purchaseServiceTermsAndConditionsUrl: String? = null
    var android: AndroidLegalDTO? = null
    var legalDisclosures: String? = null
    var supplementalTerms: String? = null
    var ccpaDataPrivacyUrl: String? = null
    var doNotSellPInfoUrl: String? = null
    // Starts with all 32 bits set, which tells the constructor to use the default for every
    // defaulted parameter; each optional key that is read clears its bit so the read value is used
    // instead.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          privacyPolicyUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("privacyPolicyUrl",
              "privacy", reader)
        }
        1 -> {
          registerTermsAndConditionsUrl = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("registerTermsAndConditionsUrl", "registerTCs", reader)
        }
        2 -> {
          howToInstallSimUrl = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("howToInstallSimUrl", "simInstall", reader)
          // 0xfffffffb has only bit 2 clear, so if simInstall is the only optional key read, mask0
          // ends as 0xfffffffb, which is -5.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          returnPolicyUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("returnPolicyUrl",
              "returnPolicy", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          purchaseServiceTermsAndConditionsUrl = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("purchaseServiceTermsAndConditionsUrl", "purchaseServiceTCs",
              reader)
        }
        5 -> {
          android = androidLegalDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("android",
              "android", reader)
        }
        6 -> {
          legalDisclosures = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("legalDisclosures", "legalDisclosures", reader)
          // Bit 6 matches legalDisclosures at index 6 in options; the required keys at indices 0,
          // 1, 4 and 5 never touch the mask.
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          supplementalTerms = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("supplementalTerms", "supplementalTerms", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          ccpaDataPrivacyUrl = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("ccpaDataPrivacyUrl", "ccpa", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          doNotSellPInfoUrl = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("doNotSellPInfoUrl", "doNotSellPersonalInfo", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter types are the ten properties in constructor order followed by the Int mask and
    // the marker type, and they must match the arguments passed to newInstance below.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<LegalDTO> = this.constructorRef ?:
        LegalDTO::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, AndroidLegalDTO::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
        }
    // Optional values that are still null are passed as null, and their set mask bits make the
    // constructor use the defaults in their place. Required values are checked here, so a missing
    // key raises missingProperty naming both the property and its JSON key.
    return localConstructor.newInstance(
        privacyPolicyUrl ?: throw Util.missingProperty("privacyPolicyUrl", "privacy", reader),
        registerTermsAndConditionsUrl ?: throw
            Util.missingProperty("registerTermsAndConditionsUrl", "registerTCs", reader),
        howToInstallSimUrl,
        returnPolicyUrl,
        purchaseServiceTermsAndConditionsUrl ?: throw
            Util.missingProperty("purchaseServiceTermsAndConditionsUrl", "purchaseServiceTCs",
            reader),
        android ?: throw Util.missingProperty("android", "android", reader),
        legalDisclosures,
        supplementalTerms,
        ccpaDataPrivacyUrl,
        doNotSellPInfoUrl,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  /**
   * The keys are written in the same order as options, but fromJson does not depend on that order.
   */
  public override fun toJson(writer: JsonWriter, value_: LegalDTO?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("privacy")
    stringAdapter.toJson(writer, value_.privacyPolicyUrl)
    writer.name("registerTCs")
    stringAdapter.toJson(writer, value_.registerTermsAndConditionsUrl)
    writer.name("simInstall")
    stringAdapter.toJson(writer, value_.howToInstallSimUrl)
    writer.name("returnPolicy")
    stringAdapter.toJson(writer, value_.returnPolicyUrl)
    writer.name("purchaseServiceTCs")
    stringAdapter.toJson(writer, value_.purchaseServiceTermsAndConditionsUrl)
    writer.name("android")
    // The nested object is written through the same adapter that reads it in fromJson.
    androidLegalDTOAdapter.toJson(writer, value_.android)
    writer.name("legalDisclosures")
    stringAdapter.toJson(writer, value_.legalDisclosures)
    writer.name("supplementalTerms")
    stringAdapter.toJson(writer, value_.supplementalTerms)
    writer.name("ccpa")
    stringAdapter.toJson(writer, value_.ccpaDataPrivacyUrl)
    writer.name("doNotSellPersonalInfo")
    stringAdapter.toJson(writer, value_.doNotSellPInfoUrl)
    writer.endObject()
  }
}
