/*
 * Names one section of the app list and orders sections by genre rank. compareTo looks only at
 * rank, while data-class equality compares name and genre, so two headers of one genre with
 * different names compare as 0 but are not equal.
 */
package com.zaltanor.easyfind.domain.vo

import android.os.Parcel
import android.os.Parcelable
import com.zaltanor.easyfind.core.constant.Constant

/**
 * A section of the app list. Headers sort in the order of the genres in Constant.genreMap; a genre
 * missing there sorts last.
 */
data class Header(
    val name: String,
    val genre: Int
) : Parcelable, Comparable<Header> {
    companion object CREATOR : Parcelable.Creator<Header> {
        override fun createFromParcel(parcel: Parcel) = Header(parcel.readString()!!, parcel.readInt())

        override fun newArray(size: Int): Array<Header?> = arrayOfNulls(size)
    }

    /**
     * Example: a genre at the third key of genreMap ranks 2. The lookup is a linear indexOf over
     * the keys on every comparison.
     */
    private fun rank() = Constant.genreMap.keys.indexOf(genre).let { if (it < 0) Int.MAX_VALUE else it }

    /**
     * Uses compareTo, not subtraction, so a rank of Int.MAX_VALUE cannot overflow.
     */
    override fun compareTo(other: Header) = rank().compareTo(other.rank())

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(genre)
    }
}
