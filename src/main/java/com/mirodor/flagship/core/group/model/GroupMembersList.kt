/*
 * Wraps a list of strings so it can be used as a List<String> and also written into an Android
 * Parcel. Each List read operation forwards to groupMemberList, so size, lookups, iteration and
 * sublists reflect that list directly. writeToParcel stores the strings as one string list, and
 * the nested Creator, reached through the static CREATOR field, rebuilds an instance from that
 * list, so the two formats must stay in step.
 */
package com.mirodor.flagship.core.group.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

// Read-only view over the member list; mutating calls are rejected by the generated list stubs.
@SuppressLint("ParcelCreator")
data class GroupMembersList(val groupMemberList: List<String>) : List<String>,
    Parcelable {

    override val size: Int
        get() = groupMemberList.size

    override fun contains(element: String): Boolean {
        return groupMemberList.contains(element)
    }

    override fun containsAll(elements: Collection<String>): Boolean {
        return groupMemberList.containsAll(elements)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * An index outside 0 until size fails the same way the wrapped list's get fails; for example,
     * index 3 on a three-member list.
     */
    override operator fun get(index: Int): String = groupMemberList[index]

    override fun indexOf(element: String): Int {
        return groupMemberList.indexOf(element)
    }

    override fun isEmpty(): Boolean {
        return groupMemberList.isEmpty()
    }

    override fun iterator(): Iterator<String> {
        return groupMemberList.iterator()
    }


    override fun lastIndexOf(element: String): Int {
        return groupMemberList.lastIndexOf(element)
    }

    override fun listIterator(): ListIterator<String> {
        return groupMemberList.listIterator()
    }

    override fun listIterator(index: Int): ListIterator<String> {
        return groupMemberList.listIterator(index)
    }

    /**
     * Returns the wrapped list's own sublist, not a GroupMembersList, so the result is not
     * Parcelable.
     */
    override fun subList(fromIndex: Int, toIndex: Int): List<String> {
        return groupMemberList.subList(fromIndex, toIndex)
    }

    /**
     * Writes only the member strings; createFromParcel reads them back with createStringArrayList.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeStringList(groupMemberList)
    }

    class Creator : Parcelable.Creator<GroupMembersList> {
        override fun createFromParcel(parcel: Parcel): GroupMembersList {
            return GroupMembersList(parcel.createStringArrayList())
        }

        override fun newArray(size: Int): Array<GroupMembersList?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupMembersList> = Creator()
    }
}
