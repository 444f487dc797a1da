/*
 * Converts OrderTemplateRequest to and from a JSON object of ten string fields with Moshi. The
 * constructor builds the name table and a String adapter once. fromJson matches each key against
 * that table by index, stores the value, and builds the request only after the object closes,
 * while toJson writes all ten names in table order. Several JSON names differ from the Kotlin
 * property names, such as boydModel being read and written as ByodCompatibility.
 */
package com.mirodor.flagship.core.cart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderTemplateRequestJsonAdapter(moshi: Moshi) : JsonAdapter<OrderTemplateRequest>() {
    /**
     * Key table whose positions 0 to 9 must match the when branches in fromJson; reordering either
     * side pairs keys with the wrong field.
     */
    private val options: JsonReader.Options
    /**
     * Shared by all ten fields; any null it returns is rejected.
     */
    private val stringAdapter: JsonAdapter<String>
    override fun fromJson(reader: JsonReader): OrderTemplateRequest {
        var firebaseIdVal: String? = null
        var byodModelVal: String? = null
        var byodCarrierVal: String? = null
        var byodOsVal: String? = null
        var byodImeiVal: String? = null
        var parentProdPbeIdVal: String? = null
        var templateIdVal: String? = null
        var campaignIdVal: String? = null
        var hasPlanVal: String? = null
        var shortCodeVal: String? = null

        reader.beginObject()

        while(reader.hasNext()) {
            // selectName gives the table index of the next key, or -1 for an unknown key; a
            // repeated key overwrites its earlier value.
            when(reader.selectName(options)) {
                0 -> {
                    // A JSON null fails at once with a JsonDataException naming both the property
                    // and the JSON key.
                    firebaseIdVal = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firebaseId", "firebaseId", reader)
                }
                1 -> {
                    byodModelVal = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boydModel", "ByodCompatibility", reader)
                }
                2 -> {
                    byodCarrierVal = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("byodCarrier", "ByodDeviceCarrier", reader)
                }
                3 -> {
                    byodOsVal = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("byodOs", "ByodDeviceOS", reader)
                }
                4 -> {
                    byodImeiVal = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("byodImei", "ByodIMEI", reader)
                }
                5 -> {
                    parentProdPbeIdVal = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parentProdPbeId", "ParentProdPBEId", reader)
                }
                6 -> {
                    templateIdVal = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("templateId", "TemplateId", reader)
                }
                7 -> {
                    campaignIdVal = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaignId", "campaignId", reader)
                }
                8 -> {
                    hasPlanVal = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasPlan", "hasPlan", reader)
                }
                9 -> {
                    shortCodeVal = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortCode", "shortCode", reader)
                }

                -1 -> {
                    // Unknown keys are discarded with their value, so extra fields do not fail the
                    // read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Every field is required and the arguments are checked in order, so an object missing
        // both TemplateId and hasPlan reports TemplateId.
        return OrderTemplateRequest(
            firebaseId = firebaseIdVal ?: throw Util.missingProperty("firebaseId", "firebaseId", reader),
            boydModel = byodModelVal ?: throw Util.missingProperty("boydModel", "ByodCompatibility", reader),
            byodCarrier = byodCarrierVal ?: throw Util.missingProperty("byodCarrier", "ByodDeviceCarrier", reader),
            byodOs = byodOsVal ?: throw Util.missingProperty("byodOs", "ByodDeviceOS", reader),
            byodImei = byodImeiVal ?: throw Util.missingProperty("byodImei", "ByodIMEI", reader),
            parentProdPbeId = parentProdPbeIdVal ?: throw Util.missingProperty("parentProdPbeId", "ParentProdPBEId", reader),
            templateId = templateIdVal ?: throw Util.missingProperty("templateId", "TemplateId", reader),
            campaignId = campaignIdVal ?: throw Util.missingProperty("campaignId", "campaignId", reader),
            hasPlan = hasPlanVal ?: throw Util.missingProperty("hasPlan", "hasPlan", reader),
            shortCode = shortCodeVal ?: throw Util.missingProperty("shortCode", "shortCode", reader)
        )
    }

    override fun toJson(writer: JsonWriter, orderTemplateRequest: OrderTemplateRequest?) {
        // This adapter never writes a null object itself; callers who need that must wrap it with
        // nullSafe.
        if (orderTemplateRequest == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Names are written in the same order as the options table, and every field is always
        // written.
        writer.name("firebaseId")
        stringAdapter.toJson(writer, orderTemplateRequest.firebaseId)
        writer.name("ByodCompatibility")
        stringAdapter.toJson(writer, orderTemplateRequest.boydModel)
        writer.name("ByodDeviceCarrier")
        stringAdapter.toJson(writer, orderTemplateRequest.byodCarrier)
        writer.name("ByodDeviceOS")
        stringAdapter.toJson(writer, orderTemplateRequest.byodOs)
        writer.name("ByodIMEI")
        stringAdapter.toJson(writer, orderTemplateRequest.byodImei)
        writer.name("ParentProdPBEId")
        stringAdapter.toJson(writer, orderTemplateRequest.parentProdPbeId)
        writer.name("TemplateId")
        stringAdapter.toJson(writer, orderTemplateRequest.templateId)
        writer.name("campaignId")
        stringAdapter.toJson(writer, orderTemplateRequest.campaignId)
        writer.name("hasPlan")
        stringAdapter.toJson(writer, orderTemplateRequest.hasPlan)
        writer.name("shortCode")
        stringAdapter.toJson(writer, orderTemplateRequest.shortCode)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 42 is the exact length: 21 for GeneratedJsonAdapter(, 20 for
        // OrderTemplateRequest, 1 for the closing parenthesis.
        val sb = StringBuilder(42)
        sb.append("GeneratedJsonAdapter(").append("OrderTemplateRequest").append(')')
        return sb.toString()
    }

    init {
        val options = JsonReader.Options.of("firebaseId", "ByodCompatibility", "ByodDeviceCarrier", "ByodDeviceOS", "ByodIMEI", "ParentProdPBEId", "TemplateId", "campaignId", "hasPlan", "shortCode")
        this.options = options
        val emptySet = emptySet<Annotation>()
        // No qualifier annotations, so Moshi's plain String adapter is used; firebaseId is the
        // name passed for lookup error messages.
        val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet, "firebaseId")
        this.stringAdapter = stringAdapter
    }
}
