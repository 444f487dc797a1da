/*
 * Converts GroupResponseDTO to and from a JSON object with Moshi, matching its eight keys by
 * position against a fixed name table. Reading stores each field in a local and records which list
 * fields were present in a bit mask. It then builds the object through Kotlin's default-argument
 * constructor, which it finds by reflection and caches. Writing emits all eight keys in a fixed
 * order, passing each value to a delegate adapter taken from the Moshi instance.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GroupResponseDTOJsonAdapter(moshi: Moshi) : JsonAdapter<GroupResponseDTO>() {

    /**
     * The order of these names fixes the indexes that selectName returns in fromJson, so
     * reordering them means shifting the matching when branches and mask bits too.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "statusCode", "message", "activeMembers", "url", "name", "memberList",
            "memberRequestsDetails", "memberGiftsDetails"
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "statusCode")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "activeMembers")

    private val nullableListOfGroupMembersResponseDTOAdapter:
            JsonAdapter<List<GroupMembersResponseDTO>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                GroupMembersResponseDTO::class.java
            ),
            emptySet(), "memberList"
        )

    private val nullableListOfMemberRequestsDetailsRequestDTOAdapter:
            JsonAdapter<List<MemberRequestsDetailsRequestDTO>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                MemberRequestsDetailsRequestDTO::class.java
            ),
            emptySet(), "memberRequestsDetails"
        )

    private val nullableListOfMemberGiftsDetailsRequestDTOAdapter:
            JsonAdapter<List<MemberGiftsDetailsRequestDTO>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                MemberGiftsDetailsRequestDTO::class.java
            ),
            emptySet(), "memberGiftsDetails"
        )

    /**
     * Volatile so that a constructor cached by one thread is visible to the others; two threads
     * racing here both find the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<GroupResponseDTO>? = null

    override fun toString(): String {
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("GroupResponseDTO").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): GroupResponseDTO {
        // Each field stays null if its key is absent, and a repeated key overwrites the earlier
        // value.
        var activeMembers: Int? = null
        var statusCode: String? = null
        var message: String? = null
        var memberList: List<GroupMembersResponseDTO>? = null
        var memberRequestsDetails: List<MemberRequestsDetailsRequestDTO>? = null
        var memberGiftsDetails: List<MemberGiftsDetailsRequestDTO>? = null
        var url: String? = null
        var name: String? = null
        // Starts with every bit set; a set bit tells the synthetic constructor to use that
        // parameter's declared default, and a cleared bit tells it to take the passed value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    statusCode = nullableStringAdapter.fromJson(reader)
                }

                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                }

                // A JSON null fails here, while a missing key is only caught when the object is
                // built.
                2 -> {
                    activeMembers = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "activeMembers",
                            "activeMembers",
                            reader
                        )
                }

                3 -> {
                    url = nullableStringAdapter.fromJson(reader)
                }

                4 -> {
                    name = nullableStringAdapter.fromJson(reader)
                }

                5 -> {
                    memberList = nullableListOfGroupMembersResponseDTOAdapter.fromJson(reader)
                    // Clearing bit 5 (0x20) marks the sixth constructor argument as supplied, so a
                    // present key, even one holding null, overrides the default: -1 and 0xFFFFFFDF
                    // gives 0xFFFFFFDF.
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }

                6 -> {
                    memberRequestsDetails =
                        nullableListOfMemberRequestsDetailsRequestDTOAdapter.fromJson(reader)
                    // Bit 6 (0x40) does the same for memberRequestsDetails; with both list keys
                    // present the mask becomes 0xFFFFFF9F.
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }

                7 -> {
                    memberGiftsDetails =
                        nullableListOfMemberGiftsDetailsRequestDTOAdapter.fromJson(reader)
                    // Bit 7 (0x80) covers memberGiftsDetails; with all three list keys present the
                    // mask is 0xFFFFFF1F.
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }

                -1 -> {
                    // Unknown keys are dropped together with their whole value, nested content
                    // included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The lookup takes the eight parameter types plus the int mask and the marker type Kotlin
        // appends to default-argument constructors, and it throws NoSuchMethodException unless
        // they match GroupResponseDTO exactly.
        val localConstructor: Constructor<GroupResponseDTO> =
            this.constructorRef ?: GroupResponseDTO::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                String::class.java, String::class.java, List::class.java, List::class.java,
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            statusCode,
            message,
            activeMembers ?: throw Util.missingProperty("activeMembers", "activeMembers", reader),
            url,
            name,
            memberList,
            memberRequestsDetails,
            memberGiftsDetails,
            mask0,
            null
        )
    }


    override fun toJson(writer: JsonWriter, value: GroupResponseDTO?) {
        // Rejecting null keeps this adapter non-nullable; nullSafe() wraps it to write JSON null
        // instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Whether a null field is written as JSON null or left out depends on the writer's
        // serializeNulls setting.
        writer.name("statusCode")
        nullableStringAdapter.toJson(writer, value.statusCode)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("activeMembers")
        intAdapter.toJson(writer, value.activeMembers)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("memberList")
        nullableListOfGroupMembersResponseDTOAdapter.toJson(writer, value.memberList)
        writer.name("memberRequestsDetails")
        nullableListOfMemberRequestsDetailsRequestDTOAdapter.toJson(
            writer, value.memberRequestsDetails
        )
        writer.name("memberGiftsDetails")
        nullableListOfMemberGiftsDetailsRequestDTOAdapter.toJson(writer, value.memberGiftsDetails)
        writer.endObject()
    }
}
