/*
 * Converts FeedbackRequest to and from a JSON object with the keys "Source", "Description", "User"
 * and "Timestamp", and maps "Description" to the feedback property. Feedback, user and timestamp
 * are required. Source may be omitted, and then the class's default is used through the Kotlin
 * defaults constructor and a bit mask. Building the adapter needs the Moshi instance to hold an
 * adapter for Joda DateTime, since moshi.adapter throws when it finds none. Writing emits all four
 * keys in a fixed order.
 */
package com.mirodor.flagship.care.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime
import java.lang.reflect.Constructor

/**
 * @suppress
 */
@Suppress(
    "DEPRECATION",
    "ArrayInDataClass",
    "EnumEntryName",
    "RemoveRedundantQualifierName",
    "UnusedImport"
)
public class FeedbackRequestJsonAdapter(moshi: Moshi) : JsonAdapter<FeedbackRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Source", "Description", "User",
      "Timestamp")

  /**
   * This single string adapter serves source, feedback and user alike.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "source")

  private val dateTimeAdapter: JsonAdapter<DateTime> = moshi.adapter(DateTime::class.java,
      emptySet(), "timestamp")

  @Volatile
  private var constructorRef: Constructor<FeedbackRequest>? = null

  public override fun fromJson(reader: JsonReader): FeedbackRequest {
    // Only bit 0, for source, is ever cleared. With no "Source" key the mask stays -1, and the
    // null passed for source is replaced by its default. With the key present the mask becomes
    // 0xfffffffe and the read value is used.
    var mask0 = -1
    var source: String? = null
    var feedback: String? = null
    var user: String? = null
    var timestamp: DateTime? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "Source",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> feedback = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feedback",
            "Description", reader)
        2 -> user = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "User",
            reader)
        3 -> timestamp = dateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "Timestamp", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<FeedbackRequest> = this.constructorRef ?:
        FeedbackRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, DateTime::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Required values are checked here, after the whole object is read, so a missing key throws
    // with its JSON name, such as "Description", before the reflective call.
    return localConstructor.newInstance(
        source,
        feedback ?: throw Util.missingProperty("feedback", "Description", reader),
        user ?: throw Util.missingProperty("user", "User", reader),
        timestamp ?: throw Util.missingProperty("timestamp", "Timestamp", reader),
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FeedbackRequest?): Unit {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Source")
    stringAdapter.toJson(writer, value_.source)
    writer.name("Description")
    stringAdapter.toJson(writer, value_.feedback)
    writer.name("User")
    stringAdapter.toJson(writer, value_.user)
    writer.name("Timestamp")
    dateTimeAdapter.toJson(writer, value_.timestamp)
    writer.endObject()
  }

  /**
   * 37 is the exact length of "GeneratedJsonAdapter(FeedbackRequest)": 21 + 15 + 1.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("FeedbackRequest").append(')') }
}
