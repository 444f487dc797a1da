/*
 * Converts StatementDetailsDTO to and from JSON with Moshi, field by field. The options table
 * fixes the JSON names. fromJson maps each name's index to a local variable and builds the DTO
 * once the object closes, and toJson emits the same names in the same order. Four shared delegate
 * adapters handle strings, decimals and the two nested lists, so every field of a given type goes
 * through the same adapter instance.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.math.BigDecimal

internal class StatementDetailsDTOJsonAdapter(moshi: Moshi) : JsonAdapter<StatementDetailsDTO>() {
  /**
   * Each name's position here is the number selectName returns, and the when in fromJson depends
   * on it: index 3 is grossPrice and index 14 feeds insInsuranceAmount. A new name must be
   * appended here and given a matching branch. Several names differ from the properties they fill;
   * for example, msgID fills msgId.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("msgID", "customerType",
      "planID", "grossPrice", "discountPrice", "geocode", "taxTreatment", "classCode",
      "totalTaxAmount", "totalFeeAmount", "totalNetRevenue", "modifiedDisplayNetRevenue",
      "noticeText", "sumTaxItemList", "gl_Visible_Device_Insurance_Offer",
      "gl_Visible_Device_Extended_Warranty_Offer", "totalMembersInGroup", "discountList")

  /**
   * One string adapter serves all seven string fields in both directions, and the decimal adapter
   * below serves all nine BigDecimal fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "msgId")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "grossPrice")

  /**
   * The List<TaxItemDTO> type is built at runtime because List::class.java carries no element
   * type. Element conversion goes to whatever adapter Moshi resolves for TaxItemDTO.
   */
  private val nullableListOfTaxItemDTOAdapter:
      JsonAdapter<List<TaxItemDTO>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      TaxItemDTO::class.java), emptySet(), "sumTaxItemList")

  private val nullableListOfDiscountListDTOAdapter:
      JsonAdapter<List<DiscountListDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DiscountListDTO::class.java),
      emptySet(), "discountList")

  /**
   * Capacity 41 is the exact result length: 21 characters for GeneratedJsonAdapter(, 19 for
   * StatementDetailsDTO and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("StatementDetailsDTO").append(')') }

  /**
   * Every field starts null and stays null if its name is absent, so {} yields a DTO with all
   * properties null. If a name repeats, the last value wins, because each branch overwrites its
   * variable.
   */
  override fun fromJson(reader: JsonReader): StatementDetailsDTO {
    var msgId: String? = null
    var customerType: String? = null
    var planId: String? = null
    var grossPrice: BigDecimal? = null
    var discountPrice: BigDecimal? = null
    var geocode: String? = null
    var taxTreatment: String? = null
    var classCode: String? = null
    var totalTaxAmount: BigDecimal? = null
    var totalFeeAmount: BigDecimal? = null
    var totalNetRevenue: BigDecimal? = null
    var modifiedDisplayNetRevenue: BigDecimal? = null
    var noticeText: String? = null
    var sumTaxItemList: List<TaxItemDTO>? = null
    var insInsuranceAmount: BigDecimal? = null
    var insServiceContractAmount: BigDecimal? = null
    var totalMembersInGroup: BigDecimal? = null
    var discountList: List<DiscountListDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matched index from options, or -1 for a name not in the table; that
      // name and its value are then skipped, so unknown keys are ignored.
      when (reader.selectName(options)) {
        0 -> msgId = nullableStringAdapter.fromJson(reader)
        1 -> customerType = nullableStringAdapter.fromJson(reader)
        2 -> planId = nullableStringAdapter.fromJson(reader)
        3 -> grossPrice = nullableBigDecimalAdapter.fromJson(reader)
        4 -> discountPrice = nullableBigDecimalAdapter.fromJson(reader)
        5 -> geocode = nullableStringAdapter.fromJson(reader)
        6 -> taxTreatment = nullableStringAdapter.fromJson(reader)
        7 -> classCode = nullableStringAdapter.fromJson(reader)
        8 -> totalTaxAmount = nullableBigDecimalAdapter.fromJson(reader)
        9 -> totalFeeAmount = nullableBigDecimalAdapter.fromJson(reader)
        10 -> totalNetRevenue = nullableBigDecimalAdapter.fromJson(reader)
        11 -> modifiedDisplayNetRevenue = nullableBigDecimalAdapter.fromJson(reader)
        12 -> noticeText = nullableStringAdapter.fromJson(reader)
        13 -> sumTaxItemList = nullableListOfTaxItemDTOAdapter.fromJson(reader)
        14 -> insInsuranceAmount = nullableBigDecimalAdapter.fromJson(reader)
        15 -> insServiceContractAmount = nullableBigDecimalAdapter.fromJson(reader)
        16 -> totalMembersInGroup = nullableBigDecimalAdapter.fromJson(reader)
        17 -> discountList = nullableListOfDiscountListDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The DTO is built only after the closing brace is consumed. Named arguments keep the mapping
    // independent of the constructor's parameter order.
    reader.endObject()
    return StatementDetailsDTO(
        msgId = msgId,
        customerType = customerType,
        planId = planId,
        grossPrice = grossPrice,
        discountPrice = discountPrice,
        geocode = geocode,
        taxTreatment = taxTreatment,
        classCode = classCode,
        totalTaxAmount = totalTaxAmount,
        totalFeeAmount = totalFeeAmount,
        totalNetRevenue = totalNetRevenue,
        modifiedDisplayNetRevenue = modifiedDisplayNetRevenue,
        noticeText = noticeText,
        sumTaxItemList = sumTaxItemList,
        insInsuranceAmount = insInsuranceAmount,
        insServiceContractAmount = insServiceContractAmount,
        totalMembersInGroup = totalMembersInGroup,
        discountList = discountList
    )
  }

  /**
   * Names are written in the same order as the options table, and every field is passed to its
   * adapter even when null. Whether null members appear in the output depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: StatementDetailsDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("msgID")
    nullableStringAdapter.toJson(writer, value.msgId)
    writer.name("customerType")
    nullableStringAdapter.toJson(writer, value.customerType)
    writer.name("planID")
    nullableStringAdapter.toJson(writer, value.planId)
    writer.name("grossPrice")
    nullableBigDecimalAdapter.toJson(writer, value.grossPrice)
    writer.name("discountPrice")
    nullableBigDecimalAdapter.toJson(writer, value.discountPrice)
    writer.name("geocode")
    nullableStringAdapter.toJson(writer, value.geocode)
    writer.name("taxTreatment")
    nullableStringAdapter.toJson(writer, value.taxTreatment)
    writer.name("classCode")
    nullableStringAdapter.toJson(writer, value.classCode)
    writer.name("totalTaxAmount")
    nullableBigDecimalAdapter.toJson(writer, value.totalTaxAmount)
    writer.name("totalFeeAmount")
    nullableBigDecimalAdapter.toJson(writer, value.totalFeeAmount)
    writer.name("totalNetRevenue")
    nullableBigDecimalAdapter.toJson(writer, value.totalNetRevenue)
    writer.name("modifiedDisplayNetRevenue")
    nullableBigDecimalAdapter.toJson(writer, value.modifiedDisplayNetRevenue)
    writer.name("noticeText")
    nullableStringAdapter.toJson(writer, value.noticeText)
    writer.name("sumTaxItemList")
    nullableListOfTaxItemDTOAdapter.toJson(writer, value.sumTaxItemList)
    // The insurance and warranty amounts use these longer JSON names, the same ones read at
    // indices 14 and 15.
    writer.name("gl_Visible_Device_Insurance_Offer")
    nullableBigDecimalAdapter.toJson(writer, value.insInsuranceAmount)
    writer.name("gl_Visible_Device_Extended_Warranty_Offer")
    nullableBigDecimalAdapter.toJson(writer, value.insServiceContractAmount)
    writer.name("totalMembersInGroup")
    nullableBigDecimalAdapter.toJson(writer, value.totalMembersInGroup)
    writer.name("discountList")
    nullableListOfDiscountListDTOAdapter.toJson(writer, value.discountList)
    writer.endObject()
  }
}
