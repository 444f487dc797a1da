/*
 * Converts TogglesDto to and from a JSON object whose fourteen string-valued keys are listed in
 * options. fromJson walks the object once and stores each matched key's value in a local. It then
 * checks that the ten required keys were seen and builds the object through the reflective
 * constructor cached in constructorRef. Four keys are optional, and a bit mask records which of
 * them appeared so that TogglesDto supplies defaults for the rest. toJson always writes all
 * fourteen keys in options order.
 */
package com.mirodor.flagship.core.appconfig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TogglesDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TogglesDto>() {
  /**
   * The index of each name here is what selectName returns and what the when branches in fromJson
   * match on, so reordering this list means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("restrictSameBillingShippingAddress",
      "restrictPOBoxAddressForDevice", "enableSwap", "enableSearch", "enableReferral",
      "enablePromotions", "enableLiveAgentChat", "enableGlassbox", "enableAssurant", "enableAffirm",
      "enable3DS", "affirmDisabledStates", "enableTrackstatus", "enableCashPayment")

  /**
   * One adapter serves all fourteen properties because each is a String with no qualifier
   * annotations.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "restrictSameBillingShippingAddress")

  @Volatile
  private var constructorRef: Constructor<TogglesDto>? = null

  public override fun fromJson(reader: JsonReader): TogglesDto {
    // Each cleared bit marks an optional property that was present, so its default is not used.
    var mask0 = -1
    // Locals start null, so a required property that is still null afterward means its key never
    // appeared; an explicit JSON null throws unexpectedNull instead.
    var restrictSameBillingShippingAddress: String? = null
    var restrictPOBoxAddressForDevice: String? = null
    var enableSwap: String? = null
    var enableSearch: String? = null
    var enableReferral: String? = null
    var enablePromotions: String? = null
    var enableLiveAgentChat: String? = null
    var enableGlassbox: String? = null
    var enableAssurant: String? = null
    var enableAffirm: String? = null
    var enable3DS: String? = null
    var affirmDisabledStates: String? = null
    var enableTrackstatus: String? = null
    var enableCashPayment: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that repeats is read again and the last value wins.
      when (reader.selectName(options)) {
        0 -> restrictSameBillingShippingAddress = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("restrictSameBillingShippingAddress",
            "restrictSameBillingShippingAddress", reader)
        1 -> restrictPOBoxAddressForDevice = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("restrictPOBoxAddressForDevice", "restrictPOBoxAddressForDevice",
            reader)
        2 -> enableSwap = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enableSwap",
            "enableSwap", reader)
        3 -> enableSearch = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enableSearch",
            "enableSearch", reader)
        4 -> enableReferral = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("enableReferral", "enableReferral", reader)
        5 -> enablePromotions = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("enablePromotions", "enablePromotions", reader)
        6 -> {
          enableLiveAgentChat = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("enableLiveAgentChat", "enableLiveAgentChat", reader)
          // 0xffffffbf clears bit 6 (0x40), matching enableLiveAgentChat as the seventh
          // constructor parameter. Example: if this is the only optional key present, mask0 ends
          // as 0xffffffbf, so the glassbox, trackstatus and cash payment parameters still take
          // their defaults.
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          enableGlassbox = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("enableGlassbox", "enableGlassbox", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> enableAssurant = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("enableAssurant", "enableAssurant", reader)
        9 -> enableAffirm = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("enableAffirm", "enableAffirm", reader)
        10 -> enable3DS = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("enable3DS", "enable3DS", reader)
        11 -> affirmDisabledStates = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("affirmDisabledStates", "affirmDisabledStates", reader)
        12 -> {
          enableTrackstatus = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("enableTrackstatus", "enableTrackstatus", reader)
          // Bit 12 (0x1000); the next branch clears bit 13 (0x2000) for enableCashPayment.
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          enableCashPayment = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("enableCashPayment", "enableCashPayment", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue is needed after skipName, otherwise the next loop pass would meet the value
          // where a name is expected.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The constructor takes the fourteen strings, then the mask, then a marker parameter. With
    // Kotlin's default-argument constructor, each set mask bit makes it ignore the passed value
    // and use the declared default, which is why the optional locals may be passed as null. The
    // lookup happens before the required checks, so the constructor is cached even when this input
    // then fails.
    val localConstructor: Constructor<TogglesDto> = this.constructorRef
        ?: TogglesDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    // Only the ten required properties are checked, after the whole object has been consumed; the
    // first absent one in this order is the one reported.
    if (restrictSameBillingShippingAddress == null) {
      throw Util.missingProperty("restrictSameBillingShippingAddress",
          "restrictSameBillingShippingAddress", reader)
    }
    if (restrictPOBoxAddressForDevice == null) {
      throw Util.missingProperty("restrictPOBoxAddressForDevice", "restrictPOBoxAddressForDevice",
          reader)
    }
    if (enableSwap == null) {
      throw Util.missingProperty("enableSwap", "enableSwap", reader)
    }
    if (enableSearch == null) {
      throw Util.missingProperty("enableSearch", "enableSearch", reader)
    }
    if (enableReferral == null) {
      throw Util.missingProperty("enableReferral", "enableReferral", reader)
    }
    if (enablePromotions == null) {
      throw Util.missingProperty("enablePromotions", "enablePromotions", reader)
    }
    if (enableAssurant == null) {
      throw Util.missingProperty("enableAssurant", "enableAssurant", reader)
    }
    if (enableAffirm == null) {
      throw Util.missingProperty("enableAffirm", "enableAffirm", reader)
    }
    if (enable3DS == null) {
      throw Util.missingProperty("enable3DS", "enable3DS", reader)
    }
    if (affirmDisabledStates == null) {
      throw Util.missingProperty("affirmDisabledStates", "affirmDisabledStates", reader)
    }
    // The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        restrictSameBillingShippingAddress,
        restrictPOBoxAddressForDevice,
        enableSwap,
        enableSearch,
        enableReferral,
        enablePromotions,
        enableLiveAgentChat,
        enableGlassbox,
        enableAssurant,
        enableAffirm,
        enable3DS,
        affirmDisabledStates,
        enableTrackstatus,
        enableCashPayment,
        mask0,
        null
    )
  }

  /**
   * Every property is written, optional ones included, so reading this output back clears all four
   * mask bits and no defaults are applied.
   */
  public override fun toJson(writer: JsonWriter, value: TogglesDto?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("restrictSameBillingShippingAddress")
    stringAdapter.toJson(writer, value.restrictSameBillingShippingAddress)
    writer.name("restrictPOBoxAddressForDevice")
    stringAdapter.toJson(writer, value.restrictPOBoxAddressForDevice)
    writer.name("enableSwap")
    stringAdapter.toJson(writer, value.enableSwap)
    writer.name("enableSearch")
    stringAdapter.toJson(writer, value.enableSearch)
    writer.name("enableReferral")
    stringAdapter.toJson(writer, value.enableReferral)
    writer.name("enablePromotions")
    stringAdapter.toJson(writer, value.enablePromotions)
    writer.name("enableLiveAgentChat")
    stringAdapter.toJson(writer, value.enableLiveAgentChat)
    writer.name("enableGlassbox")
    stringAdapter.toJson(writer, value.enableGlassbox)
    writer.name("enableAssurant")
    stringAdapter.toJson(writer, value.enableAssurant)
    writer.name("enableAffirm")
    stringAdapter.toJson(writer, value.enableAffirm)
    writer.name("enable3DS")
    stringAdapter.toJson(writer, value.enable3DS)
    writer.name("affirmDisabledStates")
    stringAdapter.toJson(writer, value.affirmDisabledStates)
    writer.name("enableTrackstatus")
    stringAdapter.toJson(writer, value.enableTrackstatus)
    writer.name("enableCashPayment")
    stringAdapter.toJson(writer, value.enableCashPayment)
    writer.endObject()
  }

  /**
   * A fixed label naming TogglesDto, not a rendering of any value.
   */
  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("TogglesDto").append(')')
    }
}
