/*
 * Converts PortCarrierInfo to and from JSON objects with Moshi. fromJson walks the object's keys
 * and matches each one against options by index. It reads each value with one of two String
 * adapters and records in mask0 which optional fields appeared. It then builds the instance
 * through Kotlin's defaults constructor, which is found once by reflection and cached in
 * constructorRef. toJson writes all eleven properties back under the same keys, and operatorName
 * is the one field that must be present and non-null.
 */
package com.mirodor.flagship.servicesignup.portnumber.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PortCarrierInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PortCarrierInfo>() {
  /**
   * Key order fixes the index that selectName returns, so each position here must match its branch
   * in fromJson and its bit in mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("operatorSPID", "operatorName",
      "portEligibilityInd", "numberLoc", "accountNumberInstructions", "pinNumberInstructions",
      "havingTroubleLabel", "havingTrouble", "instructionDescriptionLabel", "supportNumberLabel",
      "support")

  /**
   * Shared by the ten optional fields. A JSON null comes back as null and is kept, whereas a null
   * from stringAdapter is rejected in fromJson.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "operatorSPID")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "operatorName")

  @Volatile
  private var constructorRef: Constructor<PortCarrierInfo>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PortCarrierInfo").append(')')
    }

  override fun fromJson(reader: JsonReader): PortCarrierInfo {
    reader.beginObject()
    var operatorSPID: String? = null
    var operatorName: String? = null
    var portEligibilityInd: String? = null
    var numberLoc: String? = null
    var accountNumberInstructions: String? = null
    var pinNumberInstructions: String? = null
    var havingTroubleLabel: String? = null
    var havingTrouble: String? = null
    var instructionDescriptionLabel: String? = null
    var supportNumberLabel: String? = null
    var support: String? = null
    // Starts with every bit set, and a set bit tells the defaults constructor to use that
    // parameter's default. Each optional key that is found clears the bit at its constructor
    // parameter index. Example: an object with only operatorName and support ends as -1 and
    // 0xfffffbff, so only bit 10 is clear and support is the one optional value taken from JSON.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          operatorSPID = nullableStringAdapter.fromJson(reader)
          // An explicit JSON null still clears the bit, so null is passed instead of the default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // A JSON null fails here at once, while an absent key is caught only when the instance is
        // built.
        1 -> operatorName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("operatorName",
            "operatorName", reader)
        2 -> {
          portEligibilityInd = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          numberLoc = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          accountNumberInstructions = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          pinNumberInstructions = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          havingTroubleLabel = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          havingTrouble = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          instructionDescriptionLabel = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          supportNumberLabel = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          support = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Keys not in options are skipped together with their whole value, so unknown fields are
          // ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructorRef: Constructor<PortCarrierInfo>? = this.constructorRef
    val tmp_constructorRef: Constructor<PortCarrierInfo> = if (localConstructorRef == null) {
      kotlin.run {
        // The signature is eleven String parameters, then the Int mask and the
        // DefaultConstructorMarker, which is the shape Kotlin gives the constructor it uses when
        // parameters have defaults.
        val tmp_assignment: Constructor<PortCarrierInfo> = PortCarrierInfo::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
       this.constructorRef = tmp_assignment
        tmp_assignment
      }
    } else localConstructorRef
    // Arguments follow constructor parameter order, and the trailing null only fills the marker
    // slot.
    return tmp_constructorRef.newInstance(operatorSPID,
         operatorName ?: throw Util.missingProperty("operatorName", "operatorName", reader),
         portEligibilityInd, numberLoc, accountNumberInstructions, pinNumberInstructions,
         havingTroubleLabel, havingTrouble, instructionDescriptionLabel, supportNumberLabel,
         support, mask0,
         /* DefaultConstructorMarker */ null)
  }

  override fun toJson(writer: JsonWriter, value: PortCarrierInfo?) {
    // Null values have to be handled by a wrapper such as nullSafe(), not by this adapter.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, in the same key order that options uses, and each JSON key equals
    // its property name.
    writer.beginObject()
    writer.name("operatorSPID")
    nullableStringAdapter.toJson(writer, value.operatorSPID)
    writer.name("operatorName")
    stringAdapter.toJson(writer, value.operatorName)
    writer.name("portEligibilityInd")
    nullableStringAdapter.toJson(writer, value.portEligibilityInd)
    writer.name("numberLoc")
    nullableStringAdapter.toJson(writer, value.numberLoc)
    writer.name("accountNumberInstructions")
    nullableStringAdapter.toJson(writer, value.accountNumberInstructions)
    writer.name("pinNumberInstructions")
    nullableStringAdapter.toJson(writer, value.pinNumberInstructions)
    writer.name("havingTroubleLabel")
    nullableStringAdapter.toJson(writer, value.havingTroubleLabel)
    writer.name("havingTrouble")
    nullableStringAdapter.toJson(writer, value.havingTrouble)
    writer.name("instructionDescriptionLabel")
    nullableStringAdapter.toJson(writer, value.instructionDescriptionLabel)
    writer.name("supportNumberLabel")
    nullableStringAdapter.toJson(writer, value.supportNumberLabel)
    writer.name("support")
    nullableStringAdapter.toJson(writer, value.support)
    writer.endObject()
  }
}
