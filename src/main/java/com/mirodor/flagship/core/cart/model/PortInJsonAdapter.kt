/*
 * Converts PortIn to and from a JSON object of eight optional string fields with Moshi. fromJson
 * records which keys appeared in a bit mask and hands it to PortIn's synthetic defaults
 * constructor. That constructor is found by reflection once and cached, so absent keys take the
 * class defaults while present ones, even JSON null, take the read value. toJson writes all eight
 * names, whose JSON spelling portin differs from the property spelling portIn.
 */
package com.mirodor.flagship.core.cart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PortInJsonAdapter(moshi: Moshi) : JsonAdapter<PortIn>() {
    private val options: JsonReader.Options
    /**
     * Nullable because every PortIn field accepts null; no read value is rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?>

    @Volatile
    private var constructorRef: Constructor<PortIn>? = null

    override fun fromJson(reader: JsonReader): PortIn {
        // Each field read clears its bit, so the constructor uses the defaults only for fields not present
        var mask0 = -1
        var portInMdnVal: String? = null
        var portInOperatorVal: String? = null
        var portInSpidVal: String? = null
        var portInAccountNumberVal: String? = null
        var portinPinVal: String? = null
        var portinZipVal: String? = null
        var portEligibilityIndVal: String? = null
        var numberLocVal: String? = null


        reader.beginObject()
        while(reader.hasNext()) {
            when(reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is kept as null and still clears the bit, so it
                    // overrides the default.
                    portInMdnVal = nullableStringAdapter.fromJson(reader)
                    // Bit i belongs to key i in the options table; reading portinMdn and
                    // portinSpid leaves 0xfffffffa, so only those two skip their defaults.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    portInOperatorVal = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    portInSpidVal = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    portInAccountNumberVal = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    portinPinVal = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    portinZipVal = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    portEligibilityIndVal = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    numberLocVal = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                -1 -> {
                    // Unknown keys are discarded with their value and leave the mask unchanged.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The parameter list must match the generated defaults constructor: eight Strings, the int
        // mask, then the marker type; adding a field to PortIn changes it.
        val localConstructor: Constructor<PortIn> = this.constructorRef ?: PortIn::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }

        // The trailing null fills the marker slot, which carries no data.
        return localConstructor.newInstance(
            portInMdnVal,
            portInOperatorVal,
            portInSpidVal,
            portInAccountNumberVal,
            portinPinVal,
            portinZipVal,
            portEligibilityIndVal,
            numberLocVal,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, portIn: PortIn?) {
        // Unlike its fields, the PortIn itself may not be null unless the adapter is wrapped with
        // nullSafe.
        if (portIn == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null fields are passed to the nullable adapter as nulls rather than skipped here.
        writer.name("portinMdn")
        nullableStringAdapter.toJson(writer, portIn.portInMdn)
        writer.name("portinOperator")
        nullableStringAdapter.toJson(writer, portIn.portInOperator)
        writer.name("portinSpid")
        nullableStringAdapter.toJson(writer, portIn.portInSpid)
        writer.name("portinAccountNumber")
        nullableStringAdapter.toJson(writer, portIn.portInAccountNumber)
        writer.name("portinPin")
        nullableStringAdapter.toJson(writer, portIn.portInPin)
        writer.name("portinZip")
        nullableStringAdapter.toJson(writer, portIn.portInZip)
        writer.name("portEligibilityInd")
        nullableStringAdapter.toJson(writer, portIn.portEligibilityInd)
        writer.name("numberLoc")
        nullableStringAdapter.toJson(writer, portIn.numberLoc)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 28 is exact: 21 for GeneratedJsonAdapter(, 6 for PortIn, 1 for the parenthesis.
        val sb = StringBuilder(28)
        sb.append("GeneratedJsonAdapter(").append("PortIn").append(')')
        return sb.toString()
    }

    init {
        val options = JsonReader.Options.of("portinMdn", "portinOperator", "portinSpid", "portinAccountNumber", "portinPin", "portinZip", "portEligibilityInd", "numberLoc")
        this.options = options
        val emptySet = emptySet<Annotation>()
        val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet, "portInMdn")
        this.nullableStringAdapter = nullableStringAdapter
    }
}
