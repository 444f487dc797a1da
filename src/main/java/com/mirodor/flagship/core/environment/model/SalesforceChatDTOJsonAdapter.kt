/*
 * Converts SalesforceChatDTO to and from a JSON object with five string keys whose names match the
 * properties one to one. fromJson gathers each value into a local, skips keys it does not
 * recognise, and builds the DTO only after endObject. All five keys are required: a missing key
 * raises missingProperty, and a JSON null raises unexpectedNull. toJson writes the five keys back
 * in the same order as options.
 */
package com.mirodor.flagship.core.environment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SalesforceChatDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SalesforceChatDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("liveAgentPod", "orgId",
      "deploymentId", "buttonId", "buttonId2")

  /**
   * The adapter is typed as nullable String, so fromJson may return null, and each branch below
   * turns that into an unexpectedNull error.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "liveAgentPod")

  /**
   * 39 is the exact length of the result: 21 for the prefix, 17 for SalesforceChatDTO and 1 for
   * the closing parenthesis.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SalesforceChatDTO").append(')')
  }

  public override fun fromJson(reader: JsonReader): SalesforceChatDTO {
    var liveAgentPod: String? = null
    var orgId: String? = null
    var deploymentId: String? = null
    var buttonId: String? = null
    var buttonId2: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read again, and its later value replaces the earlier one.
      when (reader.selectName(options)) {
        0 -> liveAgentPod = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("liveAgentPod",
            "liveAgentPod", reader)
        1 -> orgId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orgId", "orgId",
            reader)
        2 -> deploymentId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("deploymentId", "deploymentId", reader)
        3 -> buttonId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buttonId",
            "buttonId", reader)
        4 -> buttonId2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buttonId2",
            "buttonId2", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped along with the name so the reader lands on the next key;
          // otherwise the unread value would be taken as a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SalesforceChatDTO(
        liveAgentPod = liveAgentPod ?: throw Util.missingProperty("liveAgentPod", "liveAgentPod",
            reader),
        orgId = orgId ?: throw Util.missingProperty("orgId", "orgId", reader),
        deploymentId = deploymentId ?: throw Util.missingProperty("deploymentId", "deploymentId",
            reader),
        buttonId = buttonId ?: throw Util.missingProperty("buttonId", "buttonId", reader),
        buttonId2 = buttonId2 ?: throw Util.missingProperty("buttonId2", "buttonId2", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SalesforceChatDTO?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("liveAgentPod")
    stringAdapter.toJson(writer, value_.liveAgentPod)
    writer.name("orgId")
    stringAdapter.toJson(writer, value_.orgId)
    writer.name("deploymentId")
    stringAdapter.toJson(writer, value_.deploymentId)
    writer.name("buttonId")
    stringAdapter.toJson(writer, value_.buttonId)
    writer.name("buttonId2")
    stringAdapter.toJson(writer, value_.buttonId2)
    writer.endObject()
  }
}
