/*
 * Converts ReferralStatsDTO to and from a JSON object with three required string fields. Reading
 * matches each key against a prebuilt options table and stores the value in a nullable local. The
 * DTO is built only after endObject. Writing emits the same three keys in a fixed order. The JSON
 * key referralCreditBal maps to the property referralCreditBalance in both directions.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReferralStatsDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ReferralStatsDTO>() {
  /**
   * The order here sets the branch numbers in fromJson: approvedSum is 0, totalCreditsEarned is 1
   * and referralCreditBal is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("approvedSum",
      "totalCreditsEarned", "referralCreditBal")

  /**
   * One adapter serves all three fields because each is a non-null String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "approvedSum")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ReferralStatsDTO").append(')') }

  override fun fromJson(reader: JsonReader): ReferralStatsDTO {
      reader.beginObject()
      var approvedSum: String? = null
      var totalCreditsEarned: String? = null
      var referralCreditBal: String? = null
      while (reader.hasNext()) {
          // A key not in the table returns -1, and its name and value are skipped, so extra fields
          // are ignored. If a key repeats, the later value wins.
          when (reader.selectName(options)) {
              -1 -> {
                  reader.skipName()
                  reader.skipValue()
              }
              // An explicit JSON null fails here at once instead of being treated as absent.
              0 -> approvedSum = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("approvedSum",
                      "approvedSum", reader)
              1 -> totalCreditsEarned = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalCreditsEarned",
                      "totalCreditsEarned", reader)
              2 -> referralCreditBal = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("referralCreditBalance",
                      "referralCreditBal", reader)
          }
      }
      reader.endObject()
      // A key that never appeared leaves its local null, which throws a missing-property error
      // naming both the property and the JSON key.
      return ReferralStatsDTO(
          approvedSum = approvedSum ?: throw Util.missingProperty("approvedSum", "approvedSum", reader),
          totalCreditsEarned = totalCreditsEarned ?: throw Util.missingProperty("totalCreditsEarned",
              "totalCreditsEarned", reader),
          referralCreditBalance = referralCreditBal ?: throw Util.missingProperty("referralCreditBalance",
              "referralCreditBal", reader)
      )
  }

  override fun toJson(writer: JsonWriter, value: ReferralStatsDTO?) {
      // A null DTO is refused; callers that need nulls must wrap the adapter with nullSafe.
      if (value == null) { throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
       }
      writer.beginObject()
      writer.name("approvedSum")
      stringAdapter.toJson(writer, value.approvedSum)
      writer.name("totalCreditsEarned")
      stringAdapter.toJson(writer, value.totalCreditsEarned)
      writer.name("referralCreditBal")
      stringAdapter.toJson(writer, value.referralCreditBalance)
      writer.endObject()
  }
}
