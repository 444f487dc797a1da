/*
 * Converts ApigeeError objects to and from JSON with Moshi, using the four keys faultstring,
 * userErrorMessage, detail and systemMessage. fromJson collects each known key into a local and
 * clears one bit of an int mask for each key it sees, and it skips unknown keys. It then builds
 * the object through the class's synthetic defaults constructor, called by reflection, so
 * parameters whose bits stay set take their declared defaults. toJson names all four keys in a
 * fixed order. The reflective constructor is looked up once and then cached in a volatile field.
 */
package com.mirodor.flagship.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
  "unused",
  "RedundantVisibilityModifier",
  "RedundantModalityModifier",
  "RedundantUnitReturnType",
  "UnnecessaryOptInAnnotation",
  "DEPRECATION_ERROR",
)
public class ApigeeErrorJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApigeeError>() {
  /**
   * The order of these names fixes the indexes that selectName returns in fromJson: 0 faultstring,
   * 1 userErrorMessage, 2 detail, 3 systemMessage; the JSON key is lowercase "faultstring"
   * although the property is faultString.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "faultstring", "userErrorMessage",
    "detail", "systemMessage")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "faultString")

  private val nullableApigeeErrorDetailAdapter: JsonAdapter<ApigeeErrorDetail?> =
      moshi.adapter(ApigeeErrorDetail::class.java, emptySet(), "detail")

  /**
   * Volatile makes a constructor found on one thread visible to others; if two threads race, the
   * lookup just runs twice.
   */
  @Volatile
  private var constructorRef: Constructor<ApigeeError>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ApigeeError").append(')') }

  public override fun fromJson(reader: JsonReader): ApigeeError {
    var faultString: String? = null
    var userErrorMessage: String? = null
    var detail: ApigeeErrorDetail? = null
    var systemMessage: String? = null
    // Every bit starts set, meaning "use the default" for that parameter, and each known key
    // clears its bit; for example, JSON with only faultstring and detail gives 0xFFFFFFFF and
    // 0xFFFFFFFE and 0xFFFFFFFB = 0xFFFFFFFA, so userErrorMessage and systemMessage fall back to
    // their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> { 
          faultString = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> { 
          userErrorMessage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> { 
          detail = nullableApigeeErrorDetailAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> { 
          systemMessage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its whole value must be consumed, so extra keys in the payload are
          // ignored instead of failing the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameters are the four values, then the int mask, then the marker type; the marker
    // argument is passed as null below.
    val localConstructor: Constructor<ApigeeError> = this.constructorRef ?:
        ApigeeError::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        ApigeeErrorDetail::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      faultString,
      userErrorMessage,
      detail,
      systemMessage,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value: ApigeeError?) {
    // A null value throws here; callers must use nullSafe() to write a JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("faultstring")
    nullableStringAdapter.toJson(writer, value.faultString)

    writer.name("userErrorMessage")
    nullableStringAdapter.toJson(writer, value.userErrorMessage)

    writer.name("detail")
    nullableApigeeErrorDetailAdapter.toJson(writer, value.detail)

    writer.name("systemMessage")
    nullableStringAdapter.toJson(writer, value.systemMessage)

    writer.endObject()
  }
}
