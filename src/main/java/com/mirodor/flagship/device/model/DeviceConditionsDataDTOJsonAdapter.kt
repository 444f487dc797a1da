/*
 * Parses the device-conditions payload, with the keys header, desc, questions, footer, cta and
 * fault, into DeviceConditionsDataDTO and writes it back. Every property is nullable, so absent
 * keys and JSON nulls both pass through. questions and fault are handed to the list and FaultDTO
 * adapters Moshi supplies. DeviceConditionsAdapters.deserialize takes this DTO as its input.
 */
package com.mirodor.flagship.device.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceConditionsDataDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeviceConditionsDataDTO>() {
  /**
   * selectName positions 0 to 5 in this list drive the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("header", "desc", "questions",
      "footer", "cta", "fault")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "header")

  /**
   * A null questions value is accepted here; mapping to the domain model later replaces it with an
   * empty list.
   */
  private val nullableListOfQuestionDTOAdapter: JsonAdapter<List<QuestionDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, QuestionDTO::class.java),
      emptySet(), "questions")

  private val nullableFaultDTOAdapter: JsonAdapter<FaultDTO?> = moshi.adapter(FaultDTO::class.java,
      emptySet(), "fault")

  @Volatile
  private var constructorRef: Constructor<DeviceConditionsDataDTO>? = null

  override fun toString(): String = "GeneratedJsonAdapter(DeviceConditionsDataDTO)"

  override fun fromJson(reader: JsonReader): DeviceConditionsDataDTO {
    var header: String? = null
    var desc: String? = null
    var questions: List<QuestionDTO>? = null
    var footer: String? = null
    var cta: String? = null
    var fault: FaultDTO? = null
    // Each cleared bit marks a property that was present, so the constructor skips its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Only cta clears a mask bit; header, desc, questions, footer and fault leave mask0
        // unchanged.
        0 -> header = nullableStringAdapter.fromJson(reader)
        1 -> desc = nullableStringAdapter.fromJson(reader)
        2 -> questions = nullableListOfQuestionDTOAdapter.fromJson(reader)
        3 -> footer = nullableStringAdapter.fromJson(reader)
        4 -> {
          cta = nullableStringAdapter.fromJson(reader)
          // Clears bit 4, the fifth parameter; an object holding only cta ends with mask0 equal to
          // 0xffffffef, and one without cta keeps -1.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> fault = nullableFaultDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown keys are skipped, name and value together.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Looked up with the six property types, the int mask, then the marker type, and stored in
    // constructorRef after the first lookup.
    val localConstructor: Constructor<DeviceConditionsDataDTO> = this.constructorRef
        ?: DeviceConditionsDataDTO::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, List::class.java, String::class.java, String::class.java,
        FaultDTO::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The final null fills the marker argument.
    return localConstructor.newInstance(
        header,
        desc,
        questions,
        footer,
        cta,
        fault,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeviceConditionsDataDTO?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All six keys are written in options order, with questions and fault going through their
    // nested adapters.
    writer.beginObject()
    writer.name("header")
    nullableStringAdapter.toJson(writer, value_.header)
    writer.name("desc")
    nullableStringAdapter.toJson(writer, value_.desc)
    writer.name("questions")
    nullableListOfQuestionDTOAdapter.toJson(writer, value_.questions)
    writer.name("footer")
    nullableStringAdapter.toJson(writer, value_.footer)
    writer.name("cta")
    nullableStringAdapter.toJson(writer, value_.cta)
    writer.name("fault")
    nullableFaultDTOAdapter.toJson(writer, value_.fault)
    writer.endObject()
  }
}
