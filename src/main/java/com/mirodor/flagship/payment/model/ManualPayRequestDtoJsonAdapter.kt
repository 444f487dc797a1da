/*
 * Moshi adapter for ManualPayRequestDto. fromJson reads the charge amount, device data and two
 * addresses into locals and calls the constructor directly, with no mask, because it treats all
 * four fields as required. Both address keys share one adapter for ManualPayAddressDto obtained
 * from moshi, so the nested address rules are applied there. toJson writes the four keys in a
 * fixed order.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.math.BigDecimal

class ManualPayRequestDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ManualPayRequestDto>() {

  /**
   * Index order here must match the when branches in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("chargeAmount", "deviceData", "billingAddress", "shippingAddress")

  private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "chargeAmount")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceData")

  /**
   * One adapter instance serves both billingAddress and shippingAddress.
   */
  private val manualPayAddressDtoAdapter: JsonAdapter<ManualPayAddressDto> =
      moshi.adapter(ManualPayAddressDto::class.java, emptySet(), "billingAddress")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ManualPayRequestDto").append(')') }

  override fun fromJson(reader: JsonReader): ManualPayRequestDto {
    var chargeAmount: BigDecimal? = null
    var deviceData: String? = null
    var billingAddress: ManualPayAddressDto? = null
    var shippingAddress: ManualPayAddressDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for any field throws unexpectedNull, and a key seen twice keeps the later
          // value.
          chargeAmount = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "chargeAmount", "chargeAmount", reader)
        }
        1 -> {
          deviceData = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceData",
              "deviceData", reader)
        }
        2 -> {
          billingAddress = manualPayAddressDtoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("billingAddress", "billingAddress", reader)
        }
        3 -> {
          shippingAddress = manualPayAddressDtoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("shippingAddress", "shippingAddress", reader)
        }
        -1 -> {
          // Keys outside the four known names are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked only after endObject, once the whole object has been consumed, and
    // any absent one throws missingProperty.
    return ManualPayRequestDto(
        chargeAmount ?: throw Util.missingProperty("chargeAmount", "chargeAmount", reader),
        deviceData ?: throw Util.missingProperty("deviceData", "deviceData", reader),
        billingAddress ?: throw Util.missingProperty("billingAddress", "billingAddress", reader),
        shippingAddress ?: throw Util.missingProperty("shippingAddress", "shippingAddress", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ManualPayRequestDto?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output keys match the keys fromJson reads, so a written request parses back through this
    // adapter.
    writer.beginObject()
    writer.name("chargeAmount")
    bigDecimalAdapter.toJson(writer, value.chargeAmount)
    writer.name("deviceData")
    stringAdapter.toJson(writer, value.deviceData)
    writer.name("billingAddress")
    manualPayAddressDtoAdapter.toJson(writer, value.billingAddress)
    writer.name("shippingAddress")
    manualPayAddressDtoAdapter.toJson(writer, value.shippingAddress)
    writer.endObject()
  }
}
