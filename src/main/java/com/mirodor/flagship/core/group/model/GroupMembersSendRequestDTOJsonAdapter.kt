/*
 * Converts GroupMembersSendRequestDTO to and from JSON with Moshi, using per-type adapters
 * obtained once from the Moshi instance. fromJson matches known names by their index in options,
 * stores values in locals, skips unknown names, and then builds the object through the synthetic
 * default-argument constructor, so an absent amount takes its declared default. toJson writes all
 * five fields in a fixed order.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GroupMembersSendRequestDTOJsonAdapter(moshi: Moshi) : JsonAdapter<GroupMembersSendRequestDTO>() {

    override fun fromJson(reader: JsonReader): GroupMembersSendRequestDTO {
        // This initial 0 is ignored by the constructor unless bit 0 of skipFields has been
        // cleared.
        var amount: Int? = 0
        var dueDate: String? = null
        var askWithMessage: String? = null
        var groupName: String? = null
        var askWho: List<String>? = null
        // Bit 0 stays set while "amount" is absent, so the default constructor fills it in
        var skipFields = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the name in options, or -1 for an unknown name,
            // which the -1 branch consumes along with its value.
            val name = reader.selectName(options)
            when (name) {
                0x00000000 -> {
                    // An explicit JSON null for amount is rejected instead of falling back to the
                    // default.
                    amount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "amount",
                        "amount",
                        reader
                    )
                    // For example, -1 and the inverse of 1 leave every bit but bit 0 set, so the
                    // constructor uses the amount that was read.
                    skipFields = skipFields and 0x00000001.inv()
                }
                0x00000001 -> {
                    askWho = nullableListOfStringAdapter.fromJson(reader)
                }
                0x00000002 -> {
                    askWithMessage = nullableStringAdapter.fromJson(reader)
                }
                0x00000003 -> {
                    dueDate = nullableStringAdapter.fromJson(reader)
                }
                0x00000004 -> {
                    groupName = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The reflective lookup normally runs once; the volatile field lets other threads see the
        // cached constructor, and two threads racing here only repeat the same lookup.
        val constructor = this.constructorRef ?: run {
            // The synthetic constructor takes the five fields, an int mask of parameters to
            // default, and a marker parameter.
            val declared = GroupMembersSendRequestDTO::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                List::class.java,
                java.lang.String::class.java,
                java.lang.String::class.java,
                java.lang.String::class.java,
                java.lang.Integer::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = declared
            declared
        }
        // The trailing null fills the marker parameter.
        return constructor.newInstance(
            amount,
            askWho,
            askWithMessage,
            dueDate,
            groupName,
            skipFields,
            null
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(GroupMembersSendRequestDTO)"

    /**
     * The order of these names fixes the indices that fromJson matches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "amount",
        "askWho",
        "askWithMessage",
        "dueDate",
        "groupName"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "amount"
    )
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "askWho"
    )
    /**
     * This single String adapter serves askWithMessage, dueDate and groupName; the last argument
     * only names a property for error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "askWithMessage"
    )

    @Volatile
    private var constructorRef: Constructor<GroupMembersSendRequestDTO>? = null

    override fun toJson(writer: JsonWriter, value: GroupMembersSendRequestDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five keys are emitted on every call, with amount passed to the Int adapter as a
        // non-null value.
        writer.beginObject().apply {
            name("amount").also {
                intAdapter.toJson(this, value.amount)
            }
            name("askWho").also {
                nullableListOfStringAdapter.toJson(this, value.askWho)
            }
            name("askWithMessage").also {
                nullableStringAdapter.toJson(this, value.askWithMessage)
            }
            name("dueDate").also {
                nullableStringAdapter.toJson(this, value.dueDate)
            }
            name("groupName").also {
                nullableStringAdapter.toJson(this, value.groupName)
            }
        }
        writer.endObject()
    }
}
